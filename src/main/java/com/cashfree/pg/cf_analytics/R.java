package com.cashfree.pg.cf_analytics;

public final class R {
    public static final class bool {
        public static final int cashfree_custom_analytics_subscriber_enabled = 0x7f050002;
        public static final int cashfree_pg_core_reporting_enabled = 0x7f050005;
    }
}
