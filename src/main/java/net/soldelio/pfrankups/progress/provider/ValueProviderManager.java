/*
 * Holds providers in registration order and routes lookups by provider id. getValue wraps two
 * failure cases in one result: when no provider has the id, and when the found provider does not
 * support the key, it returns 0.0 with NOT_SUPPORTED and never calls getValue on that provider.
 */
package net.soldelio.pfrankups.progress.provider;

import java.util.ArrayList;
import java.util.List;

public class ValueProviderManager {
    private final List<ValueProvider> providers =
            new ArrayList<>();

    public void register(ValueProvider provider) {
        this.providers.add(provider);
    }

    /**
     * Linear scan that returns the first provider registered with the id, so a later duplicate is
     * never reached; returns null when none matches.
     */
    public ValueProvider getProvider(ValueProviderId id) {
        for (ValueProvider provider : this.providers) {
            if (provider.getId() == id) {
                return provider;
            }
        }

        return null;
    }

    public ValueResult getValue(
            ValueProviderId providerId,
            String key
    ) {
        ValueProvider provider = this.getProvider(providerId);

        if (provider == null) {
            return new ValueResult(
                    0.0D,
                    ValueStatus.NOT_SUPPORTED
            );
        }

        if (!provider.supports(key)) {
            return new ValueResult(
                    0.0D,
                    ValueStatus.NOT_SUPPORTED
            );
        }

        return provider.getValue(key);
    }

    public List<ValueProvider> getProviders() {
        // Returns an unmodifiable copy, so callers cannot change the registered list through it.
        return List.copyOf(this.providers);
    }
}
