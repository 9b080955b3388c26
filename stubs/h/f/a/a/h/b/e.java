package h.f.a.a.h.b;

import h.f.a.a.e.j_2;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (not served): a data set a line chart draws.
 */
public interface e extends IDataSet<j_2> {
}
