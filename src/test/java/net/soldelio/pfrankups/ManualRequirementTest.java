/*
 * Checks the requirements shown as checkboxes in the checklist. Clicking one adds its id to or
 * removes it from manualRequirementOverrides in player.json, and checkedAfterRestart confirms the
 * state holds after a reload by building a separate ProgressManager on the reloaded files. A
 * requirement read from the server also shows as a checkbox until /pfstats gives a value, after
 * which it becomes a progress line. Each test untracks the rank it tracked, because the game is
 * started once per class.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.config.ConfigManager;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.LocalProgressDataSource;
import net.soldelio.pfrankups.progress.ProgressManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ManualRequirementTest {
    private static final String PLAYER = "config/pfrankups/player/player.json";

    @BeforeAll
    static void start() {
        StandInGame.start(ManualRequirementTest.class);
    }

    @Test
    void clickingAManualRequirementTogglesItAndTheCheckSurvivesARestart() {
        StandInGame.play("join play.peacefulfarms.net");
        StandInGame.openChecklist();
        // The click at 100,42 comes before typing the name that narrows the list to Harvester++.
        StandInGame.play("click 100 42", "type Harvester++", "click Harvester++");
        String unchecked = StandInGame.play("screen");
        assertTrue(unchecked.contains("\"[ ] Build an Automatic Crop Farm\""), unchecked);

        String checked = StandInGame.play("click Build an Automatic Crop Farm", "screen");
        assertTrue(checked.contains("\"[✓] Build an Automatic Crop Farm\""), checked);
        // The override is saved as soon as the box is clicked.
        assertTrue(savedOverrides().contains("\"harvester_plus_plus_crop_farm\""), StandInGame.read(PLAYER));
        assertTrue(checkedAfterRestart("harvester_plus_plus_crop_farm"));

        String uncheckedAgain = StandInGame.play("click Build an Automatic Crop Farm", "screen");
        assertTrue(uncheckedAgain.contains("\"[ ] Build an Automatic Crop Farm\""), uncheckedAgain);
        assertFalse(savedOverrides().contains("harvester_plus_plus_crop_farm"), StandInGame.read(PLAYER));
        assertFalse(checkedAfterRestart("harvester_plus_plus_crop_farm"));
        // Harvester++ is untracked again for the other test.
        StandInGame.play("click Harvester++");
    }

    @Test
    void anUnreadServerValueIsACheckboxUntilTheServerValueIsRead() {
        StandInGame.play("join play.peacefulfarms.net");
        StandInGame.openChecklist();
        String unread = StandInGame.play("click Harvester", "screen");
        // Crops Harvested is read from the server; before a value is read it can be ticked by
        // hand.
        assertTrue(unread.contains("\"[ ] Crops Harvested\""), unread);

        String checked = StandInGame.play("click Crops Harvested", "screen");
        assertTrue(checked.contains("\"[✓] Crops Harvested\""), checked);
        assertTrue(savedOverrides().contains("\"harvester_crops_harvested\""), StandInGame.read(PLAYER));
        assertTrue(checkedAfterRestart("harvester_crops_harvested"));

        StandInGame.play("pfstats Crops Harvested: 700");
        Minecraft.getInstance().player.connection.sendCommand("pfstats");
        StandInGame.play("tick", "esc");
        String read = StandInGame.openChecklist();
        // Once 700 is read, the requirement is a progress line against 1k, and no coloured button
        // named Crops Harvested remains.
        assertTrue(read.contains("text \"○ Crops Harvested: 700 / 1k\""), read);
        assertFalse(read.contains("Crops Harvested\" #"), read);

        // After rejoining, the value is unread again, so the checkbox returns and clicking it
        // clears the saved override.
        StandInGame.play("join play.peacefulfarms.net");
        StandInGame.openChecklist();
        StandInGame.play("click Crops Harvested", "click Harvester");
        assertFalse(savedOverrides().contains("harvester_crops_harvested"), StandInGame.read(PLAYER));
    }

    /** Restarts the way the start does: reloads the saved files and builds a new ProgressManager on them. */
    private static boolean checkedAfterRestart(String requirementId) {
        // The live config is kept because reloadRankConfig makes the reloaded config current.
        RankConfig live = PfRankupsClient.getProgressManager().getRankConfig();
        try {
            RankConfig reloaded = ConfigManager.reloadRankConfig();
            return new ProgressManager(reloaded, new LocalProgressDataSource(reloaded))
                    .isManualRequirementComplete(requirement(reloaded, requirementId));
        } finally {
            // Restoring the live config lets the running game keep the config it was using,
            // whether or not the check threw.
            ConfigManager.replaceRankConfig(live);
        }
    }

    private static String savedOverrides() {
        String player = StandInGame.read(PLAYER);
        int start = player.indexOf("\"manualRequirementOverrides\"");
        // The slice runs from the key to the first ']' after it, which is the end of the list
        // because the ids contain no ']'.
        return player.substring(start, player.indexOf(']', start) + 1);
    }

    private static Requirement requirement(RankConfig config, String id) {
        // Searches both prestige-level and rank-level requirements; orElseThrow fails the test if
        // the id is missing.
        return config.getPrestiges().stream()
                .flatMap(prestige -> Stream.concat(prestige.getRequirements().stream(),
                        prestige.getRanks().stream().flatMap(rank -> rank.getRequirements().stream())))
                .filter(requirement -> requirement.getId().equals(id))
                .findFirst().orElseThrow();
    }
}
