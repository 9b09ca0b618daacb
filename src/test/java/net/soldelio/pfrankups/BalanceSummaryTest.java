/*
 * Checks the balance line that the checklist and the pinned HUD draw. Before the server's balance
 * has been read, the line says "Balance needed" in red. Once /pfstats has been read, it shows the
 * current balance against the needed one, green when the current balance is enough. The checklist
 * adds up the balance requirements of what is tracked, while the HUD adds up only those that are
 * pinned. The game is started once per class, so each test begins by clearing the tracked and
 * pinned lists that the last test left in the live config.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.config.RankConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BalanceSummaryTest {
    @BeforeAll
    static void start() {
        StandInGame.start(BalanceSummaryTest.class);
    }

    @BeforeEach
    void joinWithNothingTrackedOrPinned() {
        // The join comes first so that the live progress manager exists before its config is
        // cleared.
        StandInGame.play("join play.peacefulfarms.net");
        RankConfig config = PfRankupsClient.getProgressManager().getRankConfig();
        config.getPlayer().getSelectedRanks().clear();
        config.getPlayer().getSelectedPrestiges().clear();
        config.getPinnedRequirementIds().clear();
    }

    @Test
    void trackedRanksBalanceIsShownAgainstTheServerBalance() {
        // The /pfstats answer is set here but not read until Refresh Server Data, which is why the
        // first screen still reports the balance as unavailable.
        StandInGame.play("pfstats Balance: $1.5m", "rank Farmer");
        StandInGame.openChecklist();
        String unread = StandInGame.play("click Farmer", "click Rancher", "screen");
        // Tracking Farmer and Rancher adds their balance requirements up to 35k, and Farmer's
        // share is the 10k that the HUD shows later.
        assertTrue(drawn(unread, "Balance needed: 35k (current unavailable)", "#FFFF5555"), unread);

        // The refresh takes ticks to read the server menus, so the screen is captured only after
        // tick 12.
        String read = StandInGame.play("click Refresh Server Data", "tick 12", "screen");
        // "$1.5m" is read and shown as 1.5M, and it covers 35k, so the line is green.
        assertTrue(drawn(read, "Balance: 1.5M / 35k", "#FF55FF55"), read);

        // Untracking both ranks and then pinning Farmer leaves only Farmer's 10k on the HUD.
        StandInGame.clickPinBeside(StandInGame.play("click Rancher", "click Farmer", "screen"), " Farmer (");
        String hud = StandInGame.play("esc", "hud");
        assertTrue(drawn(hud, "Balance: 1.5M / 10k", "#FF55FF55"), hud);
    }

    @Test
    void onlyBalanceRequirementsOfWhatIsTrackedOrPinnedAddUp() {
        // With nothing tracked, no balance line is drawn at all.
        String nothingTracked = StandInGame.openChecklist();
        assertFalse(nothingTracked.contains("Balance"), nothingTracked);
        StandInGame.play("click Prestige+", "click Farmer+", "click Rancher");
        String unread = StandInGame.clickPinBeside(StandInGame.clickPinBeside(StandInGame.play("screen"), " Prestige+ ("), " Farmer+ (");
        // All three entries are tracked, so the checklist needs 200k; only Prestige+ and Farmer+
        // are pinned, so the HUD needs 175k, which puts Rancher's share at 25k.
        assertTrue(drawn(unread, "Balance needed: 200k (current unavailable)", "#FFFF5555"), unread);
        String hudUnread = StandInGame.play("esc", "hud");
        assertTrue(drawn(hudUnread, "Balance needed: 175k (current", "#FFFF5555"), hudUnread);

        // Sending /pfstats directly, without the refresh button, also updates the balance once a
        // tick has passed.
        StandInGame.play("pfstats Balance: 190,000");
        Minecraft.getInstance().player.connection.sendCommand("pfstats");
        StandInGame.play("tick", "esc");
        String read = StandInGame.openChecklist();
        // 190k falls short of 200k and is red here, but it covers the HUD's 175k and is green
        // there.
        assertTrue(drawn(read, "Balance: 190k / 200k", "#FFFF5555"), read);
        String hud = StandInGame.play("esc", "hud");
        assertTrue(drawn(hud, "Balance: 190k / 175k", "#FF55FF55"), hud);
    }

    private static boolean drawn(String output, String text, String colour) {
        // The quoted prefix lets an assertion match text that continues past it, as "(current"
        // does. The x,y position may be anything, and the colour must match exactly.
        return Pattern.compile("text \"" + Pattern.quote(text) + "[^\"]*\" at \\d+,\\d+ " + colour).matcher(output).find();
    }
}
