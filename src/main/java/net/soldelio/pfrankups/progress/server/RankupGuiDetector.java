/*
 * On each call, tick looks for an open container screen whose title mentions rankup, and reads the
 * current rank from the lore of that menu's items. The rank name is stored in the progress
 * manager's stats snapshot. If a refresh is waiting for the rankup menu, it is then told to
 * continue, or to fail when no rank line was found. The static lastParsedScreen makes each open
 * screen be parsed only once, and it is cleared as soon as any other screen, or none, is shown.
 */
package net.soldelio.pfrankups.progress.server;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.progress.ProgressManager;

public final class RankupGuiDetector {

    private static final String CURRENT_RANK_LABEL = "current rank:";

    private static Screen lastParsedScreen;

    private RankupGuiDetector() {
    }

    public static void tick(Minecraft minecraft, ProgressManager progressManager) {
        if (minecraft == null || progressManager == null) {
            return;
        }

        Screen currentScreen = MinecraftScreenCompat.getCurrentScreen(minecraft);

        if (!isRankupScreen(currentScreen)) {
            lastParsedScreen = null;
            return;
        }

        // This compares identity, not equality: the same Screen object was already parsed, so
        // later ticks do nothing until a different one is shown.
        if (currentScreen == lastParsedScreen) {
            return;
        }

        lastParsedScreen = currentScreen;

        PfStatsSnapshot snapshot = progressManager.getPfStatsSnapshot();
        // With no snapshot there is nowhere to store the rank, so it counts as not found, and a
        // waiting refresh is failed.
        String currentRank = snapshot == null
                ? null
                : readCurrentRank((AbstractContainerScreen<?>) currentScreen);

        if (currentRank == null) {
            if (progressManager.getRefreshController().isWaitingForRankup()) {
                progressManager.getRefreshController().failRefresh();
            }

            return;
        }

        snapshot.setCurrentRankDisplayName(currentRank);

        if (progressManager.getRefreshController().isWaitingForRankup()) {
            progressManager.getRefreshController().onAutomaticRankupParsed(minecraft);
        }
    }

    private static String readCurrentRank(AbstractContainerScreen<?> screen) {
        for (Slot slot : screen.getMenu().slots) {
            // Skips the player's own inventory slots, so only the menu's items are searched.
            if (slot.container instanceof Inventory) {
                continue;
            }

            ItemStack stack = slot.getItem();
            ItemLore lore = stack.isEmpty() ? null : stack.get(DataComponents.LORE);

            if (lore == null) {
                continue;
            }

            for (Component component : lore.lines()) {
                String line = component.getString().trim();

                // The trimmed line is matched without regard to case, so "Current Rank: Gold"
                // gives "Gold". A label with nothing after it is skipped, and the search goes on.
                if (line.toLowerCase(Locale.ROOT).startsWith(CURRENT_RANK_LABEL)) {
                    String rankName = line.substring(CURRENT_RANK_LABEL.length()).trim();

                    if (!rankName.isEmpty()) {
                        return rankName;
                    }
                }
            }
        }

        return null;
    }

    private static boolean isRankupScreen(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?>)) {
            return false;
        }

        String normalizedTitle = screen.getTitle()
                .getString()
                .trim()
                .toLowerCase(Locale.ROOT);

        // Any container whose title contains either spelling counts, such as "Rankups" or "Rank Up
        // Menu".
        return normalizedTitle.contains("rankup")
                || normalizedTitle.contains("rank up");
    }
}
