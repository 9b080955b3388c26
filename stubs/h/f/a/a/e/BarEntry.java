package h.f.a.a.e;

/**
 * Stand-in for MPAndroidChart's BarEntry (not served): a bar at x, stacked from the given values;
 * its y is their sum.
 */
public class BarEntry extends j_2 {

    private float[] vals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.vals = vals;
    }

    public float[] getYVals() {
        return vals;
    }

    public void setVals(float[] vals) {
        this.a_4 = sum(vals);
        this.vals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        return sum;
    }
}
