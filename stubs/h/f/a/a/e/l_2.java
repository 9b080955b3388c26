package h.f.a.a.e;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served): a line with circles at its points.
 */
public class l_2 extends i_2 {

    /** The circle colours. */
    public List<Integer> B;

    /** The circle radius in pixels. */
    public float D = 8f;

    /** Whether circles are drawn at the points. */
    public boolean I = true;

    /** Whether the vertical and the horizontal highlight indicator are drawn (kept, not drawn here). */
    public boolean u = true;
    public boolean v = true;

    public l_2(List<j_2> entries, String label) {
        super(entries, label);
        this.B = new ArrayList<>();
        this.B.add(Color.rgb(140, 234, 255));
    }
}
