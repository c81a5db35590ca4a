/*
 * Robolectric tests of the analytics event path. The first checks that events published before any
 * subscriber exists are buffered, trimmed to the newest ones, and handed over in order once a
 * subscriber is set. The second writes payment events, user events and an exception through
 * EventStore on a single-thread executor and reads them back as batches. await waits for that
 * executor to finish queued work before a callback's result is read.
 */
package com.cashfree.pg.cf_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.cashfree.pg.cf_analytics.crash.CFLoggedException;
import com.cashfree.pg.cf_analytics.database.CFDatabaseHelper;
import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void c1_keepsLast25EventsUntilSubscribedThenDeliversInOrder() {
        EventDispatcher dispatcher = new EventDispatcher();
        // Thirty events arrive with no subscriber, and only the newest 25, e5 through e29, are
        // kept.
        for (int i = 0; i < 30; i++) dispatcher.publish("e" + i, null);
        List<String> received = new ArrayList<>();
        // The local keeps the WeakReference's target reachable for the whole test; null parameters
        // are delivered as an empty map, printed as {}.
        CFEventsSubscriber subscriber = (name, parameters) -> received.add(name + parameters);
        dispatcher.setSubscriber(new WeakReference<>(subscriber));
        dispatcher.publish("late", Collections.singletonMap("k", "v"));
        assertEquals(26, received.size());
        assertEquals("e5{}", received.get(0));
        assertEquals("e29{}", received.get(24));
        assertEquals("late{k=v}", received.get(25));
    }

    static PaymentEvent payment(String token, long time) {
        return new PaymentEvent(token, "SANDBOX", "2.1.0", "android", "req-" + time, "r1", "{}", time, null);
    }

    /**
     * The executor runs one task at a time in submission order, so when this empty task completes,
     * any work queued on it earlier has run and set the result.
     */
    static <T> T await(ExecutorService executor, AtomicReference<T> result) throws Exception {
        executor.submit(() -> { }).get();
        return result.get();
    }

    @Test
    public void c2_storesReadsAndDeletesPaymentEvents() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        EventStore store = new EventStore(new CFDatabaseHelper(ApplicationProvider.getApplicationContext()), executor);
        store.addPaymentEvent(payment("t1", 100));
        store.addPaymentEvent(payment("t1", 999));
        store.addPaymentEvent(payment("", 50));
        store.addPaymentEvent(payment("t2", 200));
        store.addEvent(new CFDbEvent("t1", "opened", "WIFI", "512", "{}", 120));
        store.addEvent(new CFDbEvent("t1", "started", "WIFI", "500", "{}", 110));
        store.addEvent(new CFDbEvent("", "lost", "WIFI", "500", "{}", 110));
        AtomicReference<Boolean> added = new AtomicReference<>(false);
        store.addException(new CFLoggedException("t1", "boom", "error", "Checkout", 130), () -> added.set(true));
        AtomicReference<List<PaymentEvent>> batch = new AtomicReference<>();
        store.getBatchPaymentEvents(batch::set);
        List<PaymentEvent> events = await(executor, batch);

        assertTrue(added.get());
        // Four payment rows were added, yet the batch holds two, the first being the t1 row with
        // timestamp 100 and request id req-100.
        assertEquals(2, events.size());
        PaymentEvent first = events.get(0);
        assertEquals("t1 100 req-100", first.getToken() + " " + first.getTimestamp() + " " + first.getRequestId());
        // Its user events are ordered by timestamp, started at 110 before opened at 120, and the
        // empty-token lost event is not among them.
        assertEquals("started", first.getCfDbEventList().get(0).getName());
        assertEquals(2, first.getCfDbEventList().size());
        assertEquals("boom", first.getCfLoggedExceptions().get(0).getCfLoggedExceptionValues());
        assertTrue(events.get(1).getCfDbEventList().isEmpty());

        // Deleting the payment also drops the user events and exceptions under its token, while
        // the t2 payment stays.
        store.deletePaymentEvent(first);
        store.getBatchPaymentEvents(batch::set);
        assertEquals("t2", await(executor, batch).get(0).getToken());
        assertTrue(store.queryUserEvents("t1").isEmpty() && store.queryUserExceptions("t1").isEmpty());
        AtomicReference<Boolean> present = new AtomicReference<>();
        store.checkIfPaymentsPresent(present::set);
        assertTrue(await(executor, present));
        store.deleteAllEvents();
        store.checkIfPaymentsPresent(present::set);
        assertEquals(false, await(executor, present));
        store.databaseHelper.close();
    }
}
