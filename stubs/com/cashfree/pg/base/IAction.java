// Stands in for Cashfree's base SDK callback type used by cf_analytics.
package com.cashfree.pg.base;

public interface IAction<T> {
    void onAction(T t);
}
