/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.elvevio.threeds2.sdk.error;

public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message) {
        super(message);
    }
}
