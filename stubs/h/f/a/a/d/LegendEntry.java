/*
 * form is a plain int, where MPAndroidChart takes a Legend.LegendForm.
 */
package h.f.a.a.d;

import android.graphics.DashPathEffect;

/**
 * Stand-in for MPAndroidChart's LegendEntry (not served): one label with its colour and form.
 */
public class LegendEntry {

    public String label;

    public int form;

    public float formSize;

    public float formLineWidth;

    public DashPathEffect formLineDashEffect;

    public int formColor;

    public LegendEntry(String label, int form, float formSize, float formLineWidth,
            DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        this.formLineDashEffect = formLineDashEffect;
        this.formColor = formColor;
    }
}
