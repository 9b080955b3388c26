package h.f.a.a.d;

/**
 * Stand-in for MPAndroidChart's XAxis (not served): the horizontal axis of a chart view.
 */
public class XAxis extends AxisBase {
}
