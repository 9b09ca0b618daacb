/*
 * Runs a server refresh into its two failure points, an unreadable statistics menu and a /rankup
 * menu that shows no rank. Each must end in Refresh failed with no progress applied, and a retry
 * must succeed once both menus can be read.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Apart from ServerRefreshTest because the stand-in server keeps every pfstats line for the whole game:
 * the unreadable menu needs a game where none was ever added.
 */
class ServerRefreshFailureTest {
    @BeforeAll
    static void start() {
        StandInGame.start(ServerRefreshFailureTest.class);
    }

    @Test
    void anUnreadableStatisticsMenuOrAMissingRankEndsInRefreshFailed() {
        StandInGame.play("join play.peacefulfarms.net");
        StandInGame.openChecklist();
        // With no pfstats lines the menu cannot be read, so it is still open after 12 ticks
        // instead of being closed.
        String unreadable = StandInGame.play("click Refresh Server Data", "tick 12", "screen");
        assertTrue(unreadable.contains("ContainerScreen \"Player's Statistics\""), unreadable);
        String failed = StandInGame.openChecklist();
        // The line must end right after the size, without the inactive mark the button carries
        // while a refresh runs.
        assertTrue(failed.contains("\"Refresh failed\" #FFFFFF at 244,8 140x20\n"), failed);

        // The failed button acts as the retry; the statistics now parse, so the refresh gets as
        // far as /rankup and stops there with no rank.
        String noRank = StandInGame.play("pfstats Balance: $1.5m", "click Refresh failed", "tick 12", "screen");
        assertTrue(noRank.contains("ContainerScreen \"Rankup\""), noRank);
        failed = StandInGame.openChecklist();
        assertTrue(failed.contains("\"Refresh failed\" #FFFFFF at 244,8 140x20\n"), failed);
        // Farmer must stay uncoloured, because a refresh that stops at /rankup applies no rank
        // progress.
        assertFalse(failed.contains("] Farmer (100%)\" #55FF55"), failed);

        String retried = StandInGame.play("rank Farmer", "click Refresh failed", "tick 12", "screen");
        assertTrue(retried.contains("\"Refresh Server Data\" #FFFFFF at 244,8 140x20\n"), retried);
        assertTrue(retried.contains("] Farmer (100%)\" #55FF55"), retried);
    }
}
