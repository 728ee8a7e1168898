// Stand-in for the Bukkit API's player: a named command sender with the permissions it joined with.
package org.bukkit.entity;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final List<String> permissions;

    public Player(String name, List<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toLegacyText());
        }
    }
}
