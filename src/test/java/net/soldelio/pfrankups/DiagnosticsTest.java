/*
 * Checks what the mod writes to logs/pfrankups.log. It logs each screen change together with
 * whether a level, a player and a connection exist, and it logs the reason when the game
 * disconnects. It logs a warning when an entity packet arrives before the client has a level, and
 * drops that packet instead of failing. The log also filters other loggers: their warnings and
 * errors appear in the file, their info lines do not.
 */
package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.level.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DiagnosticsTest {
    private static final String LOG = "logs/pfrankups.log";

    @BeforeAll
    static void start() {
        StandInGame.start(DiagnosticsTest.class);
    }

    @Test
    void screenChangesAndTheDisconnectReasonAreLogged() {
        StandInGame.play("join play.peacefulfarms.net", "press r", "tick");
        assertNotNull(StandInGame.screen());
        String opened = StandInGame.screen().getClass().getName();
        assertTrue(StandInGame.read(LOG).contains(
                "Screen changed: <none> -> " + opened + " (level=true, player=true, connection=true)"));

        StandInGame.play("disconnect Kicked for testing");
        assertTrue(StandInGame.read(LOG).contains("Reason: Kicked for testing"));
    }

    @Test
    void entityPacketsAreDroppedWithoutALevelAndHandledWithOne() {
        // The listener has no level yet, and its connection discards whatever is sent through it.
        ClientPacketListener listener = new ClientPacketListener(Minecraft.getInstance(), new Connection(packet -> { }));
        assertDoesNotThrow(() -> {
            listener.handleRemoveEntities(new ClientboundRemoveEntitiesPacket(1));
            listener.handleSetEntityMotion(new ClientboundSetEntityMotionPacket(1, 0, 0, 0));
        });
        // Only the removal packet's warning is checked, although both packets arrive without a
        // level.
        assertTrue(StandInGame.read(LOG).contains(
                "WARN  [pfrankups] PfRankups ignored ClientboundRemoveEntitiesPacket because ClientPacketListener.level was null."));

        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        level.addEntity(1);
        // Logging in gives the listener a level holding entity 1, so both packets are now handled.
        listener.handleLogin(level);
        listener.handleSetEntityMotion(new ClientboundSetEntityMotionPacket(1, 0, 0, 0));
        listener.handleRemoveEntities(new ClientboundRemoveEntitiesPacket(1));
        // The removal took effect, leaving no entities.
        assertEquals(0, level.getEntityCount());
    }

    @Test
    void theLogHoldsTheModsLinesAndOtherLoggersWarningsAndErrorsOnly() {
        Logger other = LogManager.getLogger("some.other.Logger");
        other.info("other logger info line");
        other.warn("other logger warn line");
        other.error("other logger error line");

        String log = StandInGame.read(LOG);
        assertTrue(log.contains("INFO  [pfrankups] PfRankups loaded."));
        assertTrue(log.contains("WARN  [some.other.Logger] other logger warn line"));
        assertTrue(log.contains("ERROR [some.other.Logger] other logger error line"));
        // The mod's own INFO line is kept, while another logger's INFO is left out.
        assertFalse(log.contains("other logger info line"));
    }
}
