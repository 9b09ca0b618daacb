// Stand-in for Minecraft's AdvancementHolder, for the stand-in host in stubs/.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id) {
}
