package h.f.a.a.h.b;

import h.f.a.a.e.j_2;

/**
 * Stand-in for MPAndroidChart's IDataSet (not served): what chart data and the chart views read
 * from a data set.
 */
public interface IDataSet<T extends j_2> {

    String getLabel();

    /** The number of entries. */
    int Z();

    /** The entry at index. */
    T A(int index);

    /** The colour for the index-th value (colours repeat). */
    int getColor(int index);

    h.f.a.a.d.i_2.a getAxisDependency();
}
