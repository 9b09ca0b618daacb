// Stand-in for Minecraft's DisconnectionDetails, for the stand-in host in stubs/.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

/**
 * Minecraft's record has further optional fields beside the reason.
 */
public record DisconnectionDetails(Component reason) {
}
