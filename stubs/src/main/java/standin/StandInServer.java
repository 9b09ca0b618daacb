// The stand-in host's game server: keeps the statistics, advancements, /pfstats lore lines and /rankup
// rank set by the typed lines, and answers the client's requests and commands on the next tick.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.stats.Stat;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * Keeps statistics, /pfstats lore lines and a /rankup rank, and queues replies to client messages
 * until tick(): a REQUEST_STATS packet gets a snapshot of the statistics, and the commands pfstats
 * and rankup open a chest screen whose first slot holds paper with that lore.
 */
public final class StandInServer implements Consumer<Object> {
    private final Minecraft minecraft;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final List<Component> pfstatsLines = new ArrayList<>();
    private String rank;
    private List<Runnable> replies = new ArrayList<>();

    public StandInServer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A packet or a command from the client; the answer goes out on the next tick. */
    @Override
    public void accept(Object message) {
        if (message instanceof ServerboundClientCommandPacket packet
                && packet.action() == ServerboundClientCommandPacket.Action.REQUEST_STATS) {
            Map<Stat<?>, Integer> sent = Map.copyOf(stats);
            replies.add(() -> minecraft.getConnection().handleAwardStats(new ClientboundAwardStatsPacket(sent)));
        } else if (message instanceof String command) {
            replies.add(() -> runCommand(command));
        }
    }

    /** Sends the answers that are due. */
    public void tick() {
        List<Runnable> due = replies;
        replies = new ArrayList<>();
        due.forEach(Runnable::run);
    }

    private void runCommand(String command) {
        if (minecraft.player == null) {
            return;
        }
        switch (command.trim()) {
            case "pfstats" -> openMenu(36, minecraft.player.getName().getString() + "'s Statistics", pfstatsLines);
            case "rankup" -> openMenu(27, "Rankup",
                    rank == null ? List.of() : List.of(Component.literal("Current Rank: " + rank)));
            default -> Console.print("[server] unknown command");
        }
    }

    private void openMenu(int size, String title, List<Component> lore) {
        SimpleContainer chest = new SimpleContainer(size);
        ItemStack stack = new ItemStack(Items.PAPER, 1);
        stack.set(DataComponents.LORE, new ItemLore(List.copyOf(lore)));
        chest.setItem(0, stack);
        minecraft.setScreen(new ContainerScreen(
                new ChestMenu(chest, minecraft.player.getInventory()),
                minecraft.player.getInventory(),
                Component.literal(title)
        ));
    }

    public void setStat(Stat<?> stat, int value) {
        stats.put(stat, value);
    }

    public void addPfstatsLine(String line) {
        pfstatsLines.add(Component.literal(line));
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
