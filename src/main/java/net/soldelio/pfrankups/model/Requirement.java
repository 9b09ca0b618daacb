/*
 * Holds one configured requirement: its id, the provider its progress comes from, a player-facing
 * name, the provider key and the target amount. The two provider helpers compare the provider by
 * identity against MANUAL and PEACEFUL_FARMS. hasValidProviderConfiguration checks that a provider
 * and a non-blank key are both set.
 */
package net.soldelio.pfrankups.model;

import net.soldelio.pfrankups.progress.provider.ValueProviderId;

public class Requirement {
    private String id;

    // Determines where this requirement gets its progress from.
    // Examples:
    // MANUAL
    // PEACEFUL_FARMS
    private ValueProviderId providerId;

    // Friendly name shown to the player.
    private String displayName;

    // Full provider key for numeric data.
    private String valueKey;

    // The amount needed to complete this requirement.
    private int requiredAmount;

    /**
     * Leaves every field null and the amount at zero, so isManual and isPeacefulFarmsData both
     * return false until the fields are set.
     */
    public Requirement() {
    }

    public Requirement(
            String id,
            ValueProviderId providerId,
            String displayName,
            String valueKey,
            int requiredAmount
    ) {
        this.id = id;
        this.providerId = providerId;
        this.displayName = displayName;
        this.valueKey = valueKey;
        this.requiredAmount = requiredAmount;
    }

    public String getId() {
        return id;
    }

    public ValueProviderId getProviderId() {
        return providerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValueKey() {
        return valueKey;
    }

    public int getRequiredAmount() {
        return requiredAmount;
    }

    public boolean isManual() {
        return providerId == ValueProviderId.MANUAL;
    }

    public boolean isPeacefulFarmsData() {
        return providerId == ValueProviderId.PEACEFUL_FARMS;
    }

    /**
     * The key is checked for every provider, so a MANUAL requirement with a blank key also fails
     * this check.
     */
    public boolean hasValidProviderConfiguration() {
        return providerId != null
                && valueKey != null
                && !valueKey.isBlank();
    }
}
