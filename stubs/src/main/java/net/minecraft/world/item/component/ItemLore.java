// Stand-in for Minecraft's ItemLore, for the stand-in host in stubs/.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
