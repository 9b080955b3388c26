/*
 * Unchecked exception type that carries only a caller-supplied message text.
 */
package com.branovex.sdk.oma;

public class RegistrationRequiredException extends RuntimeException {
    public RegistrationRequiredException(String message) {
        super(message);
    }
}
