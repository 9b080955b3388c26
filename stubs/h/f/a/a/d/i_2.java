package h.f.a.a.d;

/**
 * Stand-in for MPAndroidChart's YAxis (not served): a vertical axis on the left or right side of a
 * chart view. Data sets name the side they are plotted against (see {@link a}).
 */
public class i_2 extends AxisBase {

    /** AxisDependency: the side of the chart an axis (and the data sets plotted against it) is on. */
    public enum a {
        LEFT,
        RIGHT
    }

    public final a side;

    public i_2(a side) {
        this.side = side;
    }
}
