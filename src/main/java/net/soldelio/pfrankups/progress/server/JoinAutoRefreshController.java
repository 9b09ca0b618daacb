/*
 * Delays an automatic progress refresh after joining a server until the player has been in a world
 * for a fixed number of ticks and no hub menu compass remains in the inventory. onJoin arms it,
 * tick must run every client tick to count and fire at most once, and reset disarms it.
 */
package net.soldelio.pfrankups.progress.server;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.progress.ProgressManager;

public final class JoinAutoRefreshController
{
    /**
     * 100 ticks, about five seconds at the standard 20 ticks per second.
     */
    private static final int STABILIZE_TICKS = 100;

    private int ticksSinceJoin;
    private boolean pending;

    public void onJoin(boolean supportedServer, RankConfig config)
    {
        ticksSinceJoin = 0;
        // Armed only when the server is supported and the setting is enabled; otherwise tick does
        // nothing until the next onJoin.
        pending = supportedServer && config.getSettings().isAutoRefreshOnServerJoin();
    }

    public void reset()
    {
        ticksSinceJoin = 0;
        pending = false;
    }

    public void tick(Minecraft minecraft, ProgressManager progressManager)
    {
        // The counter advances only while a player and level exist, so loading time does not
        // count.
        if (!pending || minecraft.player == null || minecraft.level == null)
        {
            return;
        }

        ticksSinceJoin++;

        if (ticksSinceJoin < STABILIZE_TICKS)
        {
            return;
        }

        // Keep waiting while the server menu compass is still in the inventory.
        if (hasHubServerMenuCompass(minecraft))
        {
            return;
        }

        // Cleared before refreshing, so only one refresh is attempted per join even when refresh
        // returns false.
        pending = false;

        if (progressManager.getRefreshController().refresh(false))
        {
            PfRankupsClient.LOGGER.info("PfRankups automatically refreshing server data after join.");
        }
    }

    private boolean hasHubServerMenuCompass(Minecraft minecraft)
    {
        int inventorySize = minecraft.player.getInventory().getContainerSize();

        for (int slot = 0; slot < inventorySize; slot++)
        {
            ItemStack stack = minecraft.player.getInventory().getItem(slot);

            if (stack.getItem() == Items.COMPASS)
            {
                // Trimmed and lower-cased so the match ignores case and surrounding spaces.
                String name = stack.getHoverName().getString().trim().toLowerCase(Locale.ROOT);
                if (name.contains("peaceful farms server menu"))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
