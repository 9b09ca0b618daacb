package net.soldelio.pfrankups;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import standin.Console;

/**
 * Starts the stand-in game with the mod, once per test class (each class runs in its own JVM), in a fresh
 * game directory under target/games, and plays typed lines as the README's start does.
 */
public final class StandInGame {
    private static Path gameDir;

    private StandInGame() {
    }

    public interface GameDirSetup {
        void prepare(Path gameDir) throws IOException;
    }

    public static synchronized void start(Class<?> testClass) {
        start(testClass, dir -> { });
    }

    /** Starts the game once; setup runs on the empty game directory first (saved files, mods). */
    public static synchronized void start(Class<?> testClass, GameDirSetup setup) {
        if (gameDir != null) {
            return;
        }
        try {
            Path dir = Path.of("target", "games", testClass.getSimpleName()).toAbsolutePath();
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(file);
                    }
                }
            }
            Files.createDirectories(dir);
            setup.prepare(dir);
            Console.boot(dir);
            gameDir = dir;
        } catch (Exception exception) {
            throw new IllegalStateException("The stand-in game did not start", exception);
        }
    }

    /** Plays the lines in order and returns all that they printed. */
    public static String play(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            printed.append(Console.run(line));
        }
        return printed.toString();
    }

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    public static Path file(String relativePath) {
        return gameDir.resolve(relativePath);
    }

    public static String read(String relativePath) {
        try {
            return Files.readString(file(relativePath), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
