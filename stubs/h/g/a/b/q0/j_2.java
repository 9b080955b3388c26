// Plain stand-in for the ExoPlayer fork's class AudioCapabilities (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.q0;

import android.content.Context;
import android.content.Intent;
import java.util.Arrays;

public final class j_2 {

    /** Plain PCM only. */
    public static final j_2 a = new j_2(new int[] {2}, 8);

    public final int[] c;
    public final int d;

    public j_2(int[] supportedEncodings, int maxChannelCount) {
        this.c = supportedEncodings == null ? new int[0] : supportedEncodings.clone();
        Arrays.sort(this.c);
        this.d = maxChannelCount;
    }

    /** The capabilities of the HDMI plug intent, else plain PCM. */
    public static j_2 b(Context context, Intent intent) {
        if (intent == null || intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 0) {
            return a;
        }
        return new j_2(intent.getIntArrayExtra("android.media.extra.ENCODINGS"),
                intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
    }
}
