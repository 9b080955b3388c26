package player.core;

import app.sdk.player.core.PlayerConfig;

/**
 * Simple interface to handle reporting of streaming errors
 */
public interface ErrorReporter {
    /**
     * Empty holder type returned by onError.
     */
    class ErrorInfo {
    }

    /**
     * Returns the configuration to use for the named content.
     *
     * @param name The name of the content
     * @param info The configuration of the content
     * @return the configuration to use
     */
    PlayerConfig onRequest(String name, PlayerConfig info);

    /**
     * Receives the content name and the exception raised for it.
     */
    ErrorInfo onError(String name, Exception e);
}
