// Stands in for the obfuscated helper that generated data binding code calls where it throws.
package com.razorpay;

public class l0 {
    public static void a(String message) {
        throw new RuntimeException(message);
    }
}
