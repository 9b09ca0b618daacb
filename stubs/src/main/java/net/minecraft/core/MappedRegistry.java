// Stand-in for Minecraft's MappedRegistry: ids to values and back, for the stand-in host in stubs/.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    /**
     * Takes a plain id, not Minecraft's ResourceKey, and never freezes, so registering stays open.
     */
    public T register(Identifier id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        byValue.put(value, id);
        return value;
    }

    @Override
    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Identifier getKey(T value) {
        return byValue.get(value);
    }
}
