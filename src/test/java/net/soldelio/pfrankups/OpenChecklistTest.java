/*
 * Drives a scripted game client through the R key that opens the rank-up checklist, and checks
 * which screen appears for the saved settings and whether a world is loaded. The first test walks
 * the help-first launch, the update notice and the plain checklist, rewriting lastSeenVersion and
 * the What's New flag through ConfigManager between presses. The second test checks the path
 * outside a world, in chat and in the log file. Each screen is identified by the first line of the
 * "screen" dump, compared with constants that name the screen class and title.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.api.FabricLoader;
import net.soldelio.pfrankups.config.ConfigManager;
import net.soldelio.pfrankups.config.SettingsData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OpenChecklistTest {
    private static final String HELP = "[screen] net.soldelio.pfrankups.ui.PfRankupsHelpScreen \"PfRankups Help\"";
    private static final String WHATS_NEW =
            "[screen] net.soldelio.pfrankups.ui.PfRankupsHelpScreen \"What's New in PfRankups\"";
    private static final String CHECKLIST = "[screen] net.soldelio.pfrankups.ui.PfRankupScreen \"PeacefulFarms Rank-Ups\"";
    private static final String INVALID_STATE =
            "[chat] The rank-up checklist can only be opened while you are in a world.";

    @BeforeAll
    static void start() {
        // Starts the game once for the whole class, so both tests share its config and log, and
        // each test joins or leaves a world itself.
        StandInGame.start(OpenChecklistTest.class);
    }

    /** Plays the lines, then returns the first line of the screen dump. */
    private static String shownAfter(String... lines) {
        StandInGame.play(lines);
        // With no output the result is "", so assertEquals reports a readable mismatch instead of
        // throwing.
        return StandInGame.play("screen").lines().findFirst().orElse("");
    }

    /**
     * Writes the two update settings on the live config and asserts that the save succeeded, so
     * the next R press reads them.
     */
    private static void seenVersion(String version, boolean whatsNewOnUpdate) {
        SettingsData settings = ConfigManager.getRankConfig().getSettings();
        settings.setLastSeenVersion(version);
        settings.setShowWhatsNewOnUpdate(whatsNewOnUpdate);
        assertTrue(ConfigManager.saveRankConfig());
    }

    @Test
    void rOpensHelpFirstThenWhatsNewAfterAnUpdateOtherwiseTheChecklist() {
        String version = FabricLoader.getInstance().getModContainer("pfrankups").orElseThrow()
                .getMetadata().getVersion().getFriendlyString();
        // The exact JSON fragment, with its ": " separator, that settings.json must hold once the
        // current version is recorded.
        String savedVersion = "\"lastSeenVersion\": \"" + version + "\"";

        // On a fresh config the first press shows help, sets firstLaunchHelpShown and records the
        // running version.
        assertEquals(HELP, shownAfter("join play.peacefulfarms.net", "press r"));
        String settings = StandInGame.read("config/pfrankups/player/settings.json");
        assertTrue(settings.contains("\"firstLaunchHelpShown\": true"), settings);
        assertTrue(settings.contains(savedVersion), settings);
        assertEquals(CHECKLIST, shownAfter("click Done"));
        assertEquals(CHECKLIST, shownAfter("esc", "press r"));

        // An older saved version with the flag on makes the next press show What's New, and that
        // press records the running version again.
        seenVersion("0.0.1", true);
        assertEquals(WHATS_NEW, shownAfter("esc", "press r"));
        assertTrue(StandInGame.read("config/pfrankups/player/settings.json").contains(savedVersion));
        assertEquals(CHECKLIST, shownAfter("click Done"));
        assertEquals(CHECKLIST, shownAfter("esc", "press r"));

        // With the flag off, an older version opens the checklist at once but still updates the
        // saved version.
        seenVersion("0.0.1", false);
        assertEquals(CHECKLIST, shownAfter("esc", "press r"));
        assertTrue(StandInGame.read("config/pfrankups/player/settings.json").contains(savedVersion));
        seenVersion(version, true);
    }

    @Test
    void outsideAWorldRLogsError1AndWarnsInChatAtMostOnceIn5Seconds() {
        StandInGame.play("join play.peacefulfarms.net", "disconnect");
        // split(...).length is one more than the match count when text follows the last match, and
        // only the difference is used, so the offset cancels.
        int errorsBefore = StandInGame.read("logs/pfrankups.log").split("PfRankups Error 1 while opening the checklist").length;

        String first = StandInGame.play("press r");
        String second = StandInGame.play("press r");

        assertTrue(first.contains(INVALID_STATE), first);
        // The second press comes within 5 seconds of the first, so it sends no chat line.
        assertFalse(second.contains("[chat]"), second);
        // With no lines played, this only dumps the screen, showing that neither press opened
        // anything.
        assertEquals("[screen] none", shownAfter());
        int errorsAfter = StandInGame.read("logs/pfrankups.log").split("PfRankups Error 1 while opening the checklist").length;
        // Each press logs Error 1, even though only one warned in chat.
        assertEquals(errorsBefore + 2, errorsAfter);
    }
}
