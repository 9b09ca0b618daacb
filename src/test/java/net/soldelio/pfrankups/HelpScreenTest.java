/*
 * Checks the two screens that share the help screen class. The ? button opens help over the
 * checklist, and Done or Esc go back to that same checklist instance rather than a new one. What's
 * New appears when R is pressed after the saved last-seen version has been set to an older one,
 * and Done or Esc then go on to the checklist.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.Screen;
import net.soldelio.pfrankups.config.ConfigManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelpScreenTest {
    /**
     * Each constant is the first line of a screen dump: the screen's class followed by its title.
     */
    private static final String HELP = "[screen] net.soldelio.pfrankups.ui.PfRankupsHelpScreen \"PfRankups Help\"";
    private static final String WHATS_NEW =
            "[screen] net.soldelio.pfrankups.ui.PfRankupsHelpScreen \"What's New in PfRankups\"";
    private static final String CHECKLIST = "[screen] net.soldelio.pfrankups.ui.PfRankupScreen \"PeacefulFarms Rank-Ups\"";

    @BeforeAll
    static void start() {
        StandInGame.start(HelpScreenTest.class);
        StandInGame.play("join", "press r", "click Done", "esc");
    }

    /** Opens What's New as R does after the mod's version changed, and returns what it shows. */
    private static String whatsNewAfterAnUpdate() {
        // Saving an older last-seen version makes the next R press treat the mod as updated.
        ConfigManager.getRankConfig().getSettings().setLastSeenVersion("0.0.1");
        assertTrue(ConfigManager.saveRankConfig());
        return StandInGame.play("join play.peacefulfarms.net", "press r", "screen");
    }

    @Test
    void questionMarkShowsHelpTextAndDoneOrEscapeReturnToTheChecklist() {
        StandInGame.play("join play.peacefulfarms.net", "press r");
        Screen checklist = StandInGame.screen();

        String help = StandInGame.play("click ?", "screen");
        assertTrue(help.startsWith(HELP), help);
        // The first help line is drawn at 20,32.
        assertTrue(help.contains("text \"Press R in a world to open this checklist.\" at 20,32"), help);
        assertTrue(help.contains("text \"Green is achieved, yellow is ready to rank up, red is tracked and not yet\""), help);
        assertTrue(StandInGame.play("click Done", "screen").startsWith(CHECKLIST));
        // assertSame shows the checklist was returned to, not rebuilt.
        assertSame(checklist, StandInGame.screen());

        assertTrue(StandInGame.play("click ?", "esc", "screen").startsWith(CHECKLIST));
        assertSame(checklist, StandInGame.screen());
    }

    @Test
    void whatsNewShowsItsTextAndDoneOrEscapeGoOnToTheChecklist() {
        String whatsNew = whatsNewAfterAnUpdate();
        assertTrue(whatsNew.contains(WHATS_NEW), whatsNew);
        assertTrue(whatsNew.contains("text \"Pinned requirements now show on a HUD panel that you can move and resize"), whatsNew);
        assertTrue(whatsNew.contains("text \"This page can be turned off in Settings.\""), whatsNew);
        assertTrue(StandInGame.play("click Done", "screen").startsWith(CHECKLIST));

        // The Esc path gets a What's New opened afresh the same way.
        assertTrue(whatsNewAfterAnUpdate().contains(WHATS_NEW));
        assertTrue(StandInGame.play("esc", "screen").startsWith(CHECKLIST));
    }
}
