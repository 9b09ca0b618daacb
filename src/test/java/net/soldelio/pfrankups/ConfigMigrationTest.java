/*
 * Boots on an outdated progression file (configVersion "0") and on player and settings files that
 * mix existing ids with ids the new progression lacks. The first test checks the boot result: all
 * three files are copied to backups, ranks.json is replaced with version "1" data, player choices
 * keep only the ids that still exist, and settings stay as they were. The second test calls
 * ConfigManager directly to replace, save, reload and validate configs, then restores the original
 * so the files match what the boot wrote.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.soldelio.pfrankups.config.ConfigManager;
import net.soldelio.pfrankups.config.PlayerData;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.config.SettingsData;
import net.soldelio.pfrankups.ui.ScreenSize;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigMigrationTest {
    private static final String OLD_PROGRESSION = "{\"configVersion\": \"0\", \"prestiges\": []}";
    private static final String OLD_SETTINGS = "{\"screenSize\": \"LARGE\", \"hideCompletedPinnedRequirements\": true}";

    @BeforeAll
    static void start() {
        // The callback writes these files into the game directory before the mod starts, so the
        // migration runs during boot.
        StandInGame.start(ConfigMigrationTest.class, dir -> {
            write(dir.resolve("config/pfrankups/data/ranks.json"), OLD_PROGRESSION);
            // Each list pairs one id that exists in the new progression with an "_old" id that
            // does not.
            write(dir.resolve("config/pfrankups/player/player.json"), """
                    {"selectedPrestiges": ["prestige_plus", "prestige_old"],
                     "selectedRanks": ["rancher", "rank_old"],
                     "pinnedRequirementIds": ["rancher_animals_bred", "requirement_old"],
                     "manualRequirementOverrides": ["harvester_plus_plus_crop_farm", "manual_old"],
                     "highestCompletedRankId": "rank_old"}""");
            write(dir.resolve("config/pfrankups/player/settings.json"), OLD_SETTINGS);
        });
    }

    @Test
    void anOlderProgressionIsBackedUpAndReplacedKeepingTheChoicesWhoseIdsStillExist() {
        // The progression and settings backups must match the old text exactly; the player backup
        // is checked only for still holding the old id.
        assertEquals(OLD_PROGRESSION, StandInGame.read("config/pfrankups/backups/ranks.before-update.json"));
        assertTrue(StandInGame.read("config/pfrankups/backups/player.before-update.json").contains("rank_old"));
        assertEquals(OLD_SETTINGS, StandInGame.read("config/pfrankups/backups/settings.before-update.json"));

        String progression = StandInGame.read("config/pfrankups/data/ranks.json");
        assertTrue(progression.contains("\"configVersion\": \"1\""));
        // The crop farm requirement comes from the replacement data, since the old file listed no
        // prestiges.
        assertTrue(progression.contains("\"id\": \"harvester_plus_plus_crop_farm\""));

        PlayerData player = new Gson().fromJson(StandInGame.read("config/pfrankups/player/player.json"), PlayerData.class);
        assertEquals(List.of("prestige_plus"), player.getSelectedPrestiges());
        assertEquals(List.of("rancher"), player.getSelectedRanks());
        assertEquals(List.of("rancher_animals_bred"), player.getPinnedRequirementIds());
        assertEquals(List.of("harvester_plus_plus_crop_farm"), player.getManualRequirementOverrides());
        // The highest completed rank pointed at a rank that no longer exists, so it is cleared to
        // null rather than kept.
        assertNull(player.getHighestCompletedRankId());

        SettingsData settings = new Gson().fromJson(StandInGame.read("config/pfrankups/player/settings.json"), SettingsData.class);
        assertEquals(ScreenSize.LARGE, settings.getScreenSize());
        assertTrue(settings.isHideCompletedPinnedRequirements());
    }

    @Test
    void configManagerRefusesNullReplacesSavesReloadsAndReportsAnEmptyProgressionInvalid() throws IOException {
        RankConfig original = ConfigManager.getRankConfig();
        // A null config is refused, and the same config instance stays current.
        assertFalse(ConfigManager.replaceRankConfig(null));
        assertSame(original, ConfigManager.getRankConfig());

        try {
            PlayerData player = new PlayerData();
            player.selectRank("harvester");
            SettingsData settings = new SettingsData();
            settings.setScreenSize(ScreenSize.COMPACT);
            // A single replace writes both player.json and settings.json, as the reads right after
            // show.
            assertTrue(ConfigManager.replaceRankConfig(new RankConfig(original.getProgressionData(), player, settings)));
            assertTrue(StandInGame.read("config/pfrankups/player/player.json").contains("\"harvester\""));
            assertTrue(StandInGame.read("config/pfrankups/player/settings.json").contains("\"COMPACT\""));

            // Only player.json is edited, so the reload picks up the new selection while the saved
            // COMPACT setting carries over.
            write(StandInGame.file("config/pfrankups/player/player.json"), "{\"selectedRanks\": [\"farmer_plus\"]}");
            RankConfig reloaded = ConfigManager.reloadRankConfig();
            assertSame(reloaded, ConfigManager.getRankConfig());
            assertTrue(reloaded.isRankSelected("farmer_plus"));
            assertFalse(reloaded.isRankSelected("harvester"));
            assertEquals(ScreenSize.COMPACT, reloaded.getScreenSize());

            // Truncated JSON does not throw on reload; it yields a config with no prestiges.
            write(StandInGame.file("config/pfrankups/player/player.json"), "{\"selectedRanks\": [");
            assertTrue(ConfigManager.reloadRankConfig().getPrestiges().isEmpty());

            // An empty RankConfig is accepted as the current config but reported invalid.
            assertTrue(ConfigManager.replaceRankConfig(new RankConfig()));
            assertFalse(ConfigManager.isCurrentRankConfigValid());
        } finally {
            // Leaves the files as the boot wrote them for the other test.
            ConfigManager.replaceRankConfig(original);
        }
        // Restoring the original makes the current config valid again.
        assertTrue(ConfigManager.isCurrentRankConfigValid());
    }

    private static void write(Path file, String text) throws IOException {
        // Parent folders are created first because the boot callback writes into folders that do
        // not exist yet.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
