/*
 * Builds the mod's active configuration at startup and stores it as three JSON files under the
 * Fabric config directory: progression definitions in data/ranks.json, and player selections and
 * settings in player/player.json and player/settings.json. load reads the bundled defaults from
 * the classpath and migrates a single legacy ranks.json once. It then reads the saved player and
 * settings files and compares the saved progression version with the bundled one, backing up the
 * split files when they differ. The bundled data and saved state go through
 * ConfigSynchronizer.synchronize, and save writes the result back on every load. All state lives
 * on disk; the class holds only constant paths and one shared Gson instance.
 */
package net.soldelio.pfrankups.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.soldelio.pfrankups.model.Prestige;
import net.soldelio.pfrankups.ui.ScreenSize;

public final class RankConfigLoader {
    /**
     * Shared by every read and write here; pretty printing writes the files multi-line and
     * indented.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Root folder for every path below; createDirectories creates it as a parent of the three
     * subfolders.
     */
    private static final Path CONFIG_DIRECTORY =
        FabricLoader.getInstance().getConfigDir().resolve("pfrankups");

    private static final Path DATA_DIRECTORY =
        CONFIG_DIRECTORY.resolve("data");

    private static final Path PLAYER_DIRECTORY =
        CONFIG_DIRECTORY.resolve("player");

    private static final Path BACKUP_DIRECTORY =
        CONFIG_DIRECTORY.resolve("backups");

    private static final Path PROGRESSION_FILE =
        DATA_DIRECTORY.resolve("ranks.json");

    private static final Path PLAYER_FILE =
        PLAYER_DIRECTORY.resolve("player.json");

    private static final Path SETTINGS_FILE =
        PLAYER_DIRECTORY.resolve("settings.json");

    /**
     * Sits directly in the root folder rather than under data/; only migrateLegacyConfigIfNeeded
     * reads it, and it is deleted after a completed migration.
     */
    private static final Path LEGACY_CONFIG_FILE =
        CONFIG_DIRECTORY.resolve("ranks.json");

    private static final Path LEGACY_BACKUP_FILE =
        BACKUP_DIRECTORY.resolve("ranks.legacy.json");

    /**
     * The three before-update backups are overwritten on each version change, so only the state
     * from just before the latest update is kept.
     */
    private static final Path PROGRESSION_BACKUP_FILE =
        BACKUP_DIRECTORY.resolve("ranks.before-update.json");

    private static final Path PLAYER_BACKUP_FILE =
        BACKUP_DIRECTORY.resolve("player.before-update.json");

    private static final Path SETTINGS_BACKUP_FILE =
        BACKUP_DIRECTORY.resolve("settings.before-update.json");

    /**
     * The leading slash makes getResourceAsStream resolve this from the classpath root rather than
     * this class's package.
     */
    private static final String DEFAULT_CONFIG_RESOURCE =
        "/assets/pfrankups/default_ranks.json";

    private RankConfigLoader() {
    }

    /**
     * Never throws: any IOException, including JSON syntax errors wrapped by readJson, is logged
     * and replaced by a new RankConfig from its no-argument constructor. Files already written
     * before the failure stay as they are.
     */
    public static RankConfig load() {
        try {
            createDirectories();

            // Bundled defaults load first because migration, the version comparison and
            // synchronization all take their progression from them. A missing resource or a blank
            // configVersion aborts the whole load.
            RankConfig bundledConfig = loadBundledDefaultConfig();
            validateBundledVersion(bundledConfig);

            // Migration runs before the split files are read so that the player.json and
            // settings.json it writes are picked up just below.
            migrateLegacyConfigIfNeeded(bundledConfig);

            PlayerData savedPlayer = loadPlayerData();
            SettingsData savedSettings = loadSettingsData();

            // Pairs the bundled progression with the saved player and settings; the progression
            // file on disk is consulted only for its version.
            RankConfig savedState = new RankConfig(
                bundledConfig.getProgressionData(),
                savedPlayer,
                savedSettings
            );

            String savedVersion = loadSavedProgressionVersion();
            String bundledVersion = bundledConfig.getConfigVersion();

            // Example: saved "1.2" and bundled "1.3" differ, so the flag is set and the log shows
            // "1.2 -> 1.3"; a missing file or blank version shows "Legacy -> 1.3". Objects.equals
            // compares exact text, so "1.3" and "1.3.0" count as different.
            boolean needsSynchronization =
                savedVersion == null
                    || savedVersion.isBlank()
                    || !Objects.equals(savedVersion, bundledVersion);

            if (needsSynchronization) {
                String displayedVersion =
                    savedVersion == null || savedVersion.isBlank()
                        ? "Legacy"
                        : savedVersion;

                System.out.println(
                    "PfRankups progression update detected: "
                        + displayedVersion
                        + " -> "
                        + bundledVersion
                );

                // Backups are taken here, before save below overwrites the split files.
                backupSplitFiles();
            } else {
                System.out.println(
                    "PfRankups bundled progression version "
                        + bundledVersion
                        + " is current."
                );
            }

            // Synchronization runs on both branches; the flag only controls backups and log
            // messages.
            RankConfig activeConfig = ConfigSynchronizer.synchronize(
                bundledConfig,
                savedState
            );

            // Saving even when versions match rewrites all three files in Gson's current output
            // form.
            save(activeConfig);

            if (needsSynchronization) {
                System.out.println(
                    "PfRankups progression was replaced with the newest bundled defaults."
                );

                System.out.println("Player selections and settings were preserved.");
            } else {
                System.out.println("PfRankups configuration loaded successfully.");
            }

            return activeConfig;
        } catch (IOException exception) {
            System.err.println("PfRankups could not load its configuration.");
            exception.printStackTrace();

            return new RankConfig();
        }
    }

    /**
     * Writes the three files in order, truncating each; an IOException on a later file leaves the
     * earlier ones already replaced.
     */
    public static void save(RankConfig config) throws IOException {
        if (config == null) {
            throw new IOException("Cannot save a null RankConfig.");
        }

        createDirectories();

        writeJson(PROGRESSION_FILE, config.getProgressionData());
        writeJson(PLAYER_FILE, config.getPlayer());
        writeJson(SETTINGS_FILE, config.getSettings());
    }

    /**
     * A missing file and a file Gson reads as null, such as an empty one, both yield a default
     * PlayerData; malformed JSON throws through readJson instead.
     */
    private static PlayerData loadPlayerData() throws IOException {
        PlayerData playerData;

        if (Files.exists(PLAYER_FILE)) {
            playerData = readJson(PLAYER_FILE, PlayerData.class);
        } else {
            playerData = new PlayerData();
        }

        if (playerData == null) {
            playerData = new PlayerData();
        }

        // Return values are discarded; these calls matter only for whatever effect the getters
        // have on the instance.
        playerData.getSelectedPrestiges();
        playerData.getSelectedRanks();
        playerData.getManualRequirementOverrides();

        return playerData;
    }

    private static SettingsData loadSettingsData() throws IOException {
        SettingsData settingsData;

        if (Files.exists(SETTINGS_FILE)) {
            settingsData = readJson(SETTINGS_FILE, SettingsData.class);
        } else {
            settingsData = new SettingsData();
        }

        if (settingsData == null) {
            settingsData = new SettingsData();
        }

        settingsData.getScreenSize();

        return settingsData;
    }

    /**
     * Reads only configVersion through ProgressionVersionData; Gson skips the file's other fields.
     * Returns null for a missing file, an empty file or an absent field, and load reports each of
     * these as "Legacy".
     */
    private static String loadSavedProgressionVersion() throws IOException {
        if (Files.notExists(PROGRESSION_FILE)) {
            return null;
        }

        ProgressionVersionData versionData =
            readJson(PROGRESSION_FILE, ProgressionVersionData.class);

        if (versionData == null) {
            return null;
        }

        return versionData.getConfigVersion();
    }

    /**
     * Runs only when the legacy root ranks.json exists and neither split player file does, so once
     * either split file exists it never runs again, even if the legacy file remains.
     */
    private static void migrateLegacyConfigIfNeeded(RankConfig bundledConfig)
        throws IOException {
        boolean splitPlayerDataExists =
            Files.exists(PLAYER_FILE) || Files.exists(SETTINGS_FILE);

        if (splitPlayerDataExists || Files.notExists(LEGACY_CONFIG_FILE)) {
            return;
        }

        System.out.println("PfRankups legacy ranks.json detected.");

        LegacyCombinedConfig legacy =
            readJson(LEGACY_CONFIG_FILE, LegacyCombinedConfig.class);

        if (legacy == null) {
            throw new IOException("Legacy ranks.json was empty or invalid.");
        }

        PlayerData legacyPlayer = legacy.getPlayer();
        SettingsData legacySettings = legacy.getSettings();

        // A legacy file with no settings object gets default settings, taking its screen size from
        // the legacy player data when one is present.
        if (legacySettings == null) {
            legacySettings = new SettingsData();

            ScreenSize legacyScreenSize = legacyPlayer.getLegacyScreenSize();

            if (legacyScreenSize != null) {
                legacySettings.setScreenSize(legacyScreenSize);
            }
        }

        // Legacy prestige definitions are dropped; only the legacy player and settings are carried
        // over, next to the bundled progression.
        RankConfig legacyPlayerState = new RankConfig(
            bundledConfig.getProgressionData(),
            legacyPlayer,
            legacySettings
        );

        RankConfig migratedConfig =
            ConfigSynchronizer.synchronize(bundledConfig, legacyPlayerState);

        save(migratedConfig);

        // The copy is made only after the migrated files are saved, and the original is deleted
        // last, so a failure before this point leaves the legacy file in place.
        Files.copy(
            LEGACY_CONFIG_FILE,
            LEGACY_BACKUP_FILE,
            StandardCopyOption.REPLACE_EXISTING
        );

        Files.delete(LEGACY_CONFIG_FILE);

        System.out.println("PfRankups legacy player data migrated successfully.");
        System.out.println(
            "Legacy progression definitions were replaced with bundled defaults."
        );
        System.out.println("Legacy backup: " + LEGACY_BACKUP_FILE);
    }

    /**
     * Returns the bundled progression wrapped with blank PlayerData and SettingsData, which serve
     * only to fill the RankConfig.
     */
    private static RankConfig loadBundledDefaultConfig() throws IOException {
        InputStream inputStream =
            RankConfigLoader.class.getResourceAsStream(DEFAULT_CONFIG_RESOURCE);

        if (inputStream == null) {
            throw new IOException(
                "Bundled default config was not found at: " + DEFAULT_CONFIG_RESOURCE
            );
        }

        // Try-with-resources closes the reader and, through it, the resource stream.
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            ProgressionData progressionData =
                GSON.fromJson(reader, ProgressionData.class);

            // Gson returns null for an empty resource, and that is treated as fatal.
            if (progressionData == null) {
                throw new IOException("Bundled progression config was empty.");
            }

            progressionData.getPrestiges();

            return new RankConfig(
                progressionData,
                new PlayerData(),
                new SettingsData()
            );
        }
    }

    /**
     * Throws unless configVersion is non-null and non-blank, so "" or "   " fails; load's
     * comparison needs a real bundled value to compare against.
     */
    private static void validateBundledVersion(RankConfig bundledConfig)
        throws IOException {
        String version = bundledConfig.getConfigVersion();

        if (version != null && !version.isBlank()) {
            return;
        }

        throw new IOException("Bundled default config is missing configVersion.");
    }

    /**
     * Each copy is skipped when its source is absent, so a first run with no saved files creates
     * no backups.
     */
    private static void backupSplitFiles() throws IOException {
        copyIfExists(PROGRESSION_FILE, PROGRESSION_BACKUP_FILE);
        copyIfExists(PLAYER_FILE, PLAYER_BACKUP_FILE);
        copyIfExists(SETTINGS_FILE, SETTINGS_BACKUP_FILE);
    }

    private static void copyIfExists(Path source, Path destination)
        throws IOException {
        if (!Files.exists(source)) {
            return;
        }

        Files.copy(source, destination, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Files.createDirectories also creates missing parents and does nothing for folders that
     * already exist, so repeated calls are harmless.
     */
    private static void createDirectories() throws IOException {
        Files.createDirectories(DATA_DIRECTORY);
        Files.createDirectories(PLAYER_DIRECTORY);
        Files.createDirectories(BACKUP_DIRECTORY);
    }

    /**
     * Wraps Gson's JsonParseException in an IOException so malformed files reach the catch in
     * load; an empty file returns null instead, and each caller handles that.
     */
    private static <T> T readJson(Path path, Class<T> dataType)
        throws IOException {
        try (Reader reader =
                 Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, dataType);
        } catch (JsonParseException exception) {
            throw new IOException("Invalid JSON in " + path, exception);
        }
    }

    /**
     * Overwrites the target in place; the default open options truncate an existing file.
     */
    private static void writeJson(Path path, Object data) throws IOException {
        try (Writer writer =
                 Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    /**
     * Minimal view of the progression file that maps only its top-level configVersion.
     */
    private static final class ProgressionVersionData {
        private String configVersion;

        private String getConfigVersion() {
            return configVersion;
        }
    }

    /**
     * Shape of the older single file that held progression and player state together. Field
     * initializers apply to keys absent from the JSON; settings has none, so a missing key stays
     * null and triggers the screen-size fallback during migration.
     */
    private static final class LegacyCombinedConfig {
        private String configVersion;
        private List<Prestige> prestiges = new ArrayList<>();
        private PlayerData player = new PlayerData();
        private SettingsData settings;

        private String getConfigVersion() {
            return configVersion;
        }

        private List<Prestige> getPrestiges() {
            if (prestiges == null) {
                prestiges = new ArrayList<>();
            }

            return prestiges;
        }

        /**
         * Also replaces an explicit JSON null with a default instance, so migration can call
         * getLegacyScreenSize without a null check.
         */
        private PlayerData getPlayer() {
            if (player == null) {
                player = new PlayerData();
            }

            return player;
        }

        private SettingsData getSettings() {
            return settings;
        }
    }
}
