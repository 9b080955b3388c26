package h.a.e.a.a;

/**
 * Stand-in for the AWS IoT device SDK's AWSIotDeviceErrorCode (not served): the error codes an
 * AWSIotException can carry, after the HTTP-style status the server answers with.
 */
public enum a {
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    CONFLICT(409),
    INTERNAL_SERVICE_FAILURE(500);

    public final long code;

    a(long code) {
        this.code = code;
    }
}
