// Stand-in for Minecraft's Language: reads assets/<namespace>/lang/en_us.json from the class path for
// every loaded mod's namespace and fills %s, %1$s and %%, for the stand-in host in stubs/.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;

public final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Language instance;

    private final Map<String, String> translations = new HashMap<>();

    /**
     * This loads only the en_us files, once, on first use, while the game's instance follows the
     * chosen language and is replaced on each resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load("minecraft");
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                instance.load(mod.getMetadata().getId());
            }
        }
        return instance;
    }

    private void load(String namespace) {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    Map<String, String> read = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    if (read != null) {
                        translations.putAll(read);
                    }
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read the language files of " + namespace, exception);
        }
    }

    public String format(String key, Object... args) {
        String pattern = translations.getOrDefault(key, key);
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                replacement = index < args.length ? asText(args[index]) : "";
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String asText(Object argument) {
        return argument instanceof Component component ? component.getString() : String.valueOf(argument);
    }
}
