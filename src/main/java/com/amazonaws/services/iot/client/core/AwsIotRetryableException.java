/*
 * Checked exception with no added fields; it cannot carry a message or cause.
 */
package com.amazonaws.services.iot.client.core;

public class AwsIotRetryableException extends Exception {
    private static final long serialVersionUID = 1L;
}
