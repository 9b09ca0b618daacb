/*
 * Keeps the published server values by key, plus the current rank name. Each write goes to a
 * staging map that starts as a copy of the published one, so getValue keeps returning the old
 * values until finishRefresh publishes the whole staging map at once. Keys not set during a
 * refresh keep their old value. The rank name is set directly, outside that staging.
 */
package net.soldelio.pfrankups.progress.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Server values read from /pfstats, by target ID (pfstats:balance, ...), and the
 * current server rank read from /rankup.
 */
public final class PfStatsSnapshot {
    private final Map<String, ServerValue> values = new HashMap<>();
    private Map<String, ServerValue> refreshedValues;
    private String currentRankDisplayName;

    public ServerValue getValue(String key) {
        // A key that was never read gives the shared unavailable value, never null.
        return values.getOrDefault(key, ServerValue.unavailable());
    }

    public void setAvailable(String key, long amount) {
        getRefreshedValues().put(key, ServerValue.available(amount));
    }

    public void setUnavailable(String key) {
        getRefreshedValues().put(key, ServerValue.unavailable());
    }

    /**
     * Publishes the values set since the refresh started, all at once.
     */
    public void finishRefresh() {
        if (refreshedValues == null) {
            return;
        }

        values.clear();
        values.putAll(refreshedValues);
        refreshedValues = null;
    }

    public boolean hasCurrentRank() {
        return currentRankDisplayName != null && !currentRankDisplayName.isBlank();
    }

    public String getCurrentRankDisplayName() {
        return currentRankDisplayName;
    }

    public void setCurrentRankDisplayName(String currentRankDisplayName) {
        this.currentRankDisplayName = currentRankDisplayName;
    }

    public void reset() {
        values.clear();
        // Dropping the staging map discards any refresh in progress, and the next set starts a new
        // copy of the now empty published map.
        refreshedValues = null;
        currentRankDisplayName = null;
    }

    private Map<String, ServerValue> getRefreshedValues() {
        if (refreshedValues == null) {
            refreshedValues = new HashMap<>(values);
        }
        return refreshedValues;
    }
}
