/*
 * Opens the requirement details panel by clicking a requirement's drawn text in the checklist, and
 * checks its contents, scrolling, Pin toggle and Close button. Click points come from the "screen"
 * dump: clickText parses a text's drawn position, and modalButton recomputes the Close button's
 * place from the screen size, so it must match the panel's own layout. Each test clicks the rank
 * it selected again at the end.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RequirementDetailsTest {
    @BeforeAll
    static void start() {
        StandInGame.start(RequirementDetailsTest.class);
    }

    @Test
    void clickingARequirementLineOpensItsDetailsWhichScrollPinAndClose() {
        // Granting only the apple criterion and giving bread puts three states in the criteria
        // list: ✓ in green for Apple, ◆ in yellow for Bread, which the player holds, and □ for the
        // rest.
        StandInGame.play("join play.peacefulfarms.net", "advancement minecraft:husbandry/balanced_diet apple",
                "give minecraft:bread");
        StandInGame.openChecklist();
        String tracked = StandInGame.play("click Rancher+", "screen");

        String details = clickText(tracked, "○ A Balanced Diet: 0 / 1");
        assertTrue(details.contains("text \"A Balanced Diet\""), details);
        assertTrue(details.contains("text \"Progress:\"") && details.contains("text \"0 / 1\""), details);
        assertTrue(details.contains("text \"Remaining:\"") && details.contains("text \"1\""), details);
        assertTrue(details.contains("text \"Tracked By:\"") && details.contains("text \"Minecraft Advancements\""), details);
        assertTrue(Pattern.compile("text \"✓ Apple\" at \\S+ #FF55FF55").matcher(details).find(), details);
        assertTrue(Pattern.compile("text \"◆ Bread\" at \\S+ #FFFFFF55").matcher(details).find(), details);
        assertTrue(details.contains("text \"□ Baked Potato\""), details);
        // Dried Kelp lies below the first view, so it appears only after scrolling.
        assertTrue(details.contains("text \"Overview\"") && !details.contains("Dried Kelp"), details);

        // One notch down over the panel scrolls the Overview header out of view and brings Dried
        // Kelp in.
        String scrolled = StandInGame.play("scroll 240 150 -1", "screen");
        assertTrue(!scrolled.contains("text \"Overview\"") && scrolled.contains("text \"□ Dried Kelp\""), scrolled);

        // The Pin button is clicked 36 px left of the Close button's left edge. The same click
        // toggles the pin, and player.json follows at once.
        String pin = modalButton(-66 + 30);
        String pinned = StandInGame.play(pin, "screen");
        assertTrue(pinned.contains("text \"Unpin\""), pinned);
        assertTrue(savedPins().contains("\"rancher_plus_balanced_diet\""), savedPins());
        String unpinned = StandInGame.play(pin, "screen");
        assertTrue(unpinned.contains("text \"Pin\""), unpinned);
        assertFalse(savedPins().contains("rancher_plus_balanced_diet"), savedPins());

        // 27 px right of the Close button's left edge lands inside it, and closing returns to the
        // checklist line.
        String closed = StandInGame.play(modalButton(27), "screen");
        assertFalse(closed.contains("Tracked By:") || closed.contains("Apple"), closed);
        assertTrue(closed.contains("text \"○ A Balanced Diet: 0 / 1\""), closed);
        StandInGame.play("click Rancher+");
    }

    @Test
    void serverAndStatisticDetailsWithTheProfileNoteOnlyOnPeacefulFarms() {
        StandInGame.play("join play.peacefulfarms.net", "pfstats Balance: 5,000");
        Minecraft.getInstance().player.connection.sendCommand("pfstats");
        StandInGame.play("tick", "esc");
        StandInGame.openChecklist();
        String tracked = StandInGame.play("click Farmer", "screen");
        // "Balance: 5,000" shows as 5k, and Remaining is 10k - 5k = 5k.
        String onPeacefulFarms = clickText(tracked, "○ Balance: 5k / 10k");
        assertTrue(onPeacefulFarms.contains("text \"PeacefulFarms Server Data\""), onPeacefulFarms);
        assertTrue(onPeacefulFarms.contains("Tracked by the active PeacefulFarms profile."), onPeacefulFarms);
        assertTrue(onPeacefulFarms.contains("text \"Remaining:\"") && onPeacefulFarms.contains("text \"5k\""),
                onPeacefulFarms);

        StandInGame.play(modalButton(27));
        String statistic = clickText(StandInGame.play("screen"), "○ Crops Planted: 0 / 100");
        assertTrue(statistic.contains("text \"Minecraft Statistics\""), statistic);
        assertTrue(statistic.contains("The combined number of qualifying crops and seeds planted by you."), statistic);

        // After joining another host and sending pfstats, the panel still names the server-data
        // source but omits the profile note.
        StandInGame.play("join example.org");
        Minecraft.getInstance().player.connection.sendCommand("pfstats");
        StandInGame.play("tick", "esc");
        String elsewhere = clickText(StandInGame.openChecklist(), "○ Balance: 5k / 10k");
        assertTrue(elsewhere.contains("text \"PeacefulFarms Server Data\""), elsewhere);
        assertFalse(elsewhere.contains("Tracked by the active"), elsewhere);
        assertTrue(elsewhere.contains("No additional details are available yet."), elsewhere);
        // Rejoins so the profile is active again, then deselects Farmer.
        StandInGame.play("esc", "join play.peacefulfarms.net");
        StandInGame.openChecklist();
        StandInGame.play("click Farmer");
    }

    /** A click on the details panel's Close button, or beside it (the Pin button), at their computed place. */
    private static String modalButton(int xFromClose) {
        Screen screen = StandInGame.screen();
        int modalWidth = Math.min(500, Math.max(220, screen.width - 40));
        int modalHeight = Math.min(300, Math.max(210, screen.height - 60));
        int closeX = (screen.width - modalWidth) / 2 + modalWidth - 70;
        int closeY = (screen.height - modalHeight) / 2 + modalHeight - 26;
        return "click " + (closeX + xFromClose) + " " + (closeY + 9);
    }

    /** Clicks the drawn text that starts with the given words and returns the screen after. */
    private static String clickText(String screen, String text) {
        // The text may run on past the given words up to its closing quote, and the click lands 2
        // px inside its top-left corner.
        Matcher at = Pattern.compile("text \"" + Pattern.quote(text) + "[^\"]*\" at (\\d+),(\\d+)").matcher(screen);
        assertTrue(at.find(), screen);
        return StandInGame.play("click " + (Integer.parseInt(at.group(1)) + 2) + " " + (Integer.parseInt(at.group(2)) + 2),
                "screen");
    }

    /**
     * Returns the text from the key to the first ']', key included, since callers only test
     * whether it contains an id.
     */
    private static String savedPins() {
        String player = StandInGame.read("config/pfrankups/player/player.json");
        int start = player.indexOf("\"pinnedRequirementIds\"");
        return player.substring(start, player.indexOf(']', start) + 1);
    }
}
