/*
 * Checks the pinned-requirements HUD. Pins are toggled with the checklist's Pin buttons and saved
 * to player.json, and the HUD draws them once the checklist is closed. Each test starts in a
 * joined world with the in-memory pins and selected ranks cleared. The HUD is read through the
 * "hud" dump, which lists text, fill and outline draw calls with positions and ARGB colours.
 * Settings are changed directly on the live config and set back to height 140, background 70,
 * content 100 and hide-completed off, so later tests see those values.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.config.SettingsData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PinnedHudTest {
    @BeforeAll
    static void start() {
        StandInGame.start(PinnedHudTest.class);
    }

    @BeforeEach
    void joinWithNothingPinnedOrTracked() {
        StandInGame.play("join play.peacefulfarms.net");
        // Clearing these in memory stops pins and selected ranks from earlier tests leaking into
        // the next one.
        PfRankupsClient.getProgressManager().getRankConfig().getPinnedRequirementIds().clear();
        PfRankupsClient.getProgressManager().getRankConfig().getPlayer().getSelectedRanks().clear();
    }

    @Test
    void pinnedRequirementsShowOnTheHudWithProgressBarsAndTheBalance() {
        // Level 15 gives the Experience Level requirement its 15 / 30.
        StandInGame.play("xp 15");
        // Pinning a rank row pins all of that rank's requirements, which is why both farmer ids
        // are saved.
        String checklist = StandInGame.clickPinBeside(StandInGame.openChecklist(), " Farmer (");
        checklist = StandInGame.clickPinBeside(checklist, " Prestige+ (");
        // Selecting Rancher lists its requirements, so only its Balance line is pinned, giving
        // rancher_balance.
        checklist = StandInGame.clickPinBeside(StandInGame.play("click Rancher", "screen"), "[ ] Balance");
        // Captures the y of the Farmer row and requires an Unpin button at the same y on a
        // following line, showing that the row's button changed.
        assertTrue(Pattern.compile("Farmer \\(\\d+%\\)\" #\\w+ at \\d+,(\\d+) .*\\n.*\"Unpin\" #\\w+ at \\d+,\\1 ")
                .matcher(checklist).find(), checklist);
        assertEquals("[\"farmer_balance\",\"farmer_crops_planted\",\"prestige_plus_balance\","
                + "\"prestige_plus_player_level\",\"rancher_balance\"]", savedPins());

        // Nothing is drawn while the checklist screen is open.
        assertTrue(StandInGame.play("hud").contains("[hud] nothing drawn"));
        String hud = StandInGame.play("esc", "hud");
        assertTrue(hud.contains("text \"Pinned Requirements\""), hud);
        assertTrue(hud.contains("text \"Balance — 0 / 10k\""), hud);
        assertTrue(hud.contains("text \"Crops Planted — 0 / 100\""), hud);
        assertTrue(hud.contains("text \"Balance — 0 / 75k\""), hud);
        assertTrue(hud.contains("text \"Experience Level — 15 / 30\""), hud);
        assertTrue(hud.contains("text \"Balance — 0 / 25k\""), hud);
        // The summary adds the pinned balance targets: 10k + 75k + 25k = 110k.
        assertTrue(hud.contains("text \"Balance needed: 110k (current"), hud);
        // A grey track from x 13 to 263 (250 wide) followed by a gold fill on the same row to 138:
        // 15 / 30 is half of 250, so 13 + 125 = 138.
        assertTrue(hud.matches("(?s).*fill 13,(\\d+) 263,\\d+ #FF555555\\s+fill 13,\\1 138,\\d+ #FFFFD86B.*"), hud);
        assertFalse(hud.contains("Showing"), hud);

        SettingsData settings = PfRankupsClient.getProgressManager().getRankConfig().getSettings();
        // A height of 85 fits only two rows, so "Showing 2 of 5" appears. The height is set back
        // before the asserts so that a failure leaves no small HUD behind.
        settings.setPinnedHudHeight(85);
        String small = StandInGame.play("hud");
        settings.setPinnedHudHeight(140);
        assertTrue(small.contains("text \"Showing 2 of 5\""), small);
        assertTrue(small.contains("text \"Crops Planted — 0 / 100\"") && !small.contains("Experience Level"), small);
        assertTrue(small.contains("text \"Balance needed: 110k (current"), small);

        // Clicking the same pin buttons again toggles them off, and clicking Rancher again
        // deselects it, which leaves an empty saved list and no HUD.
        checklist = StandInGame.clickPinBeside(StandInGame.clickPinBeside(StandInGame.openChecklist(), " Farmer ("), " Prestige+ (");
        StandInGame.clickPinBeside(checklist, "[ ] Balance");
        StandInGame.play("click Rancher");
        assertEquals("[]", savedPins());
        assertTrue(StandInGame.play("esc", "hud").contains("[hud] nothing drawn"));
    }

    @Test
    void aRequirementThatJustCompletedBlinksThenHidesWhenHideCompletedIsOn() throws InterruptedException {
        StandInGame.clickPinBeside(StandInGame.openChecklist(), " Prestige+ (");
        SettingsData settings = PfRankupsClient.getProgressManager().getRankConfig().getSettings();
        settings.setHideCompletedPinnedRequirements(true);
        try {
            String incomplete = StandInGame.play("esc", "hud");
            // Incomplete rows are drawn in red at the first row position.
            assertTrue(incomplete.contains("text \"Experience Level — 0 / 30\" at 13,43 #FFFF5555"), incomplete);

            StandInGame.play("xp 30");
            // Frames are gathered for 480 ms so that both blink colours, white and green, appear
            // in at least one frame.
            StringBuilder blinking = new StringBuilder(StandInGame.play("hud"));
            long completed = System.currentTimeMillis();
            while (System.currentTimeMillis() - completed < 480) {
                blinking.append(StandInGame.play("hud"));
            }
            assertTrue(blinking.toString().contains("text \"Experience Level — 30 / 30\" at 13,43 #FFFFFFFF"), blinking.toString());
            assertTrue(blinking.toString().contains("text \"Experience Level — 30 / 30\" at 13,43 #FF55FF55"), blinking.toString());

            // After a further second the completed row is hidden, while the incomplete Balance row
            // stays.
            Thread.sleep(1000);
            String hidden = StandInGame.play("hud");
            assertFalse(hidden.contains("Experience Level"), hidden);
            assertTrue(hidden.contains("text \"Balance — 0 / 75k\""), hidden);

            // Turning the option off shows the completed row again, in steady green.
            settings.setHideCompletedPinnedRequirements(false);
            String shown = StandInGame.play("hud");
            assertTrue(shown.contains("text \"Experience Level — 30 / 30\" at 13,43 #FF55FF55"), shown);
        } finally {
            // Resets the option even when an assert fails, so other tests are unaffected.
            settings.setHideCompletedPinnedRequirements(false);
        }
    }

    @Test
    void theHudUsesTheBackgroundAndContentOpacitySettings() {
        StandInGame.clickPinBeside(StandInGame.openChecklist(), " Farmer (");
        SettingsData settings = PfRankupsClient.getProgressManager().getRankConfig().getSettings();
        // Captured before the opacities change, so it shows the values 70 and 100 set back below.
        String standard = StandInGame.play("esc", "hud");
        settings.setPinnedHudBackgroundOpacity(40);
        settings.setPinnedHudContentOpacity(50);
        String faded = StandInGame.play("hud");
        settings.setPinnedHudBackgroundOpacity(70);
        settings.setPinnedHudContentOpacity(100);

        // Background opacity maps to alpha: 70% of 255 is 178.5, shown as B3 (179), and 40% is
        // 102, shown as 66.
        assertTrue(standard.contains("fill 8,8 268,78 #B3202020"), standard);
        assertTrue(standard.contains("text \"Pinned Requirements\" at 13,13 #FFFFD86B"), standard);
        assertTrue(faded.contains("fill 8,8 268,78 #66202020"), faded);
        // Content opacity 50% gives alpha 80 (128) on text and outline alike, with the RGB
        // unchanged.
        assertTrue(faded.contains("text \"Pinned Requirements\" at 13,13 #80FFD86B"), faded);
        assertTrue(faded.contains("text \"Crops Planted — 0 / 100\" at 13,43 #80FF5555"), faded);
        assertTrue(faded.contains("outline 8,8 260x70 #80AAAAAA"), faded);
    }

    /**
     * Cuts the array that follows the pinnedRequirementIds key and strips whitespace, so the
     * comparison ignores the file's pretty-printing.
     */
    private static String savedPins() {
        String player = StandInGame.read("config/pfrankups/player/player.json");
        int start = player.indexOf('[', player.indexOf("\"pinnedRequirementIds\""));
        return player.substring(start, player.indexOf(']', start) + 1).replaceAll("\\s", "");
    }
}
