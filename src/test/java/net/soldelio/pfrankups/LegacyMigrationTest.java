/*
 * Boots on the single legacy config/pfrankups/ranks.json, which holds both the progression and a
 * player block that includes screenSize. The mod moves that file to backups/ranks.legacy.json and
 * writes a version "1" progression to data/ranks.json. It splits the player block: choices go to
 * player/player.json, keeping only ids that exist, and the screen size goes to
 * player/settings.json.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import net.soldelio.pfrankups.config.PlayerData;
import net.soldelio.pfrankups.config.SettingsData;
import net.soldelio.pfrankups.ui.ScreenSize;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LegacyMigrationTest {
    private static final String LEGACY = """
            {"configVersion": "0",
             "prestiges": [{"id": "prestige", "displayName": "Old", "ranks": [], "requirements": []}],
             "player": {"selectedRanks": ["rancher", "rank_old"],
                        "pinnedRequirementIds": ["farmer_balance", "requirement_old"],
                        "manualRequirementOverrides": ["harvester_plus_plus_crop_farm"],
                        "screenSize": "LARGE"}}""";

    @BeforeAll
    static void start() {
        // Only the legacy file is written, so the data and player files all come from the
        // migration.
        StandInGame.start(LegacyMigrationTest.class, dir -> {
            Files.createDirectories(dir.resolve("config/pfrankups"));
            Files.writeString(dir.resolve("config/pfrankups/ranks.json"), LEGACY);
        });
    }

    @Test
    void theOldSingleFileIsMigratedIntoTheSplitFilesAndKeptAsABackup() {
        // The legacy file is moved away, not left beside the new files.
        assertFalse(Files.exists(StandInGame.file("config/pfrankups/ranks.json")));
        assertEquals(LEGACY, StandInGame.read("config/pfrankups/backups/ranks.legacy.json"));
        assertTrue(StandInGame.read("config/pfrankups/data/ranks.json").contains("\"configVersion\": \"1\""));

        PlayerData player = new Gson().fromJson(StandInGame.read("config/pfrankups/player/player.json"), PlayerData.class);
        assertEquals(List.of("rancher"), player.getSelectedRanks());
        assertEquals(List.of("farmer_balance"), player.getPinnedRequirementIds());
        assertEquals(List.of("harvester_plus_plus_crop_farm"), player.getManualRequirementOverrides());
        // screenSize leaves the player file once it moves to settings.
        assertFalse(StandInGame.read("config/pfrankups/player/player.json").contains("screenSize"));

        SettingsData settings = new Gson().fromJson(StandInGame.read("config/pfrankups/player/settings.json"), SettingsData.class);
        assertEquals(ScreenSize.LARGE, settings.getScreenSize());
    }
}
