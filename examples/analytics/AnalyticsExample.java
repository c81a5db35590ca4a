/*
 * Publishes two payment events to an EventDispatcher before it has a subscriber. It then writes a
 * payment record, a plain event and a logged exception for one session through an EventStore built
 * from a CFDatabaseHelper and a single-thread executor. Stored payments are read back as batches
 * and printed with their event and exception counts. Finally everything is deleted, presence is
 * checked again, and the executor and database helper are closed in that order.
 */
package examples.analytics;

import androidx.test.core.app.ApplicationProvider;

import com.cashfree.pg.cf_analytics.CFEventsSubscriber;
import com.cashfree.pg.cf_analytics.EventDispatcher;
import com.cashfree.pg.cf_analytics.EventStore;
import com.cashfree.pg.cf_analytics.crash.CFLoggedException;
import com.cashfree.pg.cf_analytics.database.CFDatabaseHelper;
import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {

    @Test
    public void dispatchAndStoreEvents() throws Exception {
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.publish("cfevent_payment_started", Collections.singletonMap("order", "order_1"));
        dispatcher.publish("cfevent_payment_method_selected", Collections.singletonMap("method", "upi"));
        CFEventsSubscriber subscriber = (name, parameters) -> System.out.println("C1 received " + name + " " + parameters);
        // The dispatcher receives the subscriber only through a WeakReference, and both events
        // above are published before it is set.
        dispatcher.setSubscriber(new WeakReference<>(subscriber));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        EventStore store = new EventStore(new CFDatabaseHelper(ApplicationProvider.getApplicationContext()), executor);
        // The payment record, the event and the exception all carry session_1. The batch callback
        // reports, for each payment, how many events and exceptions it holds.
        store.addPaymentEvent(new PaymentEvent("session_1", "SANDBOX", "2.1.0", "android", "req_1", "r1", "{}", 1000, null));
        store.addEvent(new CFDbEvent("session_1", "checkout_opened", "WIFI", "512MB", "{}", 1001));
        store.addException(new CFLoggedException("session_1", "IllegalStateException: no order", "error", "Checkout", 1002), null);
        store.getBatchPaymentEvents(events -> {
            for (PaymentEvent event : events) {
                System.out.println("C2 stored payment " + event.getToken() + " with " + event.getCfDbEventList().size()
                        + " event(s) and " + event.getCfLoggedExceptions().size() + " exception(s)");
            }
        });
        // A single-thread executor runs tasks in submission order. Waiting on this empty task
        // therefore waits for everything queued earlier on the same executor, which covers any
        // store work and callbacks that run there.
        executor.submit(() -> { }).get();
        store.deleteAllEvents();
        store.checkIfPaymentsPresent(present -> System.out.println("C2 after delete, payments present: " + present));
        // This is the same wait as above, so a presence check queued on the executor finishes
        // before shutdown and before the database helper is closed.
        executor.submit(() -> { }).get();
        executor.shutdown();
        store.databaseHelper.close();
    }
}
