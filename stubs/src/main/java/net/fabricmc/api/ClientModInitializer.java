// Stand-in for Fabric Loader's client entrypoint type, for the stand-in host in stubs/.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
