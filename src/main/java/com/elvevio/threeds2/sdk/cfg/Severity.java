/*
 * Three warning levels, whose ordinals rise from LOW to HIGH.
 */
package com.elvevio.threeds2.sdk.cfg;

public enum Severity {
    LOW, MEDIUM, HIGH
}
