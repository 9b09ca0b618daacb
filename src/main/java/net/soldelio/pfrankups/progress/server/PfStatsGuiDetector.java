/*
 * Checks the open screen on each call to tick, and when it is a container screen titled like a
 * player's statistics page, reads it into the ProgressManager's PfStatsSnapshot. Each screen
 * instance is parsed once, and leaving it clears that memory so the next opening is parsed again.
 * Parsing runs even when no refresh is active, but a refresh is only advanced if one is waiting. A
 * waiting refresh is failed instead when there is no snapshot or nothing could be parsed.
 */
package net.soldelio.pfrankups.progress.server;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.soldelio.pfrankups.compat.MinecraftScreenCompat;
import net.soldelio.pfrankups.progress.ProgressManager;

public final class PfStatsGuiDetector {

    /**
     * Holds the screen instance last read, compared by identity so the same open screen is not
     * parsed again on every tick.
     */
    private static Screen lastParsedScreen;

    private PfStatsGuiDetector() {
    }

    public static void tick(Minecraft minecraft, ProgressManager progressManager) {
        if (minecraft == null || progressManager == null) {
            return;
        }

        Screen currentScreen = MinecraftScreenCompat.getCurrentScreen(minecraft);

        if (!isPfStatsScreen(currentScreen)) {
            lastParsedScreen = null;
            return;
        }

        if (currentScreen == lastParsedScreen) {
            return;
        }

        lastParsedScreen = currentScreen;

        PfStatsSnapshot snapshot = progressManager.getPfStatsSnapshot();

        if (snapshot == null) {
            if (progressManager.getRefreshController().isWaitingForPfStats()) {
                progressManager.getRefreshController().failRefresh();
            }

            return;
        }

        // The cast holds because isPfStatsScreen has already checked for AbstractContainerScreen.
        int parsedCount =
                PfStatsReader.read(
                        (AbstractContainerScreen<?>) currentScreen,
                        snapshot
                );

        if (parsedCount == 0) {
            if (progressManager.getRefreshController().isWaitingForPfStats()) {
                progressManager.getRefreshController().failRefresh();
            }

            return;
        }

        if (progressManager.getRefreshController().isWaitingForPfStats()) {
            progressManager.getRefreshController().onAutomaticPfStatsParsed(minecraft);
        }
    }

    private static boolean isPfStatsScreen(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?>)) {
            return false;
        }

        String normalizedTitle = screen.getTitle()
                .getString()
                .trim()
                .toLowerCase(Locale.ROOT);

        // Matches a title such as "Name's Statistics" after trimming and lowercasing, with either
        // a straight or a curly apostrophe.
        return normalizedTitle.endsWith("'s statistics")
                || normalizedTitle.endsWith("’s statistics");
    }
}
