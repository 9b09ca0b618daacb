/*
 * Recognises the PeacefulFarms server by normalising the connection address and comparing it
 * exactly with a fixed host list. A null or blank address never matches.
 */
package net.soldelio.pfrankups.profile.peacefulfarms;

import java.util.List;

import net.soldelio.pfrankups.profile.ServerProfile;

public final class PeacefulFarmsProfile implements ServerProfile {
    public static final String PROFILE_ID = "peacefulfarms";
    public static final String DISPLAY_NAME = "PeacefulFarms";

    private static final List<String> SERVER_ADDRESSES = List.of(
            "play.peacefulfarms.net"
    );

    @Override
    public String getId() {
        return PROFILE_ID;
    }

    @Override
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    @Override
    public boolean matchesServerAddress(String serverAddress) {
        String normalizedAddress = normalizeAddress(serverAddress);

        if (normalizedAddress == null) {
            return false;
        }

        for (String supportedAddress : SERVER_ADDRESSES) {
            if (normalizedAddress.equals(supportedAddress)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for null or blank input. Otherwise it trims and lowercases the address, drops a
     * single port suffix, then removes any trailing dots.
     */
    private String normalizeAddress(String serverAddress) {
        if (serverAddress == null) {
            return null;
        }

        String normalized = serverAddress.trim().toLowerCase();

        if (normalized.isBlank()) {
            return null;
        }

        int portSeparator = normalized.lastIndexOf(':');

        // A port is stripped only when there is exactly one colon and it is not the first
        // character, so an address with several colons is left whole. For example, "
        // Play.PeacefulFarms.net.:25565" becomes "play.peacefulfarms.net." here and then
        // "play.peacefulfarms.net" after the dot loop.
        if (portSeparator > 0 && normalized.indexOf(':') == portSeparator) {
            normalized = normalized.substring(0, portSeparator);
        }

        while (normalized.endsWith(".")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }

        return normalized;
    }
}
