// Stand-in for Minecraft's player Inventory (36 slots), for the stand-in host in stubs/.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (predicate.test(getItem(slot))) {
                return true;
            }
        }
        return false;
    }

    /** Puts the stack in the first empty slot; false when the inventory is full. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack);
                return true;
            }
        }
        return false;
    }
}
