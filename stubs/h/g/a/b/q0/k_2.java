// Plain stand-in for the ExoPlayer fork's class AudioCapabilitiesReceiver (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.q0;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns HDMI audio-plug broadcasts into capabilities for the listener; unlike ExoPlayer, this stub
 * has no register step and leaves the surround-setting observer null.
 */
public final class k_2 {

    /** Listener. */
    public interface d {
        void a(j_2 audioCapabilities);
    }

    /** Observer of the external surround-sound setting. */
    public static final class b extends ContentObserver {
        public final ContentResolver a;
        public final Uri b;

        public b(Handler handler, ContentResolver resolver, Uri settingUri) {
            super(handler);
            this.a = resolver;
            this.b = settingUri;
        }
    }

    public final Context a;
    public final d b;
    public final Handler c;
    public final BroadcastReceiver d;
    public final b e;
    public j_2 f;
    public boolean g;

    public k_2(Context context, d listener) {
        this.a = context;
        this.b = listener;
        this.c = new Handler(Looper.getMainLooper());
        this.d = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    j_2 capabilities = j_2.b(receiverContext, intent);
                    if (!capabilities.equals(f)) {
                        f = capabilities;
                        b.a(capabilities);
                    }
                }
            }
        };
        this.e = null;
    }
}
