// Stand-in for Minecraft's ServerData, for the stand-in host in stubs/.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;

    /**
     * Minecraft's constructor also takes a server type.
     */
    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
