// Stand-in for Minecraft's DataComponentType, for the stand-in host in stubs/.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
