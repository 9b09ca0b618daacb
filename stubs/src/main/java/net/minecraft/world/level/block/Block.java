// Stand-in for Minecraft's Block, for the stand-in host in stubs/.
package net.minecraft.world.level.block;

public class Block {
}
