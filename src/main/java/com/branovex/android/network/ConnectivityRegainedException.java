package com.branovex.android.network;

import java.io.IOException;

/**
 * Thrown by a data source that waited for the network to come back (or was told to stop waiting),
 * so that its caller tries the request once more.
 */
public class ConnectivityRegainedException extends IOException {

    public ConnectivityRegainedException() {
        super("Network connectivity regained");
    }
}
