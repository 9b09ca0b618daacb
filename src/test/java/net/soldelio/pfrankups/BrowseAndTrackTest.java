/*
 * Drives the rank list of the checklist through the printed screen and player.json. It checks each
 * entry's label, its completion percent and its colour; the details panel; the search filter; and
 * Select All and Deselect All acting on only the entries the filter shows. Each click that tracks
 * or untracks an entry is checked in the saved file at once, so tracking is written on every
 * toggle.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BrowseAndTrackTest {
    /**
     * Group 1 is the entry name without its checkbox or percent; group 2 is " hidden" when the
     * search has filtered the entry out.
     */
    private static final Pattern LIST_BUTTON =
            Pattern.compile("widget Button \"\\[.] ([^\"]+) \\(\\d+%\\)\" #\\w+ at \\S+ \\S+( hidden)?");

    @BeforeAll
    static void start() {
        StandInGame.start(BrowseAndTrackTest.class);
        // The first R press opens a screen that is closed here, so the tests start from the
        // checklist.
        StandInGame.play("join", "press r", "click Done", "esc");
    }

    /** Joins, opens the checklist with nothing tracked and reads the server's /pfstats and /rankup menus. */
    private static void openWithServerData(String rank) {
        // Deselect All runs before the refresh so that each test starts with nothing tracked, and
        // tick 12 gives the refresh time to read the server's answers.
        StandInGame.play("pfstats Balance: $30,000", "rank " + rank, "join play.peacefulfarms.net", "press r", "tick",
                "click Deselect All", "click Refresh Server Data", "tick 12");
    }

    private static String player() {
        return StandInGame.read("config/pfrankups/player/player.json");
    }

    private static List<String> visibleListEntries(String screen) {
        List<String> names = new ArrayList<>();
        Matcher matcher = LIST_BUTTON.matcher(screen);
        while (matcher.find()) {
            // Hidden entries are skipped, so the result holds the visible names in screen order.
            if (matcher.group(2) == null) {
                names.add(matcher.group(1));
            }
        }
        return names;
    }

    @Test
    void listShowsProgressAndColoursAndClickingTogglesTracking() {
        // 30 animals bred covers Rancher's 25, which is what makes Rancher 100% below.
        StandInGame.play("stat minecraft:custom/minecraft:animals_bred 30");
        openWithServerData("Farmer");
        String screen = StandInGame.play("click Harvester (", "click Rancher (", "screen");

        // Colours follow the help text: green for achieved (Farmer, the current rank, even though
        // it is untracked), yellow for tracked and ready to rank up, red for tracked and not yet,
        // and grey for untracked and incomplete.
        assertTrue(screen.contains("\"[ ] Farmer (100%)\" #55FF55"), screen);
        assertTrue(screen.contains("\"[✓] Rancher (100%)\" #FFFF55"), screen);
        assertTrue(screen.contains("\"[✓] Harvester (30%)\" #FF5555"), screen);
        assertTrue(screen.contains("\"[ ] Farmer+ (15%)\" #AAAAAA"), screen);
        assertTrue(screen.contains("text \"✓ Animals Bred: 30 / 25\""), screen);
        assertTrue(screen.contains("text \"Harvester - 30% complete\""), screen);
        // The balance of $30,000 is shown as 30k against Harvester's 50k.
        assertTrue(screen.contains("text \"○ Balance: 30k / 50k\""), screen);
        assertTrue(player().contains("\"harvester\""), player());
        assertTrue(player().contains("\"rancher\""), player());

        screen = StandInGame.play("click Harvester (", "click Rancher (", "screen");
        assertTrue(screen.contains("\"[ ] Harvester (30%)\" #AAAAAA"), screen);
        // With nothing tracked, the details panel falls back to this hint.
        assertTrue(screen.contains("text \"Click a rank to track it.\""), screen);
        assertFalse(player().contains("\"harvester\""), player());
        assertFalse(player().contains("\"rancher\""), player());

        screen = StandInGame.play("click Prestige+ (", "screen");
        assertTrue(screen.contains("\"[✓] Prestige+ (20%)\" #FF5555"), screen);
        assertTrue(screen.contains("text \"Prestige+ - 20% complete\""), screen);
        assertTrue(screen.contains("text \"○ Experience Level: 0 / 30\""), screen);
        assertTrue(player().contains("\"prestige_plus\""), player());

        screen = StandInGame.play("click Prestige+ (", "screen");
        assertTrue(screen.contains("\"[ ] Prestige+ (20%)\" #AAAAAA"), screen);
        assertFalse(player().contains("\"prestige_plus\""), player());
    }

    @Test
    void searchFiltersTheListAndSelectOrDeselectAllActOnTheMatchesOnly() {
        openWithServerData("Harvester");
        // Farmer+ is tracked before the search so that the last step can show it survives a
        // filtered Deselect All.
        StandInGame.play("click Farmer+ (", "click Search");

        String screen = StandInGame.play("type harv", "screen");
        // The lower-case query matches "Harvester" names, so the filter ignores case.
        assertEquals(List.of("Harvester", "Harvester+", "Harvester++"), visibleListEntries(screen));

        screen = StandInGame.play("click Select All", "screen");
        assertTrue(screen.contains("value \"harv\""), screen);
        // Select All tracks only the incomplete matches: Harvester, already at 100%, stays
        // unchecked, and Rancher+, outside the filter, is untouched.
        assertTrue(screen.contains("\"[ ] Harvester (100%)\" #55FF55"), screen);
        assertTrue(screen.contains("\"[✓] Harvester+ ("), screen);
        assertTrue(screen.contains("\"[✓] Harvester++ ("), screen);
        assertFalse(player().contains("\"harvester\""), player());
        assertTrue(player().contains("\"harvester_plus\""), player());
        assertTrue(player().contains("\"harvester_plus_plus\""), player());
        assertFalse(player().contains("\"rancher_plus\""), player());

        screen = StandInGame.play("click Deselect All", "screen");
        assertTrue(screen.contains("\"[ ] Harvester+ ("), screen);
        assertFalse(player().contains("\"harvester_plus"), player());
        assertTrue(player().contains("\"farmer_plus\""), player());

        // After rejoining and pressing R the filter is gone, so Deselect All now reaches Farmer+
        // as well.
        StandInGame.play("join play.peacefulfarms.net", "press r", "click Deselect All");
        assertFalse(player().contains("\"farmer_plus\""), player());
    }
}
