/*
 * Computes a requirement's current amount from the static ValueProviderRegistry. The constructor
 * passes the requirement ids saved in the player config to the registry as checked manual values.
 * getCurrentAmount dispatches on the provider. MANUAL gives all or nothing, PEACEFUL_FARMS uses
 * server data and falls back to the manual check, and any other provider is read by its value key.
 * Statistic refresh requests and the stats snapshot are passed straight through to the registry.
 */
package net.soldelio.pfrankups.progress;

import java.util.HashMap;
import java.util.Map;

import net.soldelio.pfrankups.config.RankConfig;
import net.soldelio.pfrankups.model.Requirement;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueProviderRegistry;
import net.soldelio.pfrankups.progress.provider.ValueResult;
import net.soldelio.pfrankups.progress.server.PfStatsSnapshot;

public class LocalProgressDataSource implements ProgressDataSource {
    public LocalProgressDataSource(RankConfig rankConfig) {
        if (rankConfig == null) {
            throw new IllegalArgumentException("RankConfig cannot be null.");
        }

        loadSavedManualValues(rankConfig);
    }

    private void loadSavedManualValues(RankConfig rankConfig) {
        Map<String, Boolean> savedValues = new HashMap<>();

        // Null or blank ids are skipped, and a repeated id simply overwrites the same map entry.
        for (String requirementId : rankConfig.getPlayer().getManualRequirementOverrides()) {
            if (requirementId == null || requirementId.isBlank()) {
                continue;
            }

            savedValues.put(requirementId, true);
        }

        ValueProviderRegistry.loadManualValues(savedValues);
    }

    @Override
    public long getCurrentAmount(Requirement requirement) {
        if (requirement == null) {
            return 0;
        }

        ValueProviderId providerId = requirement.getProviderId();

        if (providerId == null) {
            return 0;
        }

        if (providerId == ValueProviderId.MANUAL) {
            return getManualAmount(requirement);
        }

        if (providerId == ValueProviderId.PEACEFUL_FARMS) {
            return getPeacefulFarmsAmount(requirement);
        }

        // Any other provider is looked up by the value key rather than the requirement id. A null
        // or blank key gives 0.
        return getProviderAmount(providerId, requirement.getValueKey());
    }

    private long getProviderAmount(ValueProviderId providerId, String valueKey) {
        if (providerId == null || valueKey == null || valueKey.isBlank()) {
            return 0;
        }

        ValueResult result = ValueProviderRegistry.getValue(providerId, valueKey);

        if (!result.isAvailable()) {
            return 0;
        }

        return convertToAmount(result.getValue());
    }

    /**
     * Manual values are keyed by requirement id. A checked requirement counts as fully met and
     * returns the whole target, for example 500 for a target of 500. An unavailable value, or one
     * of zero or below, gives 0.
     */
    private long getManualAmount(Requirement requirement) {
        ValueResult result = ValueProviderRegistry.getValue(
                ValueProviderId.MANUAL,
                requirement.getId()
        );

        if (!result.isAvailable() || result.getValue() <= 0) {
            return 0;
        }

        return requirement.getRequiredAmount();
    }

    private long getPeacefulFarmsAmount(Requirement requirement) {
        ValueResult serverResult = ValueProviderRegistry.getValue(
                ValueProviderId.PEACEFUL_FARMS,
                requirement.getValueKey()
        );

        // When the server has not supplied this key, the player's manual check stands in for it.
        if (serverResult.isAvailable()) {
            return convertToAmount(serverResult.getValue());
        }

        return getManualAmount(requirement);
    }

    /**
     * Clamps the amount to the range 0 to Long.MAX_VALUE and rounds to the nearest whole number.
     * For example, 2.5 gives 3, while -1 or NaN gives 0, and positive infinity gives
     * Long.MAX_VALUE.
     */
    private long convertToAmount(double value) {
        if (Double.isNaN(value) || value <= 0) {
            return 0;
        }

        if (value >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        return Math.round(value);
    }

    /**
     * Returns true only for PEACEFUL_FARMS requirements whose key the registry currently reports
     * as available.
     */
    public boolean isServerDataAvailable(Requirement requirement) {
        if (requirement == null || !requirement.isPeacefulFarmsData()) {
            return false;
        }

        ValueResult result = ValueProviderRegistry.getValue(
                ValueProviderId.PEACEFUL_FARMS,
                requirement.getValueKey()
        );

        return result.isAvailable();
    }

    public void requestStatisticUpdate() {
        ValueProviderRegistry.requestStatisticUpdate();
    }

    public PfStatsSnapshot getPfStatsSnapshot() {
        return ValueProviderRegistry.getPfStatsSnapshot();
    }

    @Override
    public String getSourceName() {
        return "Local Minecraft Data";
    }
}
