/*
 * Buffers analytics events until a subscriber is attached, then forwards them in the order they
 * were published. publish and setSubscriber both end by calling dispatchPendingEvents. That method
 * drains the shared pendingEvents list into the subscriber's receivedEvent. While no subscriber is
 * set, or its weakly held referent has been collected, events stay queued.
 */
package com.cashfree.pg.cf_analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class EventDispatcher {
    public static class PendingEvent {
        public String name;
        public Map parameters;

        public PendingEvent(String eventName, @Nullable Map<String, String> parameters) {
            this.name = eventName;
            // A null map is replaced by the shared empty map, so subscribers never receive null
            // parameters.
            if (parameters != null) this.parameters = parameters;
            else this.parameters = Collections.EMPTY_MAP;
        }
    }

    public final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();
    public WeakReference<CFEventsSubscriber> subscriber = new WeakReference<>(null);

    /**
     * Returns at once without a live subscriber, so the queue survives until one is attached.
     */
    public final void dispatchPendingEvents() {
        if (subscriber.get() == null) return;

        if (pendingEvents.size() > 0) {
            for (PendingEvent pendingEvent : pendingEvents) {
                if (subscriber.get() != null) {
                    subscriber.get().receivedEvent(pendingEvent.name, pendingEvent.parameters);
                }
            }
            pendingEvents.clear();
        }
    }

    /**
     * Drops the oldest entry once the list holds 25 or more. At 25 entries one is removed and the
     * new one appended, so the buffer stays at 25.
     */
    public void publish(@NonNull String eventName, @Nullable Map<String, String> parameters) {
        // 24 prior events
        if (pendingEvents.size() > 24) pendingEvents.remove(0);
        pendingEvents.add(new PendingEvent(eventName, parameters));
        dispatchPendingEvents();
    }

    public void setSubscriber(WeakReference<CFEventsSubscriber> subscriber) {
        this.subscriber = subscriber;
        dispatchPendingEvents();
    }
}
