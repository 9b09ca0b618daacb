// Stand-in for Minecraft's ClientboundSetEntityMotionPacket, for the stand-in host in stubs/.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityMotionPacket(int id, double xa, double ya, double za) implements Packet<Object> {
}
