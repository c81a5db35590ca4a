/*
 * Fields are fixed in the constructor and nothing is checked. The class has no equals or hashCode
 * of its own, so two warnings with equal contents are still different objects.
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * A device check warning: its id, text and severity.
 */
public class Warning {
    private final String id;
    private final String message;
    private final Severity severity;

    public Warning(String id, String message, Severity severity) {
        this.id = id;
        this.message = message;
        this.severity = severity;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }
}
