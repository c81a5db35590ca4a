/*
 * Persists analytics data in SQLite across three tables: PAYMENT_EVENT rows, plus USER_EVENT and
 * USER_EXCEPTION rows tied to a payment by storing its token as _id. Inserts, the presence check
 * and batch reads are queued on the supplied executor and report back through callbacks on that
 * executor's thread. The delete methods and per-token query methods run on the caller's thread.
 * getBatchPaymentEvents rebuilds each stored payment together with its events and exceptions.
 * deletePaymentEvent removes one token from all three tables.
 */
package com.cashfree.pg.cf_analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.base.util.CFTextUtil;
import com.cashfree.pg.cf_analytics.crash.CFLoggedException;
import com.cashfree.pg.cf_analytics.database.CFDatabaseHelper;
import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class EventStore {
    public final CFDatabaseHelper databaseHelper;
    public final ExecutorService executor;

    public EventStore(CFDatabaseHelper databaseHelper, ExecutorService executor) {
        this.databaseHelper = databaseHelper;
        this.executor = executor;
    }

    /**
     * Queues the insert. An event whose token is empty is dropped inside the task, and the caller
     * gets no signal either way.
     */
    public void addEvent(CFDbEvent event) {
        executor.execute(() -> {
            if (CFTextUtil.isEmpty(event.getToken())) return;
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_id", event.getToken());
            values.put("name", event.getName());
            values.put("network_type", event.getNetworkType());
            values.put("free_ram", event.getMemoryAvailable());
            values.put("timestamp", event.getTimestamp());
            values.put("extra_params", event.getExtraParameters());
            // The token goes into _id so that queryUserEvents can later collect this row for its
            // payment.
            database.insert("USER_EVENT", null, values);
        });
    }

    /**
     * onEntryAdded, when given, runs on the executor thread after the insert is issued. It does
     * not run at all when the token is empty, because the task returns first.
     */
    public void addException(CFLoggedException cfException, @Nullable Runnable onEntryAdded) {
        executor.execute(() -> {
            if (CFTextUtil.isEmpty(cfException.getToken())) return;
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("_id", cfException.getToken());
            values.put("exception_level", cfException.getLevel());
            values.put("exception_culprit", cfException.getCulprit());
            values.put("timestamp", cfException.getTimestamp());
            values.put("exception_values", cfException.getCfLoggedExceptionValues());
            database.insert("USER_EXCEPTION", null, values);

            if (onEntryAdded != null) {
                onEntryAdded.run();
            }
        });
    }

    /**
     * Stores a payment row unless its token is empty or a PAYMENT_EVENT row with that token
     * already exists. A repeated call for a payment that is already stored therefore adds nothing.
     */
    public void addPaymentEvent(PaymentEvent paymentEvent) {
        executor.execute(() -> {
            if (CFTextUtil.isEmpty(paymentEvent.getToken())) return;

            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            // The lookup uses the same database handle inside this task, so the check and the
            // insert run back to back on the executor thread.
            if (hasPaymentEvent(database, paymentEvent.getToken())) return;

            ContentValues values = new ContentValues();
            values.put("_id", paymentEvent.getToken());
            values.put("environment", paymentEvent.getEnvironment());
            values.put("sdk_version", paymentEvent.getSdkVersion());
            values.put("release_version", paymentEvent.getRelease());
            values.put("source", paymentEvent.getSource());
            values.put("request_id", paymentEvent.getRequestId());
            values.put("contexts", paymentEvent.getContexts());
            values.put("timestamp", paymentEvent.getTimestamp());
            database.insert("PAYMENT_EVENT", null, values);
        });
    }

    /**
     * Counts PAYMENT_EVENT rows on the executor and passes true to onResult when at least one
     * exists. The callback runs on the executor thread, not the caller's.
     */
    public void checkIfPaymentsPresent(IAction<Boolean> onResult) {
        executor.execute(() -> {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            onResult.onAction(DatabaseUtils.queryNumEntries(database, "PAYMENT_EVENT") > 0);
        });
    }

    /**
     * Runs synchronously on the caller's thread, empties all three tables, then closes the
     * database handle.
     */
    public void deleteAllEvents() {
        SQLiteDatabase dataBase = databaseHelper.getWritableDatabase();
        dataBase.delete("PAYMENT_EVENT", null, null);
        dataBase.delete("USER_EVENT", null, null);
        dataBase.delete("USER_EXCEPTION", null, null);
        dataBase.close();
    }

    public void deletePaymentEvent(PaymentEvent paymentEvent) {
        SQLiteDatabase dataBase = databaseHelper.getWritableDatabase();
        // One token selects the payment row plus every event and exception row stored under it as
        // _id.
        String[] args = {paymentEvent.getToken()};
        dataBase.delete("PAYMENT_EVENT", "_id = ?", args);
        dataBase.delete("USER_EVENT", "_id = ?", args);
        dataBase.delete("USER_EXCEPTION", "_id = ?", args);
        dataBase.close();
    }

    /**
     * Returns the USER_EVENT rows whose _id equals the given token, oldest timestamp first. It
     * runs synchronously and is called from getBatchPaymentEvents inside that method's executor
     * task.
     */
    public final List<CFDbEvent> queryUserEvents(String id) {
        List<CFDbEvent> events = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String[] args = {id};
        String orderBy = "timestamp ASC";
        Cursor cursor = database.query("USER_EVENT", null, "_id = ?", args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                CFDbEvent cfDbEvent = new CFDbEvent(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("network_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("free_ram")),
                        cursor.getString(cursor.getColumnIndexOrThrow("extra_params")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                );
                events.add(cfDbEvent);
            }
        } catch (IllegalArgumentException e) {
            // A missing column makes getColumnIndexOrThrow throw. The loop then stops, the error
            // is logged, and the rows read so far are returned instead of propagating the
            // exception.
            CFLoggerService.getInstance().e("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
        } finally {
            // Closes the cursor on every path, including after a logged column error.
            cursor.close();
        }

        return events;
    }

    /**
     * Follows the same pattern as queryUserEvents, for USER_EXCEPTION: rows with a matching token
     * in ascending timestamp order, with a partial list returned if a column lookup fails.
     */
    public final ArrayList<CFLoggedException> queryUserExceptions(String id) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String[] args = {id};
        String orderBy = "timestamp ASC";
        Cursor cursor = database.query("USER_EXCEPTION", null, "_id = ?", args, null, null, orderBy);

        ArrayList<CFLoggedException> exceptions = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CFLoggedException cfException = new CFLoggedException(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("exception_values")),
                        cursor.getString(cursor.getColumnIndexOrThrow("exception_level")),
                        cursor.getString(cursor.getColumnIndexOrThrow("exception_culprit")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                );
                exceptions.add(cfException);
            }
        } catch (IllegalArgumentException e) {
            CFLoggerService.getInstance().e("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
        } finally {
            cursor.close();
        }
        return exceptions;
    }

    /**
     * Loads at most 20 payment rows, oldest first, and builds a PaymentEvent for each one. It
     * attaches each payment's user events and exceptions by token, then hands the list to onEvents
     * on the executor thread. With an empty table the callback still runs, with an empty list.
     */
    public void getBatchPaymentEvents(IAction<List<PaymentEvent>> onEvents) {
        executor.execute(() -> {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();

            Cursor cursor = database.query(
                    "PAYMENT_EVENT",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "timestamp ASC",
                    " 20"
            );

            final List<PaymentEvent> paymentEventList = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    PaymentEvent paymentEvent = new PaymentEvent(
                            cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("environment")),
                            cursor.getString(cursor.getColumnIndexOrThrow("sdk_version")),
                            cursor.getString(cursor.getColumnIndexOrThrow("source")),
                            cursor.getString(cursor.getColumnIndexOrThrow("request_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("release_version")),
                            cursor.getString(cursor.getColumnIndexOrThrow("contexts")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                            null
                    );

                    // These nested lookups run synchronously on this executor thread, issuing two
                    // extra queries for every payment row.
                    paymentEvent.setCfDbEventList(queryUserEvents(paymentEvent.getToken()));
                    paymentEvent.setCfLoggedExceptions(queryUserExceptions(paymentEvent.getToken()));

                    paymentEventList.add(paymentEvent);
                }
            } catch (IllegalArgumentException e) {
                // If a column lookup fails, the payments built so far are still delivered below.
                CFLoggerService.getInstance().e("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
            } finally {
                cursor.close();
            }

            // The callback runs after the cursor is closed, with whatever list was built.
            onEvents.onAction(paymentEventList);
        });
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Checks for an existing payment row with this _id, selecting only that column. The caller
     * passes its already open database, so no new handle is obtained.
     */
    public final boolean hasPaymentEvent(SQLiteDatabase database, String id) {
        String[] columns = {"_id"};
        String selection = "_id = ?";
        String[] args = {id};
        Cursor cursor = database.query("PAYMENT_EVENT", columns, selection, args, null, null, null);
        // Any matching row means the token is already stored.
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }
}
