/*
 * Collects validation messages in the order they are added and answers questions about them by
 * severity. ProfileValidator fills one report per run with errors, warnings and a final info
 * message. Readers get immutable copies, counts, a one-line summary or console output. A report
 * counts as valid whenever it holds no ERROR message, whatever its warnings.
 */
package net.soldelio.pfrankups.validation;

import java.util.ArrayList;
import java.util.List;

public final class ValidationReport {
    private final List<ValidationMessage> messages;

    public ValidationReport() {
        this.messages = new ArrayList<>();
    }

    /**
     * Null messages are dropped silently, so counts reflect only real entries.
     */
    public void addMessage(ValidationMessage message) {
        if (message == null) {
            return;
        }

        messages.add(message);
    }

    public void addError(String message, String location) {
        addMessage(new ValidationMessage(
            ValidationSeverity.ERROR,
            message,
            location
        ));
    }

    public void addWarning(String message, String location) {
        addMessage(new ValidationMessage(
            ValidationSeverity.WARNING,
            message,
            location
        ));
    }

    public void addInfo(String message, String location) {
        addMessage(new ValidationMessage(
            ValidationSeverity.INFO,
            message,
            location
        ));
    }

    /**
     * Returns an unmodifiable snapshot; later additions to the report do not show up in it, and
     * callers cannot change the report through it.
     */
    public List<ValidationMessage> getMessages() {
        return List.copyOf(messages);
    }

    public List<ValidationMessage> getErrors() {
        return getMessagesBySeverity(ValidationSeverity.ERROR);
    }

    public List<ValidationMessage> getWarnings() {
        return getMessagesBySeverity(ValidationSeverity.WARNING);
    }

    public List<ValidationMessage> getInfoMessages() {
        return getMessagesBySeverity(ValidationSeverity.INFO);
    }

    public boolean hasErrors() {
        return getErrorCount() > 0;
    }

    public boolean hasWarnings() {
        return getWarningCount() > 0;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * Only errors make a report invalid; an empty report, or one with only warnings and info, is
     * valid.
     */
    public boolean isValid() {
        return !hasErrors();
    }

    public int getMessageCount() {
        return messages.size();
    }

    public int getErrorCount() {
        return countMessagesBySeverity(ValidationSeverity.ERROR);
    }

    public int getWarningCount() {
        return countMessagesBySeverity(ValidationSeverity.WARNING);
    }

    public int getInfoCount() {
        return countMessagesBySeverity(ValidationSeverity.INFO);
    }

    /**
     * Appends the other report's messages after this one's, keeping their order. Because it reads
     * a copy, merging a report into itself doubles its messages instead of failing during
     * iteration.
     */
    public void merge(ValidationReport otherReport) {
        if (otherReport == null) {
            return;
        }

        messages.addAll(otherReport.getMessages());
    }

    /**
     * For example: "Validation completed with 2 error(s), 1 warning(s), and 0 informational
     * message(s)."
     */
    public String getSummary() {
        return "Validation completed with "
            + getErrorCount()
            + " error(s), "
            + getWarningCount()
            + " warning(s), and "
            + getInfoCount()
            + " informational message(s).";
    }

    /**
     * The summary goes to standard error if any error exists. Each message then goes to standard
     * error if it is an error, otherwise to standard output, in insertion order and as rendered by
     * ValidationMessage's string form.
     */
    public void printToConsole(String prefix) {
        String normalizedPrefix = normalizePrefix(prefix);
        String summaryLine = normalizedPrefix + ": " + getSummary();

        if (hasErrors()) {
            System.err.println(summaryLine);
        } else {
            System.out.println(summaryLine);
        }

        for (ValidationMessage message : messages) {
            String messageLine = normalizedPrefix + ": " + message;

            if (message.isError()) {
                System.err.println(messageLine);
            } else {
                System.out.println(messageLine);
            }
        }
    }

    private List<ValidationMessage> getMessagesBySeverity(
        ValidationSeverity severity
    ) {
        List<ValidationMessage> matchingMessages = new ArrayList<>();

        for (ValidationMessage message : messages) {
            if (message.getSeverity() == severity) {
                matchingMessages.add(message);
            }
        }

        return List.copyOf(matchingMessages);
    }

    /**
     * Walks the list on each call instead of keeping counters, so counts always match the messages
     * held.
     */
    private int countMessagesBySeverity(ValidationSeverity severity) {
        int count = 0;

        for (ValidationMessage message : messages) {
            if (message.getSeverity() == severity) {
                count++;
            }
        }

        return count;
    }

    /**
     * A null or blank prefix falls back to "Profile Validation"; any other prefix is trimmed.
     */
    private String normalizePrefix(String prefix) {
        if (prefix == null || prefix.isBlank()) {
            return "Profile Validation";
        }

        return prefix.trim();
    }
}
