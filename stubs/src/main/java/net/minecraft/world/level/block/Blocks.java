// Stand-in for Minecraft's Blocks: some blocks, registered by id, for the stand-in host in stubs/.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block WHEAT = register("wheat");
    public static final Block CARROTS = register("carrots");
    public static final Block POTATOES = register("potatoes");
    public static final Block BEETROOTS = register("beetroots");
    public static final Block MELON = register("melon");
    public static final Block PUMPKIN = register("pumpkin");
    public static final Block SUGAR_CANE = register("sugar_cane");
    public static final Block BAMBOO = register("bamboo");
    public static final Block NETHER_WART = register("nether_wart");
    public static final Block CACTUS = register("cactus");

    private Blocks() {
    }

    /**
     * Each block is a bare Block here, while the game's blocks carry properties such as hardness
     * and sound.
     */
    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block());
    }
}
