// Stand-in for Minecraft's Stat: one statistic of a type, for the stand-in host in stubs/.
package net.minecraft.stats;

public final class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }
}
