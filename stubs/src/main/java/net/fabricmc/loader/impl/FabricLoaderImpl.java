// Stand-in for Fabric Loader: finds mods through fabric.mod.json on the class path and in
// <gameDir>/mods/*.jar, and calls their "client" entrypoints, for the stand-in host in stubs/.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;
import net.fabricmc.loader.api.Version;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of("");

    private record Mod(String id, String version, List<String> clientEntrypoints, ClassLoader loader)
            implements ModContainer, ModMetadata, Version {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public Version getVersion() {
            return this;
        }

        @Override
        public String getFriendlyString() {
            return version;
        }
    }

    /** Finds the mods for this game directory. */
    public void load(Path gameDir) throws IOException {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        mods.clear();
        ClassLoader classPath = Thread.currentThread().getContextClassLoader();
        readMods(classPath);

        Path modsDir = this.gameDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (DirectoryStream<Path> jars = Files.newDirectoryStream(modsDir, "*.jar")) {
                for (Path jar : jars) {
                    readMods(new URLClassLoader(new URL[] {jar.toUri().toURL()}, null) {
                        @Override
                        protected Class<?> findClass(String name) throws ClassNotFoundException {
                            try {
                                return super.findClass(name);
                            } catch (ClassNotFoundException notInJar) {
                                return classPath.loadClass(name);
                            }
                        }
                    });
                }
            }
        }
    }

    private void readMods(ClassLoader loader) throws IOException {
        Enumeration<URL> files = loader.getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<String> client = new ArrayList<>();
                JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                if (entrypoints.has("client")) {
                    for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                        client.add(entrypoint.isJsonObject()
                                ? entrypoint.getAsJsonObject().get("value").getAsString()
                                : entrypoint.getAsString());
                    }
                }
                String id = json.get("id").getAsString();
                // A later mod with the same ID replaces the earlier one here without notice,
                // whereas Fabric Loader reports duplicate mod IDs as an error.
                mods.put(id, new Mod(id, json.get("version").getAsString(), client, loader));
            }
        }
    }

    /** Calls onInitializeClient() of every "client" entrypoint, in mod order. */
    public void invokeClientEntrypoints() throws ReflectiveOperationException {
        for (Mod mod : mods.values()) {
            for (String className : mod.clientEntrypoints()) {
                // Loads the named class and calls its no-argument constructor, so only plain class
                // names work here. Fabric's default language adapter also accepts Class::member
                // references.
                Class<?> type = Class.forName(className, true, mod.loader());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        // Only resolves the path, whereas Fabric Loader's getConfigDir also creates the folder
        // when it is missing.
        return gameDir.resolve("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }
}
