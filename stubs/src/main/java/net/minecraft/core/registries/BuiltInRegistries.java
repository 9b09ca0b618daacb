// Stand-in for Minecraft's BuiltInRegistries, filled by the stand-in's Items, Blocks, EntityType,
// Potions and Stats, for the stand-in host in stubs/.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.StatType;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>();
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>();
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final MappedRegistry<Potion> POTION = new MappedRegistry<>();
    public static final MappedRegistry<Identifier> CUSTOM_STAT = new MappedRegistry<>();
    public static final MappedRegistry<StatType<?>> STAT_TYPE = new MappedRegistry<>();

    static {
        bootstrap(Items.AIR, Blocks.STONE, EntityType.ZOMBIE, Potions.WATER, Stats.CUSTOM);
    }

    private BuiltInRegistries() {
    }

    /** Reading one field of each registering class loads it, and it fills its registry. */
    private static void bootstrap(Object... loadedClasses) {
    }
}
