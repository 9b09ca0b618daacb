// Stand-in for Minecraft's DeltaTracker, for the stand-in host in stubs/.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1.0F;

    float getGameTimeDeltaPartialTick();
}
