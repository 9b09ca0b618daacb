// Stand-in for Minecraft's network Connection: hands packets to the stand-in server,
// for the stand-in host in stubs/.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public class Connection {
    private final Consumer<Object> server;
    private boolean connected = true;

    public Connection(Consumer<Object> server) {
        this.server = server;
    }

    public void send(Packet<?> packet) {
        if (connected) {
            server.accept(packet);
        }
    }

    public void sendCommand(String command) {
        if (connected) {
            server.accept(command);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
