/*
 * Lifts a mute by name for /unmutep: a player with vote.unmute who gives exactly one argument has
 * that name taken off main_2.mute and its pending unmute timer stopped.
 */
package commands;

import java.util.Timer;

import main.main_2;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class unban implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Does nothing for any other command name this executor may be bound to.
        if (cmd.getName().equalsIgnoreCase("unmutep")) {
            if (!(cs instanceof Player)) {
                cs.sendMessage("Keine Console");
            } else {
                Player p = (Player) cs;
                if (p.hasPermission("vote.unmute")) {

                    if (args.length == 1) {
                        // The confirmation goes out before the removal, whether or not the name
                        // was muted.
                        p.sendMessage("§aDu hast §c"+args[0]+"§a entmutet");
                        main_2.mute.remove(args[0]);
                        // Stops its unmute timer too, so that it cannot end a later mute early.
                        Timer timer = main_2.unmuteTimer.remove(args[0]);
                        if (timer != null) {
                            timer.cancel();
                        }
                    } else {
                        p.sendMessage("§cFehler: Bitte nutze /unmutep §6<§4Spieler§6>");
                    }
                } else {
                    p.sendMessage(main_2.KeineRechte);
                }
            }
        }
        // Returns false on every path, which makes Bukkit also send the command's usage text.
        return false;
    }
}
