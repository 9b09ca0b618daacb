// Stand-in for Minecraft's PotionContents, for the stand-in host in stubs/.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

/**
 * Holds one holder, where Minecraft's record wraps it in an Optional.
 */
public record PotionContents(Holder<Potion> potion) {
    public boolean is(Holder<Potion> other) {
        return potion.value() == other.value();
    }
}
