// Stand-in for Minecraft's StatType: the statistics of one category, over a registry,
// for the stand-in host in stubs/.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;

public final class StatType<T> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(Registry<T> registry) {
        this.registry = registry;
    }

    public Registry<T> getRegistry() {
        return registry;
    }

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, key -> new Stat<>(this, key));
    }
}
