// Stand-in for Minecraft's LocalPlayer, for the stand-in host in stubs/.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(Minecraft minecraft, ClientPacketListener connection, String name) {
        super(name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public StatsCounter getStats() {
        return stats;
    }

    @Override
    public void sendSystemMessage(Component message) {
        minecraft.gui.getChat().addMessage(message);
    }

    /** Closes the open container menu, as pressing Escape in it does. */
    public void closeContainer() {
        minecraft.setScreen(null);
    }
}
