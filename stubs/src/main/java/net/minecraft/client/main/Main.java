// The stand-in host's start: `Main [--gameDir DIR] [FILE]` starts the game with the mods found on the
// class path, then plays the typed lines from FILE or standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Console;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's entry point, this opens no window; each argument but --gameDir and its
     * value sets the script path, the last one winning.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        Path script = null;
        for (int index = 0; index < args.length; index++) {
            if (args[index].equals("--gameDir")) {
                gameDir = Path.of(args[++index]);
            } else {
                script = Path.of(args[index]);
            }
        }
        Files.createDirectories(gameDir);
        Console.boot(gameDir);

        boolean echo = script != null || System.console() == null;
        try (BufferedReader input = script != null
                ? Files.newBufferedReader(script, StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
                if (line.isBlank() || line.trim().startsWith("#")) {
                    continue;
                }
                if (echo) {
                    System.out.println("> " + line.trim());
                }
                Console.run(line);
            }
        }
        System.exit(0);
    }
}
