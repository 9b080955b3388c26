/*
 * Each bar fills an equal slice of the view's width by its index, where MPAndroidChart places bars
 * by entry x and the bar width in BarData; value labels are never drawn.
 */
package h.f.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import h.f.a.a.e.BarData;
import h.f.a.a.e.BarDataSet;
import h.f.a.a.e.BarEntry;

/**
 * Stand-in for MPAndroidChart's BarChart (not served): a plain view drawing each bar of its
 * {@link BarData}, a stacked bar segment by segment in the data set's colours.
 */
public class BarChart extends Chart<BarData> {

    public boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.i) {
            int count = set.Z();
            float width = getWidth() / (float) Math.max(count, 1);
            for (int index = 0; index < count; index++) {
                BarEntry entry = set.A(index);
                float[] vals = entry.getYVals() != null ? entry.getYVals() : new float[] {entry.getY()};
                float left = index * width;
                float positive = 0f;
                float negative = 0f;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] < 0 ? negative : positive;
                    float to = from + vals[k];
                    if (vals[k] < 0) {
                        negative = to;
                    } else {
                        positive = to;
                    }
                    paint.setColor(set.getColor(k));
                    canvas.drawRect(left, Math.min(toPixelY(from), toPixelY(to)), left + width,
                            Math.max(toPixelY(from), toPixelY(to)), paint);
                }
            }
        }
    }
}
