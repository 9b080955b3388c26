/*
 * Checked exception with no added state; only the implicit no-argument constructor exists.
 */
package com.amazonaws.services.iot.client;

public class AWSIotTimeoutException extends Exception {
    private static final long serialVersionUID = 1L;
}
