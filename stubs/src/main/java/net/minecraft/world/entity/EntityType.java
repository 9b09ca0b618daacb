// Stand-in for Minecraft's EntityType: some entity types, registered by id, for the stand-in host in stubs/.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class EntityType<T> {
    public static final EntityType<?> PLAYER = register("player");
    public static final EntityType<?> ZOMBIE = register("zombie");
    public static final EntityType<?> SKELETON = register("skeleton");
    public static final EntityType<?> CREEPER = register("creeper");
    public static final EntityType<?> SPIDER = register("spider");
    public static final EntityType<?> ENDERMAN = register("enderman");
    public static final EntityType<?> BLAZE = register("blaze");
    public static final EntityType<?> GHAST = register("ghast");
    public static final EntityType<?> PIGLIN = register("piglin");
    public static final EntityType<?> WITHER_SKELETON = register("wither_skeleton");
    public static final EntityType<?> ENDER_DRAGON = register("ender_dragon");
    public static final EntityType<?> WITHER = register("wither");
    public static final EntityType<?> COW = register("cow");
    public static final EntityType<?> PIG = register("pig");
    public static final EntityType<?> SHEEP = register("sheep");
    public static final EntityType<?> CHICKEN = register("chicken");

    private EntityType() {
    }

    /**
     * Each type here carries nothing but its registry id, while the game's types also hold a
     * factory, a category and a size.
     */
    private static EntityType<?> register(String name) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), new EntityType<>());
    }
}
