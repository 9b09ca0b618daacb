// Stand-in for Fabric API's PacketSender (the mod receives one on join and sends nothing through it),
// for the stand-in host in stubs/.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
