/*
 * Places a minimal jar in the mods folder whose fabric.mod.json declares Litematica 0.28.3, then
 * checks that pressing R on the server prints a chat warning asking for an update and opens no
 * screen.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LitematicaWarningTest {
    @BeforeAll
    static void start() {
        StandInGame.start(LitematicaWarningTest.class, gameDir -> {
            Path mods = Files.createDirectories(gameDir.resolve("mods"));
            // The jar holds only the metadata entry, which is enough to declare the mod's id and
            // version.
            try (OutputStream file = Files.newOutputStream(mods.resolve("litematica-0.28.3.jar"));
                 JarOutputStream jar = new JarOutputStream(file)) {
                jar.putNextEntry(new JarEntry("fabric.mod.json"));
                jar.write("{\"schemaVersion\":1,\"id\":\"litematica\",\"version\":\"0.28.3\"}"
                        .getBytes(StandardCharsets.UTF_8));
                jar.closeEntry();
            }
        });
    }

    @Test
    void withLitematica0283RShowsTheWarningInsteadOfAnyScreen() {
        String printed = StandInGame.play("join play.peacefulfarms.net", "press r");

        assertTrue(printed.contains("[chat] ⚠ PfRankups detected Litematica 0.28.3."), printed);
        assertTrue(printed.contains("Please update Litematica to version 0.28.4 or newer."), printed);
        // No screen opens in place of the checklist.
        assertEquals("[screen] none", StandInGame.play("screen").trim());
    }
}
