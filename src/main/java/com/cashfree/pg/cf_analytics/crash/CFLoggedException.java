/*
 * Immutable record of one logged exception: payment token, exception values, level, culprit and
 * timestamp, each fixed in the constructor. Its fields line up with the USER_EXCEPTION columns in
 * CFDatabaseHelper.
 */
package com.cashfree.pg.cf_analytics.crash;

public class CFLoggedException {
    private final String token;
    private final String cfLoggedExceptionValues;
    private final String level;
    private final String culprit;
    private final long timestamp;

    /**
     * exceptionValues is kept as cfLoggedExceptionValues, and no argument is checked, so nulls
     * pass through.
     */
    public CFLoggedException(String token, String exceptionValues, String level, String culprit, long timestamp) {
        this.token = token;
        this.cfLoggedExceptionValues = exceptionValues;
        this.level = level;
        this.culprit = culprit;
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getCfLoggedExceptionValues() {
        return cfLoggedExceptionValues;
    }

    public String getLevel() {
        return level;
    }

    public String getCulprit() {
        return culprit;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
