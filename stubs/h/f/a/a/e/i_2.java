package h.f.a.a.e;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line-type data set base (not served): a data set a line chart can
 * draw.
 */
public class i_2 extends DataSet<j_2> implements h.f.a.a.h.b.e {

    public i_2(List<j_2> entries, String label) {
        super(entries, label);
    }
}
