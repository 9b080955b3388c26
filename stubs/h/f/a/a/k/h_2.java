package h.f.a.a.k;

import android.content.res.Resources;

/**
 * Stand-in for MPAndroidChart's Utils (not served): unit conversion for the chart views.
 */
public final class h_2 {

    private h_2() {
    }

    /** Converts density-independent pixels to pixels on this display. */
    public static float d(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
