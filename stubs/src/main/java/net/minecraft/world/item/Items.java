// Stand-in for Minecraft's Items: the items the mod and the stand-in use, registered by id,
// for the stand-in host in stubs/.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item APPLE = register("apple");
    public static final Item BAKED_POTATO = register("baked_potato");
    public static final Item BEEF = register("beef");
    public static final Item BEETROOT = register("beetroot");
    public static final Item BEETROOT_SOUP = register("beetroot_soup");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BREAD = register("bread");
    public static final Item BREEZE_ROD = register("breeze_rod");
    public static final Item CARROT = register("carrot");
    public static final Item CHICKEN = register("chicken");
    public static final Item CHORUS_FRUIT = register("chorus_fruit");
    public static final Item COBWEB = register("cobweb");
    public static final Item COD = register("cod");
    public static final Item COMPASS = register("compass");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item COOKED_CHICKEN = register("cooked_chicken");
    public static final Item COOKED_COD = register("cooked_cod");
    public static final Item COOKED_MUTTON = register("cooked_mutton");
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop");
    public static final Item COOKED_RABBIT = register("cooked_rabbit");
    public static final Item COOKED_SALMON = register("cooked_salmon");
    public static final Item COOKIE = register("cookie");
    public static final Item DRIED_KELP = register("dried_kelp");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item HONEY_BOTTLE = register("honey_bottle");
    public static final Item LINGERING_POTION = register("lingering_potion");
    public static final Item MAGMA_CREAM = register("magma_cream");
    public static final Item MELON_SLICE = register("melon_slice");
    public static final Item MUSHROOM_STEW = register("mushroom_stew");
    public static final Item MUTTON = register("mutton");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item POISONOUS_POTATO = register("poisonous_potato");
    public static final Item PORKCHOP = register("porkchop");
    public static final Item POTATO = register("potato");
    public static final Item POTION = register("potion");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item PUMPKIN_PIE = register("pumpkin_pie");
    public static final Item RABBIT = register("rabbit");
    public static final Item RABBIT_FOOT = register("rabbit_foot");
    public static final Item RABBIT_STEW = register("rabbit_stew");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item SALMON = register("salmon");
    public static final Item SLIME_BLOCK = register("slime_block");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item SPLASH_POTION = register("splash_potion");
    public static final Item STONE = register("stone");
    public static final Item SUGAR = register("sugar");
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item TROPICAL_FISH = register("tropical_fish");
    public static final Item TURTLE_HELMET = register("turtle_helmet");
    public static final Item MELON_SEEDS = register("melon_seeds");
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
    public static final Item CACTUS = register("cactus");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item BAMBOO = register("bamboo");
    public static final Item NETHER_WART = register("nether_wart");
    public static final Item WHEAT = register("wheat");
    public static final Item DIAMOND = register("diamond");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");
    public static final Item PAPER = register("paper");
    public static final Item NETHER_STAR = register("nether_star");

    private Items() {
    }

    /**
     * Each item is a bare Item with no properties, so the food, stack size and durability that the
     * game's items carry are absent in this stub.
     */
    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item());
    }
}
