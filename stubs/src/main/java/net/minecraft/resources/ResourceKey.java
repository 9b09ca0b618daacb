// Stand-in for Minecraft's ResourceKey, for the stand-in host in stubs/.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
