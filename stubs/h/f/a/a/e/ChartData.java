package h.f.a.a.e;

import h.f.a.a.h.b.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's ChartData (not served): the data sets of one chart and the bounds
 * of their values, which the chart views scale by.
 */
public abstract class ChartData<T extends IDataSet<?>> {

    /** The data sets. */
    public List<T> i;

    public float xMin = Float.MAX_VALUE;
    public float xMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;

    public ChartData() {
        this.i = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.i = new ArrayList<>(Arrays.asList(dataSets));
        a();
    }

    /** Recomputes the bounds from all data sets. */
    public void a() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : i) {
            b(set);
        }
    }

    /** Widens the bounds to take in one data set. */
    public void b(T set) {
        for (int index = 0; index < set.Z(); index++) {
            h.f.a.a.e.j_2 entry = set.A(index);
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            if (entry instanceof BarEntry && ((BarEntry) entry).getYVals() != null) {
                // A stack spans from its negative part to its positive part.
                float negative = 0f;
                float positive = 0f;
                for (float v : ((BarEntry) entry).getYVals()) {
                    if (v < 0) {
                        negative += v;
                    } else {
                        positive += v;
                    }
                }
                yMin = Math.min(yMin, negative);
                yMax = Math.max(yMax, positive);
            } else {
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    public void addDataSet(T set) {
        if (set == null) {
            return;
        }
        b(set);
        i.add(set);
    }

    public boolean removeDataSet(int index) {
        if (index >= i.size() || index < 0) {
            return false;
        }
        i.remove(index);
        a();
        return true;
    }
}
