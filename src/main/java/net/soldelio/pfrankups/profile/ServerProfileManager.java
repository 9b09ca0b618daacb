/*
 * Keeps a fixed list of built-in server profiles and one static active profile that every caller
 * shares. detectAndActivate clears the active profile, then activates the first profile whose
 * address test accepts the address. getActiveProfile reports that profile until clearActiveProfile
 * runs or detection runs again.
 */
package net.soldelio.pfrankups.profile;

import java.util.List;
import java.util.Optional;

import net.soldelio.pfrankups.profile.peacefulfarms.PeacefulFarmsProfile;

public final class ServerProfileManager {
    private static final List<ServerProfile> BUILT_IN_PROFILES = List.of(
            new PeacefulFarmsProfile()
    );

    private static ServerProfile activeProfile;

    private ServerProfileManager() {
    }

    // Checks whether the current server address matches a known server profile.
    // If it does, that profile becomes active.
    public static Optional<ServerProfile> detectAndActivate(String serverAddress) {
        // Clearing first means a failed detection leaves no profile from an earlier server active.
        activeProfile = null;

        for (ServerProfile profile : BUILT_IN_PROFILES) {
            if (profile.matchesServerAddress(serverAddress)) {
                activeProfile = profile;
                return Optional.of(profile);
            }
        }

        return Optional.empty();
    }

    // Clears any active server-specific profile.
    public static void clearActiveProfile() {
        activeProfile = null;
    }

    public static Optional<ServerProfile> getActiveProfile() {
        return Optional.ofNullable(activeProfile);
    }

    public static List<ServerProfile> getBuiltInProfiles() {
        return BUILT_IN_PROFILES;
    }
}
