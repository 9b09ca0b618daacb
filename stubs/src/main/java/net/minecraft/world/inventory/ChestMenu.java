// Stand-in for Minecraft's ChestMenu: the chest's slots, then the player's inventory slots,
// for the stand-in host in stubs/.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container chest, Inventory playerInventory) {
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            addSlot(new Slot(chest, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        for (int slot = 0; slot < playerInventory.getContainerSize(); slot++) {
            addSlot(new Slot(playerInventory, slot, 8 + slot % 9 * 18, 103 + slot / 9 * 18));
        }
    }
}
