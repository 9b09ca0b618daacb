/*
 * Holds one process-wide RankConfig in static state, loaded by initialize and swapped by
 * replaceRankConfig or reloadRankConfig. Each swap is followed by a fresh validation whose report
 * is cached and printed to the console. Most accessors require initialize to have run and throw
 * IllegalStateException otherwise, while reloadRankConfig loads regardless.
 */
package net.soldelio.pfrankups.config;

import java.io.IOException;

import net.soldelio.pfrankups.validation.ProfileValidator;
import net.soldelio.pfrankups.validation.ValidationReport;

/**
 * Main gateway for reading and replacing the active progression configuration.
 */
public final class ConfigManager {
    /**
     * Null until the first load; ensureInitialized tests exactly this.
     */
    private static RankConfig rankConfig;
    /**
     * Recomputed after each assignment of rankConfig, so it describes the config currently held.
     */
    private static ValidationReport lastValidationReport;

    private ConfigManager() {
    }

    /**
     * Loads the configuration once.
     */
    public static void initialize() {
        // A second call keeps the existing config, including in-memory changes, instead of loading
        // again.
        if (rankConfig != null) {
            System.out.println("PfRankups ConfigManager was already initialized.");
            return;
        }

        rankConfig = RankConfigLoader.load();
        validateCurrentRankConfig();
        System.out.println("PfRankups ConfigManager initialized.");
    }

    public static RankConfig getRankConfig() {
        ensureInitialized();
        return rankConfig;
    }

    public static ValidationReport getLastValidationReport() {
        ensureInitialized();
        // Validates lazily when no report has been cached yet.
        if (lastValidationReport == null) {
            validateCurrentRankConfig();
        }
        return lastValidationReport;
    }

    public static boolean isCurrentRankConfigValid() {
        return getLastValidationReport().isValid();
    }

    /**
     * Saves the active rank configuration.
     *
     * @return true when the configuration was saved successfully
     */
    public static boolean saveRankConfig() {
        ensureInitialized();
        try {
            // On failure the in-memory config stays as it is; only the false return tells the
            // caller nothing was written.
            RankConfigLoader.save(rankConfig);
            return true;
        } catch (IOException exception) {
            System.err.println("PfRankups ConfigManager could not save configuration data.");
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the active rank configuration and stores it.
     *
     * @return true when the new configuration was saved successfully
     */
    public static boolean replaceRankConfig(RankConfig newRankConfig) {
        if (newRankConfig == null) {
            System.err.println("PfRankups refused to replace RankConfig with null.");
            return false;
        }

        // The new config becomes active and is validated before saving, so it stays active even
        // when saving fails and false is returned; the validation result does not block the save.
        rankConfig = newRankConfig;
        validateCurrentRankConfig();
        return saveRankConfig();
    }

    /**
     * Reloads the rank configuration and validates it again.
     */
    public static RankConfig reloadRankConfig() {
        // Does not call ensureInitialized, so it also works as a first load.
        rankConfig = RankConfigLoader.load();
        validateCurrentRankConfig();
        System.out.println("PfRankups rank configuration reloaded.");
        return rankConfig;
    }

    private static void validateCurrentRankConfig() {
        ProfileValidator validator = new ProfileValidator();
        lastValidationReport = validator.validate(rankConfig);
        lastValidationReport.printToConsole("PfRankups");
    }

    private static void ensureInitialized() {
        if (rankConfig == null) {
            throw new IllegalStateException("PfRankups ConfigManager has not been initialized.");
        }
    }
}
