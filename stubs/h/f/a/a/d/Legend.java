package h.f.a.a.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Legend (not served). It keeps custom entries when it is given them;
 * otherwise the chart view lists its data sets' labels and colours.
 */
public class Legend extends ComponentBase {

    public List<LegendEntry> custom = new ArrayList<>();

    public boolean isCustom;

    public void setCustom(List<LegendEntry> entries) {
        this.custom = entries;
        this.isCustom = true;
    }
}
