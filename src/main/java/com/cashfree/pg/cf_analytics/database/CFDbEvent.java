/*
 * Immutable record of one user event, holding the payment token, event name, network type, free
 * memory, extra parameters and timestamp set once in the constructor. The fields match the
 * USER_EVENT columns.
 */
package com.cashfree.pg.cf_analytics.database;

public class CFDbEvent {
    private final String token;
    private final String name;
    private final String networkType;
    private final String memoryAvailable;
    private final String extraParameters;
    private final long timestamp;

    /**
     * freeRam and extraParams are stored as memoryAvailable and extraParameters, and the values
     * are kept unchecked.
     */
    public CFDbEvent(String token, String name, String networkType, String freeRam, String extraParams, long timestamp) {
        this.token = token;
        this.name = name;
        this.networkType = networkType;
        this.memoryAvailable = freeRam;
        this.extraParameters = extraParams;
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getMemoryAvailable() {
        return memoryAvailable;
    }

    public String getExtraParameters() {
        return extraParameters;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
