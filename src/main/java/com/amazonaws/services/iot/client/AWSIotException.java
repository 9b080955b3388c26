/*
 * Checked exception holding a private error code; serialization version fixed at 1.
 */
package com.amazonaws.services.iot.client;

import h.a.e.a.a.a;

public class AWSIotException extends Exception {
    private static final long serialVersionUID = 1L;
    private a errorCode;
}
