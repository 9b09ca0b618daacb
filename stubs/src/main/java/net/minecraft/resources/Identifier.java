// Stand-in for Minecraft's Identifier (namespace:path), for the stand-in host in stubs/.
package net.minecraft.resources;

import java.util.Objects;

public final class Identifier {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /**
     * A leading colon leaves an empty namespace, which throws here, whereas the game reads
     * ":stone" as minecraft:stone.
     */
    public static Identifier parse(String text) {
        int separator = text.indexOf(':');
        return separator < 0
                ? withDefaultNamespace(text)
                : new Identifier(text.substring(0, separator), text.substring(separator + 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier identifier
                && namespace.equals(identifier.namespace) && path.equals(identifier.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
