/*
 * Mixin interface that exposes the client's private advancement progress field, so mod code can
 * read each advancement's progress as the client currently holds it.
 */
package net.soldelio.pfrankups.client.mixin;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.multiplayer.ClientAdvancements;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Provides read access to Minecraft's client advancement progress map.
 */
@Mixin(ClientAdvancements.class)
public interface ClientAdvancementsAccessor {
    @Accessor("progress")
    Map<AdvancementHolder, AdvancementProgress> pfrankups$getProgress();
}
