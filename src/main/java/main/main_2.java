/*
 * Bukkit plugin entry point that, when enabled, binds four commands to their executors and
 * registers one event listener. It also holds static state that those classes share: the muted
 * names, one unmute timer per muted name, the vote in progress and reusable message prefixes.
 */
package main;

import commands.Nein;
import commands.ja;
import commands.unban;
import commands.votekick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import listener.BanListener;
import listener.Voting;

import org.bukkit.plugin.java.JavaPlugin;

public class main_2 extends JavaPlugin {

	// Chat, timer and command threads share these, so both are thread-safe.
	public static List<String> mute = Collections.synchronizedList(new ArrayList<>());
	// The unmute timer of each muted name, started on its first blocked message.
	public static Map<String, Timer> unmuteTimer = new ConcurrentHashMap<>();
	/**
	 * The vote in progress, or null while no vote is running.
	 */
	public static Voting activeVote = null;
	public static String KeineRechte = "§cDazu hast du keine Rechte!";
	public static String KeineAbstimmung = "§c§lFehler: §cEs läuft keine Abstimmung!";
	public static String ScammerBan = "§7[§4VoteMute§7] §a";

	public void onEnable() {
		System.out.println("VoteMute Plugin Aktiviert");
		System.out.println("Made by ExampleDev");
		registerCommands();
		registerListener();
	}

	public void registerListener() {
		getServer().getPluginManager().registerEvents(new BanListener(), this);
	}

	public void registerCommands() {
		// getCommand returns null for a name missing from plugin.yml, so each of these four names
		// must be declared there or enabling fails here.
		getCommand("votemute").setExecutor(new votekick());
		getCommand("ja").setExecutor(new ja());
		getCommand("nein").setExecutor(new Nein());
		getCommand("unmutep").setExecutor(new unban());
	}

}
