// Stand-in for Minecraft's ClientCommonPacketListenerImpl, for the stand-in host in stubs/.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.protocol.Packet;

public abstract class ClientCommonPacketListenerImpl {
    protected final Minecraft minecraft;
    protected final Connection connection;

    protected ClientCommonPacketListenerImpl(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /**
     * This only closes the connection, while the game also shows a disconnect screen.
     */
    public void onDisconnect(DisconnectionDetails details) {
        connection.disconnect();
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }
}
