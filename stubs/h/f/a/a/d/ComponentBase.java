package h.f.a.a.d;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart's ComponentBase (not served): the part every chart component shares.
 * It only keeps the settings it is given; the chart views in h.f.a.a.c read them when they draw.
 */
public abstract class ComponentBase {

    /** The text colour. */
    public int d = Color.BLACK;

    public void setTextColor(int color) {
        this.d = color;
    }
}
