// Stand-in host's weaving of the mixin configs: a java agent that reads every fabric.mod.json on the class path,
// finds the mixin classes of its mixin configs and weaves them into their targets as those are loaded.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        Map<String, List<byte[]>> mixinsByTarget;
        try {
            mixinsByTarget = findMixins(ClassLoader.getSystemClassLoader());
        } catch (Exception e) {
            System.err.println("[standin] FAILED to read the mixin configs; no mixins will be applied");
            e.printStackTrace();
            return;
        }
        inst.addTransformer(new Transformer(mixinsByTarget));
    }

    /** Mixin class files of all mixin configs named by the fabric.mod.json files, keyed by target internal name. */
    public static Map<String, List<byte[]>> findMixins(ClassLoader loader) throws IOException {
        Map<String, List<byte[]>> mixinsByTarget = new HashMap<>();
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = readJson(mods.nextElement().openStream()).getAsJsonObject();
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                // The environment field of an object entry is ignored, so every config is read,
                // whereas Fabric Loader skips a config whose environment does not match the side.
                String configName = entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString()
                        : entry.getAsString();
                JsonObject config = readJson(resource(loader, configName)).getAsJsonObject();
                String pkg = config.get("package").getAsString();
                // Only the mixins and client lists are read, so a config's server list, which
                // Mixin applies on a dedicated server, is never woven here.
                for (String list : new String[] {"mixins", "client"}) {
                    JsonArray names = config.getAsJsonArray(list);
                    if (names == null) {
                        continue;
                    }
                    for (JsonElement name : names) {
                        String path = (pkg + "." + name.getAsString()).replace('.', '/') + ".class";
                        byte[] bytes;
                        try (InputStream in = resource(loader, path)) {
                            bytes = in.readAllBytes();
                        }
                        for (String target : MixinWeaver.targetsOf(bytes)) {
                            mixinsByTarget.computeIfAbsent(target, t -> new ArrayList<>()).add(bytes);
                        }
                    }
                }
            }
        }
        return mixinsByTarget;
    }

    private static InputStream resource(ClassLoader loader, String name) throws IOException {
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Resource not found on the class path: " + name);
        }
        return in;
    }

    private static JsonElement readJson(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static final class Transformer implements ClassFileTransformer {
        private final Map<String, List<byte[]>> mixinsByTarget;

        Transformer(Map<String, List<byte[]>> mixinsByTarget) {
            this.mixinsByTarget = mixinsByTarget;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            List<byte[]> mixins = className == null ? null : mixinsByTarget.get(className);
            if (mixins == null) {
                return null;
            }
            try {
                return MixinWeaver.weave(bytes, mixins);
            } catch (Throwable t) {
                System.err.println("[standin] FAILED to weave mixins into " + className
                        + "; the class is left unchanged");
                t.printStackTrace();
                return null;
            }
        }
    }
}
