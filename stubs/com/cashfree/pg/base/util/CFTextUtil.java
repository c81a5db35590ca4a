// Stands in for Cashfree's base SDK text helper.
package com.cashfree.pg.base.util;

public class CFTextUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
