/*
 * Outcome kinds for a ValueResult; only AVAILABLE counts as available.
 */
package net.soldelio.pfrankups.progress.provider;

public enum ValueStatus {
    AVAILABLE,
    WAITING,
    NOT_SUPPORTED,
    ERROR
}
