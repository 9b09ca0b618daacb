package net.soldelio.pfrankups;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.soldelio.pfrankups.ui.PfRankupScreen;
import standin.Console;

/**
 * Starts the stand-in game with the mod, once per test class (each class runs in its own JVM), in a fresh
 * game directory under target/games, and plays typed lines as the README's start does.
 */
public final class StandInGame {
    /**
     * Stays null until a start succeeds, so later calls in the same JVM return early.
     */
    private static Path gameDir;

    private StandInGame() {
    }

    /**
     * Hook that writes saved files or mods into the game directory before the game boots.
     */
    public interface GameDirSetup {
        void prepare(Path gameDir) throws IOException;
    }

    public static synchronized void start(Class<?> testClass) {
        start(testClass, dir -> { });
    }

    /** Starts the game once; setup runs on the empty game directory first (saved files, mods). */
    public static synchronized void start(Class<?> testClass, GameDirSetup setup) {
        // A second call returns at once. A different class or setup passed here is ignored.
        if (gameDir != null) {
            return;
        }
        try {
            Path dir = Path.of("target", "games", testClass.getSimpleName()).toAbsolutePath();
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    // Files are deleted in reverse order so that children go before their
                    // directories, since Files.delete fails on a directory that is not empty.
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(file);
                    }
                }
            }
            Files.createDirectories(dir);
            // Setup runs before the boot, so the mod sees the prepared files at start.
            setup.prepare(dir);
            Console.boot(dir);
            // Set only after a successful boot, so a failed start leaves it null and the next call
            // tries again.
            gameDir = dir;
        } catch (Exception exception) {
            throw new IllegalStateException("The stand-in game did not start", exception);
        }
    }

    /** Plays the lines in order and returns all that they printed. */
    public static String play(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            // The outputs are joined with no separator added between lines.
            printed.append(Console.run(line));
        }
        return printed.toString();
    }

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    public static Path file(String relativePath) {
        // This throws NullPointerException if called before start.
        return gameDir.resolve(relativePath);
    }

    public static String read(String relativePath) {
        try {
            return Files.readString(file(relativePath), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Opens the checklist with R (past Help the first time) and returns it once its statistics arrived. */
    public static String openChecklist() {
        play("press r");
        // The first opening shows Help instead, and Done moves past it.
        if (!(screen() instanceof PfRankupScreen)) {
            play("click Done");
        }
        // Two ticks let the statistics arrive before the dump is taken.
        return play("tick 2", "screen");
    }

    /** Clicks the visible Pin or Unpin button on the row of the visible widget whose label holds the text. */
    public static String clickPinBeside(String screen, String label) {
        // Group 1 is the row's y. The label may be any part of a button text, and the first match
        // wins.
        Matcher row = Pattern.compile("(?m)widget Button \"[^\"]*" + Pattern.quote(label) + "[^\"]*\" #\\w+ at \\d+,(\\d+) \\d+x\\d+$")
                .matcher(screen);
        assertTrue(row.find(), screen);
        // The Pin button must be at exactly the same y as the row.
        Matcher pin = Pattern.compile("(?m)widget Button \"(Pin|Unpin)\" #\\w+ at (\\d+)," + row.group(1) + " (\\d+)x(\\d+)$")
                .matcher(screen);
        assertTrue(pin.find(), screen);
        // Clicks the centre: a pin at 300,40 sized 40x20 is clicked at 320 50.
        int x = Integer.parseInt(pin.group(2)) + Integer.parseInt(pin.group(3)) / 2;
        int y = Integer.parseInt(row.group(1)) + Integer.parseInt(pin.group(4)) / 2;
        return play("click " + x + " " + y, "screen");
    }
}
