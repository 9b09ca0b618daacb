// Stand-in for the Minecraft client: the open screen, the level, the player and the connection,
// ticked by the stand-in host in stubs/.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window = new Window();
    private ClientPacketListener connection;
    private ServerData currentServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public Window getWindow() {
        return window;
    }

    /** Joins a world: the connection, its server (null in single-player), the level and the player. */
    public void setPlayState(ClientPacketListener connection, ServerData server, ClientLevel level, LocalPlayer player) {
        this.connection = connection;
        this.currentServer = server;
        this.level = level;
        this.player = player;
    }

    /** One client tick: the open screen's tick, then the end-of-tick listeners. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
