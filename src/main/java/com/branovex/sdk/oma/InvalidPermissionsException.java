package com.branovex.sdk.oma;

/**
 * Raised by the native codec when the licence's permissions refuse a sample. Unchecked, so the
 * natives can throw it without declaring it; the message names the reason (licence expired,
 * device time).
 */
public class InvalidPermissionsException extends RuntimeException {
    public InvalidPermissionsException(String message) {
        super(message);
    }
}
