// Stand-in for Minecraft's Holder, for the stand-in host in stubs/.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
