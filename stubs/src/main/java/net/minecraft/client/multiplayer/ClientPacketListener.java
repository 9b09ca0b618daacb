// Stand-in for Minecraft's ClientPacketListener: the client side of the play connection,
// for the stand-in host in stubs/.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.stats.Stat;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    private ClientLevel level;
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        super(minecraft, connection);
    }

    /** The login: from here on the listener has a level. */
    public void handleLogin(ClientLevel level) {
        this.level = level;
    }

    public Connection getConnection() {
        return connection;
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }

    public void sendCommand(String command) {
        connection.sendCommand(command);
    }

    /**
     * This stub runs on the calling thread, but Minecraft's handlers first move each packet onto
     * the client thread.
     */
    public void handleAwardStats(ClientboundAwardStatsPacket packet) {
        for (Map.Entry<Stat<?>, Integer> entry : packet.stats().entrySet()) {
            minecraft.player.getStats().setValue(minecraft.player, entry.getKey(), entry.getValue());
        }
    }

    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        for (int id : packet.entityIds()) {
            level.removeEntity(id);
        }
    }

    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {
        level.setEntityMotion(packet.id(), packet.xa(), packet.ya(), packet.za());
    }
}
