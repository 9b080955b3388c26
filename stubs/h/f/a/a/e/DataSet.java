package h.f.a.a.e;

import android.graphics.Color;

import h.f.a.a.d.i_2;
import h.f.a.a.h.b.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet (not served): a labelled list of entries with its colours.
 * It holds the very list it is given, so the caller's list and the data set stay one.
 */
public abstract class DataSet<T extends j_2> implements IDataSet<T> {

    public final List<T> entries;

    public String label;

    /** The colours, used in turn. */
    public List<Integer> a_4;

    /** Whether values are drawn as text. */
    public boolean j = true;

    /** The axis side this set is plotted against. */
    public i_2.a d = i_2.a.LEFT;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        this.a_4 = new ArrayList<>();
        this.a_4.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int Z() {
        return entries.size();
    }

    @Override
    public T A(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        return a_4.get(index % a_4.size());
    }

    @Override
    public i_2.a getAxisDependency() {
        return d;
    }

    /** Removes the first entry; false when there is none. */
    public boolean k0() {
        if (entries.isEmpty()) {
            return false;
        }
        entries.remove(0);
        return true;
    }

    /** Appends an entry. */
    public boolean l0(T entry) {
        if (entry == null) {
            return false;
        }
        return entries.add(entry);
    }

    /** Inserts an entry before the first entry with a larger x. */
    public void m0(T entry) {
        if (entry == null) {
            return;
        }
        int index = 0;
        while (index < entries.size() && entries.get(index).getX() <= entry.getX()) {
            index++;
        }
        entries.add(index, entry);
    }

    /** Removes an entry. */
    public boolean s0(T entry) {
        return entries.remove(entry);
    }

    public void setDrawValues(boolean enabled) {
        this.j = enabled;
    }

    public void setColors(List<Integer> colors) {
        this.a_4 = colors;
    }
}
