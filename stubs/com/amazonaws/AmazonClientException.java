package com.amazonaws;

/**
 * Stand-in for the AWS SDK's AmazonClientException (the AWS Android SDK is not served): the
 * unchecked error the AWS IoT stand-in (h.a.c.a.*) throws when a key store cannot be read or
 * written or the MQTT client cannot do what it is asked.
 */
public class AmazonClientException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
