// Stand-in for Minecraft's chest ContainerScreen, for the stand-in host in stubs/.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    /**
     * The row count and image height are not derived from the menu, as they are in the game's
     * screen.
     */
    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }
}
