// Stand-in for Fabric Loader's ModMetadata, for the stand-in host in stubs/.
package net.fabricmc.loader.api;

public interface ModMetadata {
    String getId();

    Version getVersion();
}
