package h.f.a.a.e;

/**
 * Stand-in for MPAndroidChart's BarData (not served): the bar data sets of a bar chart.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
