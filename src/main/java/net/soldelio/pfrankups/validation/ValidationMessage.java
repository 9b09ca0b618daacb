/*
 * Holds one validation finding that cannot change: its severity, its text and where it applies.
 * toString renders it as "[severity] location: message", and isError is true only for the ERROR
 * severity.
 */
package net.soldelio.pfrankups.validation;

public final class ValidationMessage {
    private final ValidationSeverity severity;
    private final String message;
    private final String location;

    public ValidationMessage(ValidationSeverity severity, String message, String location) {
        this.severity = severity;
        this.message = message;
        this.location = location;
    }

    public ValidationSeverity getSeverity() {
        return severity;
    }

    public boolean isError() {
        return severity == ValidationSeverity.ERROR;
    }

    @Override
    public String toString() {
        return "[" + severity + "] " + location + ": " + message;
    }
}
