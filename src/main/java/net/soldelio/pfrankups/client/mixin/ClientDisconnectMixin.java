/*
 * Logs the disconnect reason at the start of onDisconnect on the shared packet listener base, but
 * only for the play-phase listener.
 */
package net.soldelio.pfrankups.client.mixin;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.DisconnectionDetails;
import net.soldelio.pfrankups.client.PfRankupsClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class ClientDisconnectMixin {
    @Inject(
            method = "onDisconnect(Lnet/minecraft/network/DisconnectionDetails;)V",
            at = @At("HEAD")
    )
    private void pfrankups$logDisconnectReason(DisconnectionDetails details, CallbackInfo callbackInfo) {
        // The cast to Object lets the check compile, because the compiler sees this as the
        // unrelated mixin class; other listener kinds return without logging.
        if (!((Object) this instanceof ClientPacketListener)) {
            return;
        }

        PfRankupsClient.LOGGER.info(
                "PfRankups observed Minecraft closing the local play connection. Reason: {}",
                details.reason().getString()
        );
    }
}
