package com.branovex.android.player.exceptions;

/**
 * A warning-level exception that carries a filter reason.
 */
public class FilterException extends BranovexPlayerException {

    /**
     * The reason for this exception.
     */
    public final int reason;

    /**
     * Constructor.
     *
     * @param reason  The reason code.
     * @param type    The error type.
     * @param message The error message.
     */
    public FilterException(int reason, int type, String message) {
        // Always a warning. The fixed explicit cause message makes getCauseMessage() return
        // "FilterException" instead of walking the chain.
        super(SEVERITY_WARNING, type, message, null, "FilterException");
        this.reason = reason;
    }
}
