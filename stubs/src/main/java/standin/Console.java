// The stand-in host's game loop: starts the mods the way Fabric does, then plays the game from typed
// lines (join, press, tick, screen, hud, click, ...: see the README), printing what the player would see.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.StatType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public final class Console {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final StandInServer SERVER = new StandInServer(MINECRAFT);
    private static PrintStream out = System.out;

    private Console() {
    }

    public static void print(String line) {
        out.println(line);
    }

    /** Starts the game: finds the mods for this game directory and calls their client entrypoints. */
    public static void boot(Path gameDir) throws Exception {
        FabricLoaderImpl.INSTANCE.load(gameDir);
        FabricLoaderImpl.INSTANCE.invokeClientEntrypoints();
    }

    /** Plays one typed line and returns what it printed (it prints to standard output too). */
    public static synchronized String run(String line) {
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream previous = out;
        out = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                previous.write(b);
                captured.write(b);
            }
        }, true, StandardCharsets.UTF_8);
        try {
            execute(line.trim());
        } catch (RuntimeException exception) {
            print("[game] " + line + " failed: " + exception);
            exception.printStackTrace(out);
        } finally {
            out.flush();
            out = previous;
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    private static void execute(String line) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (words[0]) {
            case "join" -> join(rest.isEmpty() ? null : rest);
            case "disconnect" -> disconnect(rest.isEmpty() ? "Disconnected" : rest);
            case "press" -> press(rest);
            case "tick" -> tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
            case "screen" -> printScreen();
            case "hud" -> printHud();
            case "click" -> click(words);
            case "drag" -> drag(number(words[1]), number(words[2]), number(words[3]), number(words[4]));
            case "scroll" -> {
                boolean handled = screen().mouseScrolled(number(words[1]), number(words[2]), 0, number(words[3]));
                print("[game] scroll " + (handled ? "handled" : "ignored"));
            }
            case "type" -> type(rest);
            case "esc" -> screen().onClose();
            case "stat" -> stat(words[1], Integer.parseInt(words[2]));
            case "xp" -> player().experienceLevel = Integer.parseInt(rest);
            case "advancement" -> MINECRAFT.getConnection().getAdvancements()
                    .update(Identifier.parse(words[1]), List.of(words).subList(2, words.length));
            case "give" -> give(lookUp(BuiltInRegistries.ITEM, words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1, null);
            case "potion" -> give(Items.POTION, 1, new PotionContents(
                    Holder.direct(lookUp(BuiltInRegistries.POTION, words[1]))));
            case "pfstats" -> SERVER.addPfstatsLine(rest);
            case "rank" -> SERVER.setRank(rest);
            case "command" -> player().connection.sendCommand(rest);
            case "", "quit" -> { }
            default -> print("[game] unknown line: " + line);
        }
    }

    private static void join(String address) {
        if (MINECRAFT.getConnection() != null) {
            disconnect("Disconnected");
        }
        ClientPacketListener connection = new ClientPacketListener(MINECRAFT, new Connection(SERVER));
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        connection.handleLogin(level);
        ServerData server = address == null ? null : new ServerData("Server", address);
        MINECRAFT.setPlayState(connection, server, level, new LocalPlayer(MINECRAFT, connection, "Player"));
        MINECRAFT.setScreen(null);
        print("[game] joined " + (address == null ? "a single-player world" : address));
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() { }, MINECRAFT);
    }

    private static void disconnect(String reason) {
        ClientPacketListener connection = MINECRAFT.getConnection();
        if (connection == null) {
            print("[game] not connected");
            return;
        }
        connection.onDisconnect(new DisconnectionDetails(Component.literal(reason)));
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, MINECRAFT);
        MINECRAFT.setPlayState(null, null, null, null);
        MINECRAFT.setScreen(null);
        print("[game] disconnected: " + reason);
    }

    private static void press(String key) {
        int keyCode = key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : -1;
        boolean bound = false;
        for (KeyMapping mapping : KeyMapping.ALL) {
            if (mapping.getKeyCode() == keyCode) {
                mapping.click();
                bound = true;
            }
        }
        if (!bound) {
            print("[game] no key mapping is bound to " + key);
        }
        tick(1);
    }

    private static void tick(int count) {
        for (int tick = 0; tick < count; tick++) {
            SERVER.tick();
            MINECRAFT.tick();
        }
    }

    private static void printScreen() {
        Screen screen = MINECRAFT.screen;
        if (screen == null) {
            print("[screen] none");
            return;
        }
        print("[screen] " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\"");
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget) {
                String label = widget instanceof EditBox box
                        ? "value \"" + box.getValue() + "\""
                        : "\"" + widget.getMessage().getString() + "\" " + colour(widget.getMessage());
                print(String.format("  widget %s %s at %d,%d %dx%d%s%s", widget.getClass().getSimpleName(), label,
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(),
                        widget.visible ? "" : " hidden", widget.active ? "" : " inactive"));
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, -1, -1, 1.0F);
        graphics.getTexts().forEach(text -> print("  " + text));
    }

    private static void printHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.render(graphics, DeltaTracker.ONE);
        if (graphics.getTexts().isEmpty() && graphics.getFills().isEmpty()) {
            print("[hud] nothing drawn");
            return;
        }
        print("[hud]");
        graphics.getFills().forEach(fill -> print("  " + fill));
        graphics.getTexts().forEach(text -> print("  " + text));
    }

    private static void click(String[] words) {
        double x;
        double y;
        if (words.length == 3 && words[1].matches("-?\\d+") && words[2].matches("-?\\d+")) {
            x = number(words[1]);
            y = number(words[2]);
        } else {
            String label = String.join(" ", Arrays.asList(words).subList(1, words.length));
            AbstractWidget widget = findWidget(label);
            if (widget == null) {
                print("[game] no visible widget \"" + label + "\"");
                return;
            }
            x = widget.getX() + widget.getWidth() / 2.0;
            y = widget.getY() + widget.getHeight() / 2.0;
        }
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
        screen().mouseClicked(event, false);
        if (MINECRAFT.screen != null) {
            MINECRAFT.screen.mouseReleased(event);
        }
    }

    private static AbstractWidget findWidget(String label) {
        AbstractWidget partial = null;
        for (GuiEventListener child : screen().children()) {
            if (child instanceof AbstractWidget widget && widget.visible) {
                String text = widget.getMessage().getString();
                if (text.equals(label)) {
                    return widget;
                }
                if (partial == null && text.contains(label)) {
                    partial = widget;
                }
            }
        }
        return partial;
    }

    private static void drag(double x1, double y1, double x2, double y2) {
        Screen screen = screen();
        screen.mouseClicked(new MouseButtonEvent(x1, y1, 0), false);
        // Sends a single drag event that carries the whole movement, where the real game reports a
        // drag for each step of mouse motion; for drag 10 10 50 30 the deltas passed are 40 and
        // 20.
        screen.mouseDragged(new MouseButtonEvent(x2, y2, 0), x2 - x1, y2 - y1);
        screen.mouseReleased(new MouseButtonEvent(x2, y2, 0));
    }

    private static void type(String text) {
        if (screen().getFocused() instanceof EditBox box) {
            box.insertText(text);
        } else {
            for (GuiEventListener child : screen().children()) {
                if (child instanceof EditBox box && box.isFocused()) {
                    box.insertText(text);
                    return;
                }
            }
            print("[game] no focused text field");
        }
    }

    private static void stat(String statistic, int value) {
        int separator = statistic.indexOf('/');
        StatType<?> type = lookUp(BuiltInRegistries.STAT_TYPE, statistic.substring(0, separator));
        setStat(type, statistic.substring(separator + 1), value);
    }

    private static <T> void setStat(StatType<T> type, String id, int value) {
        SERVER.setStat(type.get(lookUp(type.getRegistry(), id)), value);
    }

    private static void give(Item item, int count, PotionContents potion) {
        ItemStack stack = new ItemStack(item, count);
        if (potion != null) {
            stack.set(DataComponents.POTION_CONTENTS, potion);
        }
        if (!player().getInventory().add(stack)) {
            print("[game] the inventory is full");
        }
    }

    private static <T> T lookUp(Registry<T> registry, String id) {
        return registry.getOptional(Identifier.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown id " + id));
    }

    private static Screen screen() {
        if (MINECRAFT.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return MINECRAFT.screen;
    }

    private static LocalPlayer player() {
        if (MINECRAFT.player == null) {
            throw new IllegalStateException("not in a world");
        }
        return MINECRAFT.player;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static String colour(Component component) {
        Integer color = component instanceof MutableComponent mutable ? mutable.getColor() : null;
        return String.format("#%06X", color == null ? 0xFFFFFF : color);
    }
}
