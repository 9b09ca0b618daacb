/*
 * Describes a known server: an id, a shown name and an address test.
 */
package net.soldelio.pfrankups.profile;

public interface ServerProfile {
    String getId();

    String getDisplayName();

    boolean matchesServerAddress(String serverAddress);
}
