package net.soldelio.pfrankups.model;

import java.util.ArrayList;
import java.util.List;

public class Prestige {
    private String id;

    // Friendly name shown to the player.
    private String displayName;

    private List<Rank> ranks = new ArrayList<>();

    // Requirements of the prestige itself, beside those of its ranks.
    private List<Requirement> requirements = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Rank> getRanks() {
        if (ranks == null) {
            ranks = new ArrayList<>();
        }
        return ranks;
    }

    public List<Requirement> getRequirements() {
        if (requirements == null) {
            requirements = new ArrayList<>();
        }
        return requirements;
    }
}
