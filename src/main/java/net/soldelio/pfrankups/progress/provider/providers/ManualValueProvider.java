/*
 * Keeps checkbox goals that the player ticks by hand, as a map from requirement key to a checked
 * flag, and reports each one as progress of 1.0 when checked and 0.0 otherwise. A key that was
 * never set counts as unchecked. Changes come in through setChecked, toggle, remove, clear and
 * loadManualValues. getManualValues hands out a copy for saving, and loadManualValues replaces the
 * whole map.
 */
package net.soldelio.pfrankups.progress.provider.providers;

import java.util.HashMap;
import java.util.Map;

import net.soldelio.pfrankups.progress.provider.ValueProvider;
import net.soldelio.pfrankups.progress.provider.ValueProviderId;
import net.soldelio.pfrankups.progress.provider.ValueResult;
import net.soldelio.pfrankups.progress.provider.ValueStatus;

public class ManualValueProvider implements ValueProvider {

    /**
     * Manual requirement values, keyed by requirement key.
     *
     * Value:
     * true / false for checkbox goals
     */
    private final Map<String, Boolean> manualValues = new HashMap<>();

    @Override
    public ValueProviderId getId() {
        return ValueProviderId.MANUAL;
    }

    @Override
    public boolean supports(String key) {
        return key != null
                && !key.isBlank();
    }

    @Override
    public ValueResult getValue(String key) {
        if (!supports(key)) {
            return new ValueResult(0.0, ValueStatus.NOT_SUPPORTED);
        }

        boolean checked = manualValues
                .getOrDefault(key, false);

        return new ValueResult(
                checked ? 1.0 : 0.0,
                ValueStatus.AVAILABLE
        );
    }

    public void setChecked(String key, boolean checked) {
        if (!supports(key)) {
            return;
        }

        manualValues.put(key, checked);
    }

    public boolean isChecked(String key) {
        if (!supports(key)) {
            return false;
        }

        return manualValues.getOrDefault(key, false);
    }

    /**
     * Reads the current flag through isChecked, so an unset key flips from false to true; returns
     * the value just stored, or false for a blank or null key.
     */
    public boolean toggle(String key) {
        if (!supports(key)) {
            return false;
        }

        boolean newValue = !isChecked(key);

        setChecked(key, newValue);

        return newValue;
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }

        manualValues.remove(key);
    }

    public void clear() {
        manualValues.clear();
    }

    /**
     * Map.copyOf gives an unmodifiable snapshot, and it cannot meet a null key or value here
     * because every put is guarded by supports and stores a non-null flag.
     */
    public Map<String, Boolean> getManualValues() {
        return Map.copyOf(manualValues);
    }

    /**
     * Clears before loading, so a null map leaves no values at all; entries with blank or null
     * keys or with null flags are dropped.
     */
    public void loadManualValues(Map<String, Boolean> loadedValues) {
        manualValues.clear();

        if (loadedValues == null) {
            return;
        }

        for (Map.Entry<String, Boolean> entry : loadedValues.entrySet()) {
            String key = entry.getKey();
            Boolean checked = entry.getValue();

            if (supports(key) && checked != null) {
                manualValues.put(key, checked);
            }
        }
    }
}
