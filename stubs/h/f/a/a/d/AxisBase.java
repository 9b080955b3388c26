package h.f.a.a.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served): an axis keeps its limit lines and what it
 * draws; the chart view draws from these.
 */
public abstract class AxisBase extends ComponentBase {

    /** The limit lines drawn across this axis. */
    public List<g_2> s = new ArrayList<>();

    public boolean drawLabels = true;

    public boolean drawAxisLine = true;

    public boolean drawGridLines = true;

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
