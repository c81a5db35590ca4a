/*
 * Payment-level record whose fixed fields match the PAYMENT_EVENT columns, plus two mutable lists
 * that attach CFDbEvent and CFLoggedException records to it. The event list comes from the
 * constructor, and setters can replace either list. No copies are made, so callers share the list
 * instances.
 */
package com.cashfree.pg.cf_analytics.database;

import com.cashfree.pg.cf_analytics.crash.CFLoggedException;

import java.util.ArrayList;
import java.util.List;

public class PaymentEvent {
    private final String token;
    private final String environment;
    private final String sdkVersion;
    private final String source;
    private final String requestId;
    private final String release;
    private final String contexts;
    private final long timestamp;
    /**
     * Holds the list passed in, not a copy, so later changes by its owner show here.
     */
    private List<CFDbEvent> cfDbEventList;
    /**
     * Null until setCfLoggedExceptions is called, since the constructor takes no exception list.
     */
    private ArrayList<CFLoggedException> cfLoggedExceptions;

    public PaymentEvent(String token, String environment, String sdkVersion, String source, String requestId,
                        String release, String contexts, long timestamp, List<CFDbEvent> cfDbEventList) {
        this.token = token;
        this.environment = environment;
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.requestId = requestId;
        this.release = release;
        this.contexts = contexts;
        this.timestamp = timestamp;
        this.cfDbEventList = cfDbEventList;
    }

    public String getToken() {
        return token;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSource() {
        return source;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRelease() {
        return release;
    }

    public String getContexts() {
        return contexts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<CFDbEvent> getCfDbEventList() {
        return cfDbEventList;
    }

    /**
     * Replaces the whole list reference, and null is accepted.
     */
    public void setCfDbEventList(List<CFDbEvent> cfDbEventList) {
        this.cfDbEventList = cfDbEventList;
    }

    /**
     * Returns the stored ArrayList itself, which callers can modify.
     */
    public ArrayList<CFLoggedException> getCfLoggedExceptions() {
        return cfLoggedExceptions;
    }

    public void setCfLoggedExceptions(ArrayList<CFLoggedException> cfLoggedExceptions) {
        this.cfLoggedExceptions = cfLoggedExceptions;
    }
}
