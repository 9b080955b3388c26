/*
 * Turns connection status callbacks from the MQTT client into IotManager.ConnectionState values
 * for the manager's onStateChange callback, and on a successful connection subscribes to two
 * topics read from shared preferences. Each status goes through IotManager.ConnectionStateMapping
 * by its ordinal. Two cases report connecting, and one reports connected and then subscribes. One
 * checks airplane mode and the active network to choose among three disconnect states, and any
 * other entry is only logged. All state lives in the shared IotManager, whose callback and client
 * fields are read again on every event.
 */
package app.iot2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import kotlin.jvm.functions.Function1;

import com.amazonaws.AmazonClientException;

public final class ConnectionStatusListener implements h.a.c.a.b{
    public ConnectionStatusListener(IotManager manager) {
        this.manager = manager;
    }
    public final IotManager manager;
    /**
     * Called on each status change; throwable is never read. Each state report is skipped while
     * onStateChange is null, so until a callback is set the listener only logs and subscribes.
     */
    public final void a(h.a.c.a.b.a status, Throwable throwable) {
        this.manager.logger.debug("connection status " + status);
        switch(IotManager.ConnectionStateMapping.$SwitchMap$h$a$c$a$b$a[status.ordinal()]) {
            // Both table entries share one branch, so either status reaches the callback as
            // STATE_CONNECTING.
            case 1:
            case 2: {
                Function1 onStateChange = this.manager.onStateChange;
                if (onStateChange != null) {
                    onStateChange.invoke(IotManager.ConnectionState.STATE_CONNECTING);
                }
                break;
            }
            case 3: {


                // STATE_CONNECTED is reported before the subscriptions are tried, so the callback
                // still fires if subscribing then fails.
                Function1 onStateChange = this.manager.onStateChange;
                if (onStateChange != null) {
                    onStateChange.invoke(IotManager.ConnectionState.STATE_CONNECTED);
                }
                // A missing preference becomes an empty string rather than null, and that empty
                // name is still passed to the subscribe call.
                String storedValue = this.manager.getSpUtils().getPreferences().getString("pref_key_topic", null);
                String topic = storedValue == null ? "" : storedValue;
                storedValue = this.manager.getSpUtils().getPreferences().getString("pref_key_session_topic", null);
                String sessionStatusTopic = storedValue == null ? "" : storedValue;
                this.manager.logger.debug("sub iot topic: " + topic + " \nsessionStatusTopic: " + sessionStatusTopic);


                // Both subscriptions share one try block: if the first throws, the second is never
                // tried and only the logged message remains.
                try {
                    h.a.c.a.c mqttClient = this.manager.mqttClient;
                    if (mqttClient != null) {
                        // The pref_key_topic subscription feeds TopicDataListener, and the
                        // session topic feeds SessionDataListener. Both use QoS 1.
                        mqttClient.h(topic, 1, new TopicDataListener(this.manager));
                    }

                    // The client field is read again rather than reusing the local, so each
                    // subscription is skipped on its own when the client is null.
                    mqttClient = this.manager.mqttClient;
                    if (mqttClient != null) {
                        mqttClient.h(sessionStatusTopic, 1, new SessionDataListener(this.manager));
                    }
                } catch (IllegalArgumentException e) {
                    this.manager.logger.debug("sub topic " + e.getMessage());
                } catch (AmazonClientException e) {
                    this.manager.logger.debug("sub topic " + e.getMessage());
                }
                break;
            }
            case 4: {
                // Work out why the connection dropped: airplane mode, no network or lost connection
                Context context = this.manager.applicationContext;
                // isNetwork is true only when the airplane_mode_on global setting equals 1; an
                // absent setting defaults to 0, which gives false.
                boolean isNetwork = Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;


                if(isNetwork == true){
                    Function1 onStateChange = this.manager.onStateChange;
                    if (onStateChange != null) {
                        onStateChange.invoke(IotManager.ConnectionState.STATE_AIR_PLANE_MODE);
                    }
                }else{
                    context = this.manager.applicationContext;
                    // When the service or the active network is unavailable, networkCapabilities
                    // stays null and the branch below reports STATE_NO_INTERNET.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkCapabilities networkCapabilities = null;

                    if (connectivityManager != null) {
                        Network network = connectivityManager.getActiveNetwork();
                        networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    }

                    // Only Wi-Fi or cellular transports count; for example, an active network with
                    // only an Ethernet transport yields false and reports STATE_NO_INTERNET.
                    boolean isNetworkConnected = (networkCapabilities != null) && (
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) );


                    // With a Wi-Fi or cellular transport present, the drop is reported as
                    // STATE_DISCONNECT; otherwise it is reported as STATE_NO_INTERNET.
                    if(isNetworkConnected == true){
                        Function1 onStateChange = this.manager.onStateChange;
                        if (onStateChange != null) {
                            onStateChange.invoke(IotManager.ConnectionState.STATE_DISCONNECT);
                        }
                    }else{
                        Function1 onStateChange = this.manager.onStateChange;
                        if (onStateChange != null) {
                            onStateChange.invoke(IotManager.ConnectionState.STATE_NO_INTERNET);
                        }
                    }

                }
                break;
            }
            default:
                // Any other mapped status is only logged as an error, and onStateChange is not
                // called.
                this.manager.logger.error("IOT Connection exception" );
        }
    }

}
