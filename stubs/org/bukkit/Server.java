// Stand-in for the Minecraft server that hosts the plug-in: it enables the plug-in of plugin.yml and
// reads typed lines on standard input: "join NAME [PERMISSION ...]", "NAME: /COMMAND ARGS" or
// "NAME: TEXT" (chat) as that player, and "/COMMAND ARGS" as the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<Player> players = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("console");

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The command of plugin.yml with this name or alias, in any letter case, or null. */
    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Command command = new Command(entry.getKey(), (String) entry.getValue().get("usage"));
            commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
            for (String alias : (List<String>) entry.getValue().getOrDefault("aliases", List.of())) {
                commands.put(alias.toLowerCase(Locale.ROOT), command);
            }
        }
        Class<?> main = Class.forName((String) description.get("main"));
        ((JavaPlugin) main.getDeclaredConstructor().newInstance()).onEnable();
    }

    /** Handles one typed line. */
    public void handle(String line) {
        String text = line.trim();
        String[] words = text.split("\\s+");
        if (words[0].equals("join") && words.length > 1) {
            players.add(new Player(words[1], Arrays.asList(words).subList(2, words.length)));
            return;
        }
        CommandSender sender = console;
        if (!text.startsWith("/") && text.contains(": ")) {
            String name = text.substring(0, text.indexOf(": "));
            sender = players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
            if (sender == null) {
                console.sendMessage(name + " is not online");
                return;
            }
            text = text.substring(name.length() + 2);
        }
        if (sender instanceof Player && !text.startsWith("/")) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender);
            // The event is fired on the calling thread, while Bukkit fires AsyncPlayerChatEvent
            // for player chat off the main server thread.
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                // The stub formats the line itself as "<name> text" for every online player, while
                // Bukkit uses the event's format and recipients, which this stub event lacks.
                Bukkit.broadcastMessage("<" + sender.getName() + "> " + text);
            }
            return;
        }
        words = text.replaceFirst("^/", "").split("\\s+");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = Bukkit.getServer();
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                server.handle(line);
            }
        }
    }
}
