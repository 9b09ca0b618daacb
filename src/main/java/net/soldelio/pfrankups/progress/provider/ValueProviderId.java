/*
 * Provider kinds; the manager matches providers against these with ==.
 */
package net.soldelio.pfrankups.progress.provider;

public enum ValueProviderId {
    MANUAL,
    STATISTICS,
    ADVANCEMENTS,
    PEACEFUL_FARMS
}
