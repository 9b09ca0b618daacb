/*
 * Immutable pair of a numeric value and its status; failed lookups pair 0.0 with a non-available
 * status.
 */
package net.soldelio.pfrankups.progress.provider;

public class ValueResult {
    private final double value;
    private final ValueStatus status;

    public ValueResult(double value, ValueStatus status) {
        this.value = value;
        this.status = status;
    }

    public double getValue() {
        return this.value;
    }

    public ValueStatus getStatus() {
        return this.status;
    }

    /**
     * True only for AVAILABLE.
     */
    public boolean isAvailable() {
        return this.status == ValueStatus.AVAILABLE;
    }
}
