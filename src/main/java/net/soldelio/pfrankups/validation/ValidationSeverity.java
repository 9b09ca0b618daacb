/*
 * Severity levels for validation messages; only ERROR makes a report invalid.
 */
package net.soldelio.pfrankups.validation;

public enum ValidationSeverity {
    ERROR,
    WARNING,
    INFO;
}
