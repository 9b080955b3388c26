package app.http;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Looks up the system connectivity service once, at construction, and keeps it together with the
 * host whose resolution tells that the network is usable (the system property
 * branovex.connectivity.host points it elsewhere, e.g. at this machine for runs and tests).
 */
public class NetworkState {

    public final ConnectivityManager connectivityManager;
    public final String host;

    public NetworkState(Context context, String host) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.host = System.getProperty("branovex.connectivity.host", host);
    }
}
