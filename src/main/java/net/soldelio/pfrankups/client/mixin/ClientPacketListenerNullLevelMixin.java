/*
 * Hooks the play packet listener so entity-removal and entity-motion packets are dropped while the
 * listener's own level field is null, with warnings logged at most once per five seconds. Also
 * tells StatisticRefreshTracker each time a statistics packet has been handled.
 */
package net.soldelio.pfrankups.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundAwardStatsPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.soldelio.pfrankups.client.PfRankupsClient;
import net.soldelio.pfrankups.progress.StatisticRefreshTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerNullLevelMixin {
    @Unique
    private static final long PFRANKUPS_LOG_INTERVAL_MILLISECONDS = 5000L;
    @Unique
    private static volatile long pfrankups$lastNullLevelLogAt;

    @Shadow
    private ClientLevel level;

    @Inject(
            method = "handleRemoveEntities",
            at = @At("HEAD"),
            cancellable = true
    )
    private void pfrankups$ignoreRemoveEntitiesWithoutLevel(
            ClientboundRemoveEntitiesPacket packet,
            CallbackInfo callbackInfo
    ) {
        // Tests the listener's own field rather than Minecraft's level; logAndCancel logs both so
        // they can be compared.
        if (this.level == null) {
            logAndCancel("ClientboundRemoveEntitiesPacket", callbackInfo);
        }
    }

    /**
     * Injected at TAIL, so the response is recorded only after the vanilla handler body has run to
     * its end.
     */
    @Inject(method = "handleAwardStats", at = @At("TAIL"))
    private void pfrankups$recordStatisticsResponse(
            ClientboundAwardStatsPacket packet,
            CallbackInfo callbackInfo
    ) {
        StatisticRefreshTracker.recordResponse();
    }

    @Inject(
            method = "handleSetEntityMotion",
            at = @At("HEAD"),
            cancellable = true
    )
    private void pfrankups$ignoreEntityMotionWithoutLevel(
            ClientboundSetEntityMotionPacket packet,
            CallbackInfo callbackInfo
    ) {
        if (this.level == null) {
            logAndCancel("ClientboundSetEntityMotionPacket", callbackInfo);
        }
    }

    private void logAndCancel(String packetType, CallbackInfo callbackInfo) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel minecraftLevel = minecraft.level;
        Object player = minecraft.player;
        ClientPacketListener connection = minecraft.getConnection();
        long now = System.currentTimeMillis();

        // For example, a log at 20000 ms suppresses logs for skips at 21000 and 24999 ms; a skip
        // at 25000 ms logs again.
        if (now - pfrankups$lastNullLevelLogAt >= PFRANKUPS_LOG_INTERVAL_MILLISECONDS) {
            pfrankups$lastNullLevelLogAt = now;
            PfRankupsClient.LOGGER.warn(
                    "PfRankups ignored {} because ClientPacketListener.level was null. "
                            + "minecraft.level={}, player={}, connection={}, thread={}.",
                    packetType,
                    minecraftLevel == null ? "null" : minecraftLevel.dimension().identifier(),
                    player == null ? "null" : "present",
                    connection == null ? "null" : "present",
                    Thread.currentThread().getName()
            );
        }

        // The packet is cancelled on every call, whether or not the warning was written.
        callbackInfo.cancel();
    }
}
