/*
 * Casts a NEIN vote for the sending player in main_2.activeVote, or tells them no vote is running;
 * console senders are refused.
 */
package commands;

import listener.Voting;

import main.main_2;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Nein implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Keine Console");
            return true;
        }
        Player p = (Player) sender;
        if (main_2.activeVote == null) {
            p.sendMessage(main_2.KeineAbstimmung);
        } else {
            main_2.activeVote.vote(p, Voting.Vote.NEIN);
        }
        // Returns true on every path, so Bukkit never adds the command's usage text.
        return true;
    }
}
