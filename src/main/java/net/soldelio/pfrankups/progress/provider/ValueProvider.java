/*
 * Contract for a keyed source of numeric values, tagged with a provider id.
 */
package net.soldelio.pfrankups.progress.provider;

public interface ValueProvider {
    ValueProviderId getId();

    boolean supports(String key);
    ValueResult getValue(String key);
}
