// Stand-in for the Bukkit API's command executor, which a plug-in sets on its plugin.yml commands.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
