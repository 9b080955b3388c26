/*
 * Process-wide holder of the latest j_2 state from a k_2 monitor. The constructor builds the
 * monitor on the application context and reads the initial state; after that, each call the
 * monitor makes to a replaces hdmiState.
 */
package player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.branovex.android.PlayerSDK;

import java.util.Objects;

import h.g.a.b.q0.j_2;
import h.g.a.b.q0.k_2;

public class HdmiMonitor implements k_2.d {
    public static HdmiMonitor instance;
    public k_2 receiverMonitor;
    public j_2 hdmiState;

    public HdmiMonitor(Context context) {
        // A null context falls back to the SDK's global context.
        if (context == null) {
            context = PlayerSDK.getContext();
        }
        k_2 monitor = new k_2(context.getApplicationContext(), this);
        this.receiverMonitor = monitor;
        j_2 state;
        // When monitor.g is already set, the stored monitor.f is reused; otherwise g is set before
        // registering, so registration happens once per monitor.
        if (monitor.g) {
            state = monitor.f;
            Objects.requireNonNull(state);
        } else {
            // Register the observers once and read the initial state
            monitor.g = true;
            k_2.b observer = monitor.e;
            if (observer != null) {
                observer.a.registerContentObserver(observer.b, false, observer);
            }
            BroadcastReceiver receiver = monitor.d;
            Intent intent = null;
            if (receiver != null) {
                IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
                // registerReceiver returns the current sticky HDMI audio plug intent, or null, and
                // j_2.b takes it with the context to produce the initial state; broadcasts are
                // delivered on monitor.c's handler.
                intent = monitor.a.registerReceiver(monitor.d, filter, null, monitor.c);
            }
            state = j_2.b(monitor.a, intent);
            monitor.f = state;
        }
        this.hdmiState = state;
    }

    public static HdmiMonitor getInstance(Context context) {
        // The first caller's context decides the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new HdmiMonitor(context);
        }
        return instance;
    }

    @Override
    public void a(j_2 state) {
        this.hdmiState = state;
    }
}
