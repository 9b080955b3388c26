// Plain stand-in for the ExoPlayer fork's class Util (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.d1;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

/**
 * Device build constants and small helpers for equality, ceiling division, UTF-8 text, hex bytes,
 * lists, URIs, display size and loopers.
 */
public final class z {

    public static final int a_4 = Build.VERSION.SDK_INT;
    public static final String b_4 = Build.DEVICE;
    public static final String c = Build.MANUFACTURER;
    public static final String d = Build.MODEL;

    private z() {
    }

    public static boolean a(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static int e(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    public static String k(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public static byte[] w(String value) {
        return value.getBytes(Charset.forName("UTF-8"));
    }

    public static byte[] m(String hexString) {
        byte[] data = new byte[hexString.length() / 2];
        for (int n = 0; n < data.length; n++) {
            int stringOffset = n * 2;
            data[n] = (byte) ((Character.digit(hexString.charAt(stringOffset), 16) << 4)
                    + Character.digit(hexString.charAt(stringOffset + 1), 16));
        }
        return data;
    }

    /** Lower-cases a language code and uses '-' as separator. */
    public static String C(String language) {
        // ExoPlayer also maps three-letter and legacy language codes; this stub only swaps '_' for
        // '-' and lower-cases.
        return language == null ? null : language.replace('_', '-').toLowerCase(Locale.US);
    }

    public static int[] N(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int n = 0; n < array.length; n++) {
            array[n] = list.get(n);
        }
        return array;
    }

    /** toLowerInvariant. */
    public static String O(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    /** isLocalFileUri: no scheme, or "file". */
    public static boolean A(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    /** The display size in pixels. */
    public static Point o(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The current thread's looper, else the main looper. */
    public static Looper q() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
