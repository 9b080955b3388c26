/*
 * Two media-format helpers: one derives a half-transparent color from three fields of a format,
 * the other writes an integer into a MediaFormat only when it is set.
 */
package player.format;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.media.MediaFormat;

import h.g.a.b.a0;
import app.ui.controls.CommonUtils;

import java.util.Locale;

public final class FormatUtils {
    public static int colorFor(a0 format) {
        // Equal field values give equal text and therefore the same hash and color, so the same
        // format always gets the same color.
        String formatDescription = CommonUtils.formatString(Locale.ENGLISH, "%dx%d@%d", format.o, format.p, format.e);
        int code = formatDescription.hashCode();
        int r = Color.red(code);
        int g = Color.green(code);
        int b = Color.blue(code);
        return Color.argb(128, r, g, b); // 128 alpha, Indicate a light transparency
    }

    @TargetApi(16)
    public static void setIntegerIfSet(MediaFormat format, String key, int value) {
        // -1 means unset, so the key is left out of the format instead of being stored as -1.
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

}
