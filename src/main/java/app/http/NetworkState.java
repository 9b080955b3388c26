package app.http;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Looks up the system connectivity service once, at construction, and keeps it together with the
 * app name.
 */
public class NetworkState {

    public final ConnectivityManager connectivityManager;
    public final String appName;

    public NetworkState(Context context, String appName) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.appName = appName;
    }
}
