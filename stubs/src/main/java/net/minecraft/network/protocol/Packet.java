// Stand-in for Minecraft's Packet, for the stand-in host in stubs/.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
