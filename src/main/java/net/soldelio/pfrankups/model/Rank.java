/*
 * Describes one rank by ID, display name and list of requirements; getRequirements swaps a null
 * list for an empty mutable one, so callers can iterate or add to it without a null check.
 */
package net.soldelio.pfrankups.model;

import java.util.ArrayList;
import java.util.List;

public class Rank {
    private String id;

    // Friendly name shown to the player, matching the server's rank name.
    private String displayName;

    private List<Requirement> requirements = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Requirement> getRequirements() {
        if (requirements == null) {
            requirements = new ArrayList<>();
        }
        return requirements;
    }
}
