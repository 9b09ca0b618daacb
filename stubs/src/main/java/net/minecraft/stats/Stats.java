// Stand-in for Minecraft's Stats: the statistic categories and some custom statistics,
// for the stand-in host in stubs/.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Block> BLOCK_MINED = makeRegistryStatType("mined", BuiltInRegistries.BLOCK);
    public static final StatType<Item> ITEM_CRAFTED = makeRegistryStatType("crafted", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_USED = makeRegistryStatType("used", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_BROKEN = makeRegistryStatType("broken", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_PICKED_UP = makeRegistryStatType("picked_up", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_DROPPED = makeRegistryStatType("dropped", BuiltInRegistries.ITEM);
    public static final StatType<EntityType<?>> ENTITY_KILLED = makeRegistryStatType("killed", BuiltInRegistries.ENTITY_TYPE);
    public static final StatType<EntityType<?>> ENTITY_KILLED_BY = makeRegistryStatType("killed_by", BuiltInRegistries.ENTITY_TYPE);
    public static final StatType<Identifier> CUSTOM = makeRegistryStatType("custom", BuiltInRegistries.CUSTOM_STAT);

    public static final Identifier JUMP = makeCustomStat("jump");
    public static final Identifier WALK_ONE_CM = makeCustomStat("walk_one_cm");
    public static final Identifier SPRINT_ONE_CM = makeCustomStat("sprint_one_cm");
    public static final Identifier PLAY_TIME = makeCustomStat("play_time");
    public static final Identifier ANIMALS_BRED = makeCustomStat("animals_bred");
    public static final Identifier FISH_CAUGHT = makeCustomStat("fish_caught");
    public static final Identifier MOB_KILLS = makeCustomStat("mob_kills");
    public static final Identifier DEATHS = makeCustomStat("deaths");
    public static final Identifier TRADED_WITH_VILLAGER = makeCustomStat("traded_with_villager");

    private Stats() {
    }

    /**
     * The type gets no display name here, while the game's StatType also carries a translated
     * name.
     */
    private static <T> StatType<T> makeRegistryStatType(String name, Registry<T> registry) {
        StatType<T> type = new StatType<>(registry);
        BuiltInRegistries.STAT_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }

    /**
     * No formatter is taken and no Stat is created here, while the game's version takes a
     * StatFormatter and also makes the stat in CUSTOM.
     */
    private static Identifier makeCustomStat(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.CUSTOM_STAT.register(id, id);
    }
}
