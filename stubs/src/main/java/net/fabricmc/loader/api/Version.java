// Stand-in for Fabric Loader's Version, for the stand-in host in stubs/.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
