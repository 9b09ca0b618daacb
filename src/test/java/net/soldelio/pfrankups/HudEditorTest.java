package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudEditorTest {
    private static final String EDITOR = "[screen] net.soldelio.pfrankups.ui.PinnedHudEditorScreen \"Edit Pinned HUD\"";
    private static final String SETTINGS = "[screen] net.soldelio.pfrankups.ui.PfRankupSettingsScreen \"PfRankups Settings\"";
    /**
     * Group 1 is "x,y" of the title, 5 px inside the panel's top left corner.
     */
    private static final Pattern PANEL_TITLE = Pattern.compile("text \"Pinned Requirements\" at (\\d+,\\d+)");

    @BeforeAll
    static void start() {
        StandInGame.start(HudEditorTest.class);
        StandInGame.play("join", "press r", "click Done", "esc");
    }

    private static String openEditor() {
        StandInGame.play("join play.peacefulfarms.net", "press r", "click Settings", "click Edit Pinned HUD Layout...");
        return StandInGame.play("screen");
    }

    /** Where the editor drew the panel's title: 5 px right of and below the panel's top left corner. */
    private static String panelTitleAt(String screen) {
        Matcher matcher = PANEL_TITLE.matcher(screen);
        assertTrue(matcher.find(), screen);
        return matcher.group(1);
    }

    private static String firstScreenLine() {
        return StandInGame.play("screen").lines().findFirst().orElse("");
    }

    /**
     * The trailing comma stops 8 from matching 80. It also relies on each key being followed by
     * another field.
     */
    private static void assertSavedLayout(int x, int y, int width, int height) {
        String settings = StandInGame.read("config/pfrankups/player/settings.json");
        assertTrue(settings.contains("\"pinnedHudX\": " + x + ","), settings);
        assertTrue(settings.contains("\"pinnedHudY\": " + y + ","), settings);
        assertTrue(settings.contains("\"pinnedHudWidth\": " + width + ","), settings);
        assertTrue(settings.contains("\"pinnedHudHeight\": " + height + ","), settings);
    }

    @Test
    void dragMovesAndResizesThePanelSaveCancelAndResetReturnToSettings() {
        // Saved at 8,8 by default (or 8,32 after the other test), shown with y clamped to >= 32: 260x140.
        String screen = openEditor();
        assertTrue(screen.startsWith(EDITOR), screen);
        // 8,32 plus 5 gives 13,37.
        assertEquals("13,37", panelTitleAt(screen));

        // Body dragged by (+100,+20); then the corner handle (the 10 px square at the bottom right) to 300,170.
        assertEquals("113,57", panelTitleAt(StandInGame.play("drag 50 60 150 80", "screen")));
        // The corner at 108,52 with 260x140 is 368,192, so 363,187 is the handle's centre. The new
        // size is the release point minus the corner: 300-108=192 and 170-52=118.
        StandInGame.play("drag 363 187 300 170", "click Save");
        assertEquals(SETTINGS, firstScreenLine());
        // 113,57 minus 5 gives 108,52.
        assertSavedLayout(108, 52, 192, 118);

        assertEquals("113,57", panelTitleAt(StandInGame.play("click Edit Pinned HUD Layout...", "screen")));
        // Cancel discards both drags and the saved layout stays as it was.
        StandInGame.play("drag 150 80 200 90", "drag 290 160 350 200", "click Cancel");
        assertEquals(SETTINGS, firstScreenLine());
        assertSavedLayout(108, 52, 192, 118);

        StandInGame.play("click Edit Pinned HUD Layout...");
        // Reset shows the defaults but stays in the editor. Only Save writes them.
        assertEquals("13,37", panelTitleAt(StandInGame.play("click Reset", "screen")));
        assertEquals(EDITOR, firstScreenLine());
        StandInGame.play("click Save");
        assertEquals(SETTINGS, firstScreenLine());
        assertSavedLayout(8, 32, 260, 140);
    }

    @Test
    void draggingKeepsThePanelOnScreenBelowTheTitleAndAtLeastItsMinimumSize() {
        openEditor();
        StandInGame.play("click Reset");

        // Dragged far past the top left, then far past the bottom right: 480x270 window, 48 px kept for the buttons.
        assertEquals("5,37", panelTitleAt(StandInGame.play("drag 50 60 -500 -500", "screen")));
        // 480-260=220, and 270-48-140=82, giving a title at 225,87.
        assertEquals("225,87", panelTitleAt(StandInGame.play("drag 50 60 900 900", "screen")));
        // The corner handle is now at 470..480 x 212..222; dragged onto the panel's top left it stops at 140x55.
        StandInGame.play("drag 475 217 0 0", "click Save");
        assertSavedLayout(220, 82, 140, 55);

        openEditor();
        StandInGame.play("click Reset", "click Save");
        // The defaults are saved again so that the other test starts from 8,32.
        assertSavedLayout(8, 32, 260, 140);
    }
}
