// Stand-in for Minecraft's Potion, for the stand-in host in stubs/.
package net.minecraft.world.item.alchemy;

public class Potion {
}
