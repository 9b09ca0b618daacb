/*
 * Checks how the mod reads the server's /pfstats and /rankup menus and parses pfstats numbers. A
 * refresh the mod starts opens, reads and closes each menu in turn, then reopens the checklist.
 * Menus the player opens by command are read but left open. All tests share one game, started once
 * for the class.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.soldelio.pfrankups.progress.provider.ValueProviderRegistry;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;
import net.soldelio.pfrankups.progress.server.ServerValue;
import net.soldelio.pfrankups.ui.PfRankupScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerRefreshTest {
    @BeforeAll
    static void start() {
        StandInGame.start(ServerRefreshTest.class);
    }

    @Test
    void refreshReadsPfstatsThenRankupAndReopensTheChecklist() {
        StandInGame.play("join play.peacefulfarms.net", "pfstats Balance: $1.5m", "rank Rancher+");
        StandInGame.openChecklist();
        // Only log text written after this point is matched below, so earlier refreshes cannot
        // satisfy the pattern.
        int logStart = StandInGame.read("logs/pfrankups.log").length();

        String refreshing = StandInGame.play("click Rancher+", "click Refresh Server Data", "screen");
        assertTrue(refreshing.contains("\"Refreshing...\" #FFFFFF at 244,8 140x20 inactive"), refreshing);
        StandInGame.play("tick");
        assertNull(StandInGame.screen());
        // Twelve more ticks cover both menus and the checklist's return, in the order the log
        // pattern below demands.
        String reopened = StandInGame.play("tick 12", "screen");

        assertTrue(reopened.contains("\"Refresh Server Data\" #FFFFFF at 244,8 140x20\n"), reopened);
        assertTrue(reopened.contains("text \"Balance: 1.5M / 175k\""), reopened);
        // With rank Rancher+, every rank up to it reads 100% in green (#55FF55), and the next,
        // Harvester+, does not.
        for (String rank : new String[] {"Farmer", "Rancher", "Harvester", "Farmer+", "Rancher+"}) {
            assertTrue(reopened.contains("] " + rank + " (100%)\" #55FF55"), rank + "\n" + reopened);
        }
        assertFalse(reopened.contains("] Harvester+ (100%)\" #55FF55"), reopened);
        String log = StandInGame.read("logs/pfrankups.log").substring(logStart);
        // (?s) lets .* run across lines, so the pattern demands only that these steps appear in
        // this order.
        assertTrue(log.matches("(?s).*Server refresh starting: /pfstats.*-> net.minecraft.client.gui.screens.inventory.ContainerScreen"
                + ".*parsed WAITING_FOR_PFSTATS; closing container.*ContainerScreen -> <none>"
                + ".*Server refresh requesting /rankup.*-> net.minecraft.client.gui.screens.inventory.ContainerScreen"
                + ".*parsed WAITING_FOR_RANKUP; closing container.*ContainerScreen -> <none>"
                + ".*<none> -> net.soldelio.pfrankups.ui.PfRankupScreen.*"), log);
        // Clicks Rancher+ a second time, as the test began with one, since every test of this
        // class plays in the same game.
        StandInGame.play("click Rancher+");
    }

    @Test
    void menusThePlayerOpensByHandAreReadAndLeftOpen() {
        StandInGame.play("join play.peacefulfarms.net", "pfstats Crops Harvested: 1,234", "rank Harvester");
        String pfstats = StandInGame.play("command pfstats", "tick", "screen");
        assertTrue(pfstats.contains("ContainerScreen \"Player's Statistics\""), pfstats);
        String rankup = StandInGame.play("command rankup", "tick", "screen");
        assertTrue(rankup.contains("ContainerScreen \"Rankup\""), rankup);

        StandInGame.play("esc");
        StandInGame.openChecklist();
        String read = StandInGame.play("click Harvester", "screen");
        // The 1,234 read from the hand-opened menu shows as 1.234k, ticked against a need of 1k.
        assertTrue(read.contains("text \"✓ Crops Harvested: 1.234k / 1k\""), read);
        assertTrue(read.contains("] Harvester (100%)\" #55FF55"), read);
        assertFalse(read.contains("] Farmer+ (100%)\" #55FF55"), read);
        StandInGame.play("click Harvester");
    }

    @Test
    void aStepThatTakesOverFiveSecondsEndsInRefreshFailed() throws InterruptedException {
        StandInGame.play("join play.peacefulfarms.net", "pfstats Balance: $1.5m", "rank Rancher+");
        StandInGame.openChecklist();
        StandInGame.play("click Refresh Server Data");
        // The limit is measured in real time, not ticks, so the test sleeps just past five seconds
        // before ticking.
        Thread.sleep(5100);
        StandInGame.play("tick 12", "esc");
        String failed = StandInGame.openChecklist();
        assertTrue(failed.contains("\"Refresh failed\" #FFFFFF at 244,8 140x20\n"), failed);
        assertFalse(failed.contains("] Farmer (100%)\" #55FF55"), failed);
    }

    @Test
    void pfstatsNumbersAreReadWithTheirSuffixes() {
        // Keys are the labels in lower case with underscores under pfstats:, so Profitted Today
        // becomes pfstats:profitted_today.
        StandInGame.play("join play.peacefulfarms.net", "pfstats Profitted Today: $1.5m", "pfstats Votes: 1,234",
                "pfstats Crops Planted: Coming soon in 2.0", "pfstats Power Level: 42 lvl", "pfstats Deaths: 2.5K",
                "pfstats Withers Killed: 3 [top 10]", "pfstats Fishing Contest Wins: none [5 pending]");
        StandInGame.play("command pfstats", "tick", "esc");
        PfStatsSnapshot snapshot = ValueProviderRegistry.getPfStatsSnapshot();

        // $1.5m gives 1,500,000: the currency sign is dropped and m means millions. 2.5K below
        // shows that an upper-case suffix works too.
        assertEquals(1_500_000L, amount(snapshot.getValue("pfstats:profitted_today")));
        assertEquals(1234L, amount(snapshot.getValue("pfstats:votes")));
        // Text with no number in front is expected to be unavailable even though it holds 2.0, and
        // none [5 pending] likewise ignores its 5.
        assertFalse(snapshot.getValue("pfstats:crops_planted").isAvailable());
        // Text after the number is dropped: 42 lvl gives 42, and 3 [top 10] gives 3.
        assertEquals(42L, amount(snapshot.getValue("pfstats:power_level")));
        assertEquals(2500L, amount(snapshot.getValue("pfstats:deaths")));
        assertEquals(3L, amount(snapshot.getValue("pfstats:withers_killed")));
        assertFalse(snapshot.getValue("pfstats:fishing_contest_wins").isAvailable());
    }

    /**
     * Checks availability first, so an unavailable value fails here rather than yielding an
     * amount.
     */
    private static long amount(ServerValue value) {
        assertTrue(value.isAvailable());
        return value.getAmount();
    }
}
