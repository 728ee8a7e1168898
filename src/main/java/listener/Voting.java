/*
 * Holds one mute vote against a target player and takes at most one JA or NEIN per player name.
 * The vote ends either when as many names have voted as players are online, or when endVote is
 * called from outside; 15 seconds after that, it broadcasts the result. A passing result adds the
 * target's name to main_2.mute, where the chat listener enforces it. vote and endVote are
 * synchronized on the instance, since endVote can arrive from a timer thread while players are
 * voting.
 */
package listener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import main.main_2;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Voting {

    Player creator;
    Player target;

    /**
     * Names of players who already voted; each name is added once, and names of players who have
     * since left still count.
     */
    ArrayList<String> voted;

    public enum Vote {
        JA,
        NEIN
    }

    int count_Ja = 0;
    int count_Nein = 0;
    /**
     * Set once by endVote; after that, vote refuses every vote and endVote returns at once.
     */
    boolean ended = false;

    public Voting(Player p, Player t) {
        this.creator = p;
        this.target = t;
        this.voted = new ArrayList<>();
    }

    public synchronized void vote(Player p, Vote v) {
        // A vote that has ended takes no more votes, so the announced counts match its result.
        if (this.ended) {
            p.sendMessage(main_2.KeineAbstimmung);
        } else if (!this.voted.contains(p.getName())) {
            this.voted.add(p.getName());
            if (v == Vote.JA) {
                count_Ja++;
                p.sendMessage("§eDu hast für §aJa §egestimmt!");
            } else if (v == Vote.NEIN) {
                count_Nein++;
                p.sendMessage("§eDu hast für §cNein §egestimmt!");
            }
            // Example: with 3 players online, the third distinct name brings voted.size() to 3 and
            // ends the vote early.
            if (this.voted.size() >= Bukkit.getOnlinePlayers().size()) {
                endVote();
            }
        } else {
            p.sendMessage("§c§lFehler: §cDu hast bereits abgestimmt!");
        }
    }

    public synchronized void endVote() {
        // A vote ends once: early when everyone voted, else 30 seconds after its start.
        if (this.ended) {
            return;
        }
        this.ended = true;
        Timer timer = new Timer(true);
        // Example: 3 JA and 1 NEIN give parti 4, oneP 25.0 and yesP 75.0, which passes; a 1 to 1
        // split gives exactly 50.0, which also passes. With no votes, parti is 0, yesP is NaN and
        // the last branch is taken.
        int parti = this.count_Nein + this.count_Ja;
        double oneP = 100.0 / parti;
        double yesP = oneP * this.count_Ja;
        // The result is announced 15 seconds (15000 ms) later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The vote.antimute permission is checked when the result is announced, and it
                // overrides any count.
                if (target.hasPermission("vote.antimute")) {
                    Bukkit.broadcastMessage("§6§l---------------" + main_2.ScammerBan + "§6§l---------------");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §cDie Abstimmung war nicht erfolgreich!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §4§lDer Spieler darf nicht gemutet werden!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§6§l---------------" + main_2.ScammerBan + "§6§l---------------");
                } else if (yesP >= 50) {
                    Bukkit.broadcastMessage("§6§l---------------" + main_2.ScammerBan + "§6§l---------------");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §aDie Abstimmung war erfolgreich!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §6Es haben mehr als die hälfte für §a§lJa §6Gestimmt!");
                    Bukkit.broadcastMessage("§7> §6Die Abstimmung ging §a§l" + count_Ja + " §6zu §4§l" + count_Nein + " §6aus!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7>§7 Der Spieler §4" + target.getDisplayName() + " §7wird gemutet!");
                    Bukkit.broadcastMessage("");
                    // Adds the name once to the mute list that BanListener checks on chat, so one
                    // /unmutep or unmute timer lifts the mute.
                    if (!main_2.mute.contains(target.getName())) {
                        main_2.mute.add(target.getName());
                    }
                    Bukkit.broadcastMessage("§6§l---------------" + main_2.ScammerBan + "§6§l---------------");
                } else {
                    Bukkit.broadcastMessage("§6§l---------------"+main_2.ScammerBan+"§6§l---------------");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §cDie Abstimmung war nicht erfolgreich!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§7> §6Es haben mehr als die hälfte für §c§lNein §6Gestimmt!");
                    Bukkit.broadcastMessage("§7> §6Die Abstimmung ging §a§l"+count_Ja+" §6zu §4§l"+count_Nein+" §6aus!");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§6§l---------------"+main_2.ScammerBan+"§6§l---------------");
                }
            }
        }, 15000);
    }


    /**
     * Builds a bar of scale marks: the share totalP, in percent, is drawn in colour c and the rest
     * in dark gray. Example: totalP 73 and scale 10 give divide 10, totalB 7.3 and finalB 7, so 7
     * coloured and 3 gray marks; scale 20 gives divide 5, totalB 14.6 and finalB 15, with 5 gray
     * marks. divide uses integer division, so a scale that does not divide 100 rounds it down.
     */
    public String getStatistic(double totalP, int scale, ChatColor c) {
        String msg = " §7[";
        int divide = 100 / scale;
        double totalB = totalP / divide;
        int finalB = (int) Math.round(totalB);
        int difference = scale - finalB;
        for (int i = 0; i < finalB; i++) {
            msg += c + "|";
        }
        for (int i = 0; i < difference; i++) {
            msg += "§8|";
        }
        msg += "§7]";
        return msg;
    }

    public void broadcast(String msg) {
        for (Player all : Bukkit.getOnlinePlayers()) {
            all.sendMessage(msg);
        }
    }
    
    /**
     * Sends each online player one clickable line with a green [JA] and a red [NEIN], each with a
     * hover hint; clicking runs /ScammerBan ja or /ScammerBan nein as that player.
     */
    public void sendMessage() {

        for (Player all : Bukkit.getOnlinePlayers()) {
            TextComponent JA = new TextComponent("[JA]    ");
            JA.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Stimme dafür").color(ChatColor.GRAY).create()));
            JA.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ScammerBan ja"));
            JA.setColor(ChatColor.GREEN);
            JA.setBold(true);
            JA.addExtra("           ");

            TextComponent NEIN = new TextComponent("    [NEIN]    ");
            NEIN.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Stimme dagegen").color(ChatColor.GRAY).create()));
            NEIN.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ScammerBan nein"));
            NEIN.setColor(ChatColor.RED);
            NEIN.setBold(true);

            // NEIN is attached as an extra of JA, so both go out as a single message, with JA's
            // own extra padding separating them.
            JA.addExtra(NEIN);

            all.spigot().sendMessage(JA);
        }
    }

}
