/*
 * Starts a mute vote against an online player, or casts Ja or Nein into the running one, for
 * players holding vote.mute. With no arguments it prints a help box. With one argument it either
 * votes or looks the name up among online players. When the name is found, it stores a new Voting
 * in main_2.activeVote, schedules the vote's end and announces it to everyone. The Ja and Nein
 * commands then feed that vote, and Voting.endVote closes it.
 */
package commands;

import java.util.Timer;
import java.util.TimerTask;

import listener.Voting;

import main.main_2;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class votekick implements CommandExecutor, Listener {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console senders get no reply at all.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (p.hasPermission("vote.mute")) {
                // More than one argument falls through with no message.
                if (args.length == 0) {
                    p.sendMessage("§6--------------- "+main_2.ScammerBan+"§6---------------");
                    p.sendMessage("§7> §c/votemute §e<Spieler>");
                    p.sendMessage("§7> §c/§eJa");
                    p.sendMessage("§7> §c/§eNein");
                    p.sendMessage("§6--------------- "+main_2.ScammerBan+"§6---------------");
                } else if (args.length == 1) {
                    // Ja and Nein match in any letter case; any other single argument is taken
                    // as a player name.
                    if ((args[0].equalsIgnoreCase("Ja") || args[0].equalsIgnoreCase("Nein")) && main_2.activeVote == null) {
                        p.sendMessage(main_2.KeineAbstimmung);
                    } else if (args[0].equalsIgnoreCase("Ja")) {
                        main_2.activeVote.vote(p, Voting.Vote.JA);
                    } else if (args[0].equalsIgnoreCase("Nein")) {
                        main_2.activeVote.vote(p, Voting.Vote.NEIN);
                    } else {
                        // The name match ignores letter case and takes the first online player
                        // found; the announcement shows the typed text, not the player's own name.
                        Player t = null;
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            if (args[0].equalsIgnoreCase(all.getName())) {
                                t = all;
                                break;
                            }
                        }
                        if (t != null) {
                            // Any earlier Voting in main_2.activeVote is replaced here, even one
                            // still running.
                            main_2.activeVote = new Voting(p, t);
                            // Ends this vote 30 seconds (30000 ms) after the start, as announced,
                            // unless it already ended because everyone voted.
                            Voting vote = main_2.activeVote;
                            // The daemon timer thread calls endVote, which is synchronized with
                            // vote and checks ended, so a timeout and a last vote cannot both run
                            // endVote's body.
                            Timer timer = new Timer(true);
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    vote.endVote();
                                }
                            }, 30000);
                            for (Player all : Bukkit.getOnlinePlayers()) {
                                all.sendMessage("§6§l---------------"+main_2.ScammerBan+"§6§l---------------");
                                all.sendMessage(" ");
                                all.sendMessage("§6§lEs wurde eine Abstimmung gestartet, um §4§l" + args[0] + " §6§lzu muten!");
                                all.sendMessage(" ");
                                all.sendMessage("§7Bitte Stimmt mit §a§l/Ja §7 oder §c§l/Nein §7ab!");
                                all.sendMessage(" ");
                                all.sendMessage("§6§lDie Abstimmung endet in §2§l30 §6§lSekunden!");
                                all.sendMessage(" ");
                                all.sendMessage("§6§l---------------"+main_2.ScammerBan+"§6§l---------------");
                            }
                        } else {
                            p.sendMessage("§c§lFehler: §cDer Spieler Konnte nicht gefunden werden!");
                        }
                    }
                }
            } else {
                p.sendMessage(main_2.KeineRechte);
            }
        }
        // Returning false makes Bukkit also send the command's usage text after these messages.
        return false;
    }


}
