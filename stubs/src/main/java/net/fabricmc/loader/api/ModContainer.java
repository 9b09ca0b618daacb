// Stand-in for Fabric Loader's ModContainer, for the stand-in host in stubs/.
package net.fabricmc.loader.api;

public interface ModContainer {
    ModMetadata getMetadata();
}
