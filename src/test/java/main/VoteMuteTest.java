/*
 * Runs the plug-in end to end through the stub server. start sends standard output into one
 * buffer, enables the plug-in once and joins three players with their permissions. Each test then
 * types lines through type and checks the printed "[name] message" lines. All tests share that
 * server, those players and the static vote and mute state of main_2, so tests that need a known
 * mute list clear it first, and the timed vote test runs first because it is the only one with an
 * @Order.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listener.Voting;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Types lines into the stand-in server as players would and reads what it prints. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VoteMuteTest {
    /**
     * Every stub CommandSender prints its messages to System.out, so this buffer collects all that
     * players and the console receive, including lines printed later by timer threads.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final List<String> players = List.of("alice", "bob", "carol");
    /**
     * Output of enabling, kept apart because every later type call resets the buffer.
     */
    static String enabled;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        // UTF-8 so that § and the umlauts in messages compare equal to the literals below;
        // autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        Bukkit.getServer().enable();
        enabled = out.toString(StandardCharsets.UTF_8);
        // alice holds vote.mute and vote.unmute, bob only vote.mute, carol only vote.antimute; the
        // refusals the tests expect for carol and for bob's /unmutep follow from this.
        type("join alice vote.mute vote.unmute", "join bob vote.mute", "join carol vote.antimute");
    }

    /**
     * Resetting first means the result holds only what action printed, plus anything a timer
     * thread prints meanwhile.
     */
    static String printed(Runnable action) {
        out.reset();
        action.run();
        return out.toString(StandardCharsets.UTF_8);
    }

    static String type(String... lines) {
        // Each line goes through Server.handle in order on the calling thread, so the output is
        // complete when this returns.
        return printed(() -> List.of(lines).forEach(Bukkit.getServer()::handle));
    }

    static long count(String output, String line) {
        // Counts whole lines only, so a message that merely contains line elsewhere is not
        // counted.
        return output.lines().filter(line::equals).count();
    }

    @Test
    void startEnablesThePluginAndRoutesEachCommand() {
        assertTrue(enabled.contains("VoteMute Plugin Aktiviert"));
        // SCAMMERBAN in upper case must still reach a plug-in command, and the console's /unmutep
        // must be refused, not answered with Unknown command.
        String output = type("carol: /SCAMMERBAN", "alice: /votemute carol", "alice: /ja", "bob: /nein", "/unmutep bob");
        assertTrue(output.contains("[carol] §cDazu hast du keine Rechte!"));
        assertTrue(output.contains("[alice] §eDu hast für §aJa §egestimmt!"));
        assertTrue(output.contains("[bob] §eDu hast für §cNein §egestimmt!"));
        assertTrue(output.contains("[console] Keine Console"));
    }

    @Test
    void votemuteAloneShowsTheHelpToPlayersWithTheRight() {
        String output = type("alice: /votemute", "carol: /votemute", "/votemute");
        assertTrue(output.contains("[alice] §7> §c/votemute §e<Spieler>\n[alice] §7> §c/§eJa\n[alice] §7> §c/§eNein\n"));
        assertTrue(output.contains("[carol] §cDazu hast du keine Rechte!"));
        // The console gets exactly one line, the bare usage, and none of the coloured help lines
        // that alice sees.
        assertEquals(List.of("[console] /votemute <Spieler>"), output.lines().filter(l -> l.startsWith("[console]")).toList());
    }

    @Test
    void votemuteNameStartsAVoteOnlyForAnOnlinePlayer() {
        // An offline name prints the error and then the usage and leaves activeVote the same
        // object, while CAROL in another case starts a vote that every player is told about, with
        // the name as typed.
        Voting before = main_2.activeVote;
        assertEquals(List.of("[alice] §c§lFehler: §cDer Spieler Konnte nicht gefunden werden!", "[alice] /votemute <Spieler>"),
                type("alice: /votemute nobody").lines().toList());
        assertSame(before, main_2.activeVote);
        String output = type("alice: /votemute CAROL");
        assertNotSame(before, main_2.activeVote);
        for (String name : players) {
            assertTrue(output.contains("[" + name + "] §6§lEs wurde eine Abstimmung gestartet, um §4§lCAROL §6§lzu muten!"));
            assertTrue(output.contains("[" + name + "] §6§lDie Abstimmung endet in §2§l30 §6§lSekunden!"));
        }
    }

    @Test
    @Order(1) // first, so that no other test's vote ends during its waits
    void votesEndWithTheirResults() throws InterruptedException {
        // The first three lines come before any vote and each gets the no-vote error, which shows
        // that /votemute ja counts as a vote. The /ja after alice's /votemute nein on bob's vote
        // is the only repeated vote.
        String output = type(
                "alice: /ja", "alice: /nein", "alice: /votemute Ja", // before any vote
                "alice: /votemute alice", "alice: /ja", "bob: /ScammerBan ja", "carol: /nein",
                "alice: /votemute ALICE", "alice: /ja", "bob: /ja", "carol: /ja",
                "alice: /votemute bob", "alice: /votemute nein", "alice: /ja", "bob: /ScammerBan nein", "carol: /ja",
                "alice: /votemute carol", "alice: /ja", "bob: /ja", "carol: /ja",
                "alice: /votemute bob", "alice: /ja"); // only one of three votes: ends after 30 s
        assertEquals(3, count(output, "[alice] §c§lFehler: §cEs läuft keine Abstimmung!"));
        assertTrue(output.contains("[alice] §eDu hast für §cNein §egestimmt!"));
        assertEquals(1, count(output, "[alice] §c§lFehler: §cDu hast bereits abgestimmt!"));
        // At 16 s only alice is muted. At 31 s the last vote, begun at 0 s, has ended, so carol's
        // /nein is refused. At 46.5 s bob is muted too and all results have printed.
        Thread.sleep(16_000);
        assertEquals(List.of("alice"), main_2.mute);
        Thread.sleep(15_000);
        Bukkit.getServer().handle("carol: /nein"); // after the end, before the result
        Thread.sleep(15_500);
        // Read without a reset, so it holds the whole test's output, including the results printed
        // by timers.
        String results = out.toString(StandardCharsets.UTF_8);
        assertEquals(1, count(results, "[carol] §c§lFehler: §cEs läuft keine Abstimmung!"));
        assertEquals(List.of("alice", "bob"), main_2.mute);
        // Tallies are yes to no: the vote on bob gets nein from alice and bob and ja from carol,
        // so it ends 1 to 2.
        for (String tally : List.of("1 §6zu §4§l0", "2 §6zu §4§l1", "3 §6zu §4§l0", "1 §6zu §4§l2")) {
            assertEquals(1, count(results, "[alice] §7> §6Die Abstimmung ging §a§l" + tally + " §6aus!"));
        }
        assertEquals(1, count(results, "[alice] §7> §4§lDer Spieler darf nicht gemutet werden!"));
    }

    @Test
    void chatOfAMutedPlayerReachesNobody() {
        main_2.mute.clear();
        main_2.mute.add("bob");
        String output = type("bob: hallo", "alice: hi");
        // Taken after the first batch, so only threads started by bob's two further muted lines
        // count. java.util.Timer names its threads "Timer-" by default.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        assertFalse((output + type("bob: noch da", "bob: hallo?")).contains("<bob>"));
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(threads);
        assertFalse(started.stream().anyMatch(t -> t.getName().startsWith("Timer-"))); // one unmute timer a mute
        assertTrue(output.contains("[bob] §cDu wurdest für 15 minuten gemutet!"));
        for (String name : players) {
            assertTrue(output.contains("[" + name + "] <alice> hi"));
        }
    }

    @Test
    void unmutepLetsTheNameChatAgain() {
        main_2.mute.clear();
        main_2.mute.add("bob");
        // /unmutep with no name and with two names each give the usage error, hence the count of
        // 2. bob lacks vote.unmute and is refused.
        String output = type("alice: /unmutep bob", "bob: wieder da", "alice: /unmutep", "alice: /unmutep bob carol", "bob: /unmutep alice");
        assertTrue(output.contains("[alice] §aDu hast §cbob§a entmutet"));
        assertTrue(output.contains("[carol] <bob> wieder da"));
        assertEquals(2, count(output, "[alice] §cFehler: Bitte nutze /unmutep §6<§4Spieler§6>"));
        assertTrue(output.contains("[bob] §cDazu hast du keine Rechte!"));
    }

    @Test
    void statisticColoursTheShareOfTheScale() {
        // 75 on a scale of 20 gives 75 % of 20 = 15 green bars and 5 dark grey (§8) ones.
        assertEquals(" §7[" + "§a|".repeat(15) + "§8|".repeat(5) + "§7]", new Voting(null, null).getStatistic(75, 20, ChatColor.GREEN));
    }

    @Test
    void broadcastAndVoteButtonsReachEveryPlayer() {
        List<BaseComponent> buttons = new ArrayList<>();
        // Overrides spigot() so that components sent to this player are recorded instead of
        // printed. It is removed again before the asserts, so later tests still see three players.
        Player recorder = new Player("dave", List.of()) {
            @Override
            public Spigot spigot() {
                return new Spigot() {
                    @Override
                    public void sendMessage(BaseComponent component) {
                        buttons.add(component);
                    }
                };
            }
        };
        Bukkit.getOnlinePlayers().add(recorder);
        Voting voting = new Voting(null, null);
        String output = printed(() -> {
            voting.broadcast("§aHallo");
            voting.sendMessage();
        });
        Bukkit.getOnlinePlayers().remove(recorder);
        for (String name : players) {
            assertTrue(output.contains("[" + name + "] §aHallo"));
            // Stub players print a component through toLegacyText, so each real player shows the
            // JA and NEIN buttons on a single line.
            assertEquals(1, output.lines().filter(l -> l.startsWith("[" + name + "] ") && l.contains("[JA]") && l.contains("[NEIN]")).count());
        }
        assertEquals(1, buttons.size());
        assertEquals("/ScammerBan ja", buttons.get(0).getClickEvent().getValue());
        // The NEIN button is the second extra of the one component, and it runs the nein form of
        // the same command.
        assertEquals("/ScammerBan nein", buttons.get(0).getExtra().get(1).getClickEvent().getValue());
    }
}
