// Stand-in for Minecraft's ClientboundAwardStatsPacket, for the stand-in host in stubs/.
package net.minecraft.network.protocol.game;

import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.stats.Stat;

public record ClientboundAwardStatsPacket(Map<Stat<?>, Integer> stats) implements Packet<Object> {
}
