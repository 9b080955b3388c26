package h.f.a.a.e;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (not served): bars, the segments of a stacked bar
 * taking the colours in turn.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
