/*
 * Checks the settings screen reached from the checklist. It covers moving between the checklist,
 * settings and the HUD editor, and cycling the screen size with its effect on checklist button
 * height. It also flips toggles and steps opacities, with each change written at once to
 * settings.json. All tests play in one game and click buttons by their current label, so each
 * expects the values a fresh game starts with or values it set itself.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * These are first lines of a screen dump, compared whole to tell which screen is open.
     */
    private static final String CHECKLIST = "[screen] net.soldelio.pfrankups.ui.PfRankupScreen \"PeacefulFarms Rank-Ups\"";
    private static final String SETTINGS = "[screen] net.soldelio.pfrankups.ui.PfRankupSettingsScreen \"PfRankups Settings\"";
    private static final String EDITOR = "[screen] net.soldelio.pfrankups.ui.PinnedHudEditorScreen \"Edit Pinned HUD\"";

    @BeforeAll
    static void start() {
        StandInGame.start(SettingsTest.class);
        // The first R of a new game opens Help. Getting past it once here lets the R in
        // openSettings open the checklist directly.
        StandInGame.play("join", "press r", "click Done", "esc");
    }

    private static void openSettings() {
        StandInGame.play("join play.peacefulfarms.net", "press r", "click Settings");
    }

    private static String firstScreenLine() {
        // An empty dump gives an empty string, so the assertEquals fails instead of an exception
        // being thrown.
        return StandInGame.play("screen").lines().findFirst().orElse("");
    }

    private static String settingsJson() {
        return StandInGame.read("config/pfrankups/player/settings.json");
    }

    /** Clicks a settings button (found by the start of its label) and returns the screen dump after it. */
    private static String click(String label) {
        return StandInGame.play("click " + label, "screen");
    }

    /** The height of the checklist's Select All button, which follows the screen size. */
    private static int selectAllHeight(String screen) {
        // Group 1 captures the last number of the size, which is the button's height.
        Matcher matcher = Pattern.compile("widget Button \"Select All\" #FFFFFF at \\d+,\\d+ \\d+x(\\d+)").matcher(screen);
        assertTrue(matcher.find(), screen);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void settingsOpenFromTheChecklistLeadToTheHudEditorAndDoneOrEscapeGoBack() {
        openSettings();
        assertEquals(SETTINGS, firstScreenLine());
        StandInGame.play("click Edit Pinned HUD Layout...");
        assertEquals(EDITOR, firstScreenLine());
        // Cancel in the editor goes back to settings, not to the checklist.
        StandInGame.play("click Cancel");
        assertEquals(SETTINGS, firstScreenLine());
        StandInGame.play("click Done");
        // Done returns to the checklist, and so does Escape on the next line.
        assertEquals(CHECKLIST, firstScreenLine());
        StandInGame.play("click Settings", "esc");
        assertEquals(CHECKLIST, firstScreenLine());
    }

    @Test
    void screenSizeCyclesIsSavedAndChangesTheChecklistLayout() {
        openSettings();
        // The size cycles Normal, Large, Compact and back to Normal, each saved as its enum name.
        // Select All is then 28, 16 and 20 high in turn.
        assertTrue(click("Screen Size: Normal").contains("\"Screen Size: Large\""));
        assertTrue(settingsJson().contains("\"screenSize\": \"LARGE\""), settingsJson());
        assertEquals(28, selectAllHeight(StandInGame.play("click Done", "screen")));

        StandInGame.play("click Settings");
        assertTrue(click("Screen Size: Large").contains("\"Screen Size: Compact\""));
        assertTrue(settingsJson().contains("\"screenSize\": \"COMPACT\""), settingsJson());
        assertEquals(16, selectAllHeight(StandInGame.play("click Done", "screen")));

        StandInGame.play("click Settings");
        assertTrue(click("Screen Size: Compact").contains("\"Screen Size: Normal\""));
        assertTrue(settingsJson().contains("\"screenSize\": \"NORMAL\""), settingsJson());
        assertEquals(20, selectAllHeight(StandInGame.play("click Done", "screen")));
    }

    @Test
    void togglesAndOpacitiesChangeTheirSettingAndAreSaved() {
        openSettings();
        // Each toggle is clicked twice, so it ends on the value it began with and is saved as a
        // JSON boolean.
        assertTrue(click("Show What's New on Update: ON").contains("\"Show What's New on Update: OFF\""));
        assertTrue(settingsJson().contains("\"showWhatsNewOnUpdate\": false"), settingsJson());
        assertTrue(click("Show What's New on Update: OFF").contains("\"Show What's New on Update: ON\""));
        assertTrue(settingsJson().contains("\"showWhatsNewOnUpdate\": true"), settingsJson());

        assertTrue(click("Hide Completed Pinned Requirements: OFF").contains("Hide Completed Pinned Requirements: ON"));
        assertTrue(settingsJson().contains("\"hideCompletedPinnedRequirements\": true"), settingsJson());
        assertTrue(click("Hide Completed Pinned Requirements: ON").contains("Hide Completed Pinned Requirements: OFF"));
        assertTrue(settingsJson().contains("\"hideCompletedPinnedRequirements\": false"), settingsJson());

        // 70 steps by 10 up to 100, then wraps to 10; content starts at 100 and wraps at once.
        assertTrue(click("Pinned HUD Background Opacity: 70%").contains("\"Pinned HUD Background Opacity: 80%\""));
        assertTrue(settingsJson().contains("\"pinnedHudBackgroundOpacity\": 80"), settingsJson());
        // Two more clicks take the background from 80% through 90% to 100%.
        StandInGame.play("click Pinned HUD Background Opacity: 80%", "click Pinned HUD Background Opacity: 90%");
        assertTrue(click("Pinned HUD Background Opacity: 100%").contains("\"Pinned HUD Background Opacity: 10%\""));
        // The trailing comma keeps a saved 100 from passing as 10.
        assertTrue(settingsJson().contains("\"pinnedHudBackgroundOpacity\": 10,"), settingsJson());
        assertTrue(click("Pinned HUD Content Opacity: 100%").contains("\"Pinned HUD Content Opacity: 10%\""));
        assertTrue(settingsJson().contains("\"pinnedHudContentOpacity\": 10"), settingsJson());
        assertTrue(click("Pinned HUD Content Opacity: 10%").contains("\"Pinned HUD Content Opacity: 20%\""));
        assertTrue(settingsJson().contains("\"pinnedHudContentOpacity\": 20"), settingsJson());
    }
}
