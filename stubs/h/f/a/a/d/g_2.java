package h.f.a.a.d;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart's LimitLine (not served): a labelled horizontal line at one value of
 * a y axis. {@code d} (from ComponentBase) is the label colour.
 */
public class g_2 extends ComponentBase {

    public final float limit;

    public final String label;

    /** The line width in pixels. */
    public float f = 2f;

    /** The line colour. */
    public int g = Color.RED;

    public g_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }
}
