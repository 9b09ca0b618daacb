/*
 * Checks what starting the game with the mod leaves behind. That is the rank data and player files
 * under config/pfrankups, a valid rank config with three prestiges, and the loaded line in the
 * log. It also checks the R key mapping and where the pinned HUD element sits.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.soldelio.pfrankups.config.ConfigManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void start() {
        StandInGame.start(StartTest.class);
    }

    @Test
    void startWritesTheSplitFilesStartsTheLogAndRegistersKeyAndHud() {
        assertTrue(Files.exists(StandInGame.file("config/pfrankups/data/ranks.json")));
        assertTrue(Files.exists(StandInGame.file("config/pfrankups/player/player.json")));
        assertTrue(Files.exists(StandInGame.file("config/pfrankups/player/settings.json")));
        // ranks.json records configVersion 1 as a JSON string.
        assertTrue(StandInGame.read("config/pfrankups/data/ranks.json").contains("\"configVersion\": \"1\""));
        assertTrue(ConfigManager.getLastValidationReport().isValid());
        assertEquals(3, ConfigManager.getRankConfig().getPrestiges().size());

        assertTrue(StandInGame.read("logs/pfrankups.log").contains("PfRankups loaded."));

        KeyMapping key = KeyMapping.ALL.stream()
                .filter(mapping -> mapping.getName().equals("key.pfrankups.open_checklist"))
                .findFirst().orElseThrow();
        // The char 'R' widens to 82 for the comparison with the int key code.
        assertEquals('R', key.getKeyCode());

        Identifier hud = Identifier.fromNamespaceAndPath("pfrankups", "pinned_requirements");
        int hudIndex = HudElementRegistry.ids().indexOf(hud);
        // The element is attached before chat, so hotbar, chat becomes hotbar,
        // pinned_requirements, chat: index 1 is chat's 2 minus 1.
        assertEquals(HudElementRegistry.ids().indexOf(VanillaHudElements.CHAT) - 1, hudIndex);
    }
}
