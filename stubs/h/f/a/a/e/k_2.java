package h.f.a.a.e;

/**
 * Stand-in for MPAndroidChart's LineData (not served): the line data sets of a line chart.
 */
public class k_2 extends ChartData<h.f.a.a.h.b.e> {

    public k_2() {
        super();
    }
}
