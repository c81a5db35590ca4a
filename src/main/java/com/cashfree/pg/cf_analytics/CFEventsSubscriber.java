/*
 * Receives an analytics event's name with its parameters as string-to-string pairs.
 */
package com.cashfree.pg.cf_analytics;

import java.util.Map;

public interface CFEventsSubscriber {
    void receivedEvent(String eventName, Map<String, String> parameters);
}
