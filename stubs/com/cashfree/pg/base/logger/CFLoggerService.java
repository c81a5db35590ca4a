// Stands in for Cashfree's base SDK logger: writes to the Android log.
package com.cashfree.pg.base.logger;

import android.util.Log;

public class CFLoggerService {
    private static final CFLoggerService INSTANCE = new CFLoggerService();

    public static CFLoggerService getInstance() {
        return INSTANCE;
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
