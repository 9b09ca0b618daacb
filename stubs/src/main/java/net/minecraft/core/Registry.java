// Stand-in for Minecraft's Registry, for the stand-in host in stubs/.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public interface Registry<T> {
    Optional<T> getOptional(Identifier id);

    Identifier getKey(T value);
}
