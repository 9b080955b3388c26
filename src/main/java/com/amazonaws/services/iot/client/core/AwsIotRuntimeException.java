/*
 * Unchecked exception with a fixed serial version, so callers need not declare it.
 */
package com.amazonaws.services.iot.client.core;

public class AwsIotRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
