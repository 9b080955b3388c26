/*
 * Of what it keeps, this view draws only borders, y-axis limit lines, the data and the legend; the
 * description, axis lines, labels, grid and grid background are stored but never drawn, and touch
 * is not handled.
 */
package h.f.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import h.f.a.a.d.Description;
import h.f.a.a.d.Legend;
import h.f.a.a.d.LegendEntry;
import h.f.a.a.d.XAxis;
import h.f.a.a.d.g_2;
import h.f.a.a.d.i_2;
import h.f.a.a.e.ChartData;
import h.f.a.a.h.b.IDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's chart view base (BarLineChartBase; not served). A plain View that
 * keeps its data, axes, legend and settings, and draws them plainly: a frame of the value bounds
 * given by the data, the limit lines, the data (by the subclass) and the legend labels.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {

    public T data;

    public final Legend legend = new Legend();

    public Description description = new Description();

    public final XAxis xAxis = new XAxis();

    public final i_2 axisLeft = new i_2(i_2.a.LEFT);

    public final i_2 axisRight = new i_2(i_2.a.RIGHT);

    public boolean drawGridBackground = true;

    public boolean drawBorders;

    public boolean touchEnabled = true;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Recomputes the data's bounds after the data changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.a();
        }
    }

    /** Maps a value to the view's x in pixels. */
    protected float toPixelX(float x) {
        float span = data.xMax - data.xMin;
        return span <= 0 ? getWidth() / 2f : (x - data.xMin) / span * getWidth();
    }

    /** Maps a value to the view's y in pixels (larger values higher up). */
    protected float toPixelY(float y) {
        // One y range from the data serves every data set and limit line, where MPAndroidChart
        // scales each by its own left or right axis.
        float span = data.yMax - data.yMin;
        return span <= 0 ? getHeight() / 2f : getHeight() - (y - data.yMin) / span * getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, where MPAndroidChart shows its no-data text.
        if (data == null || data.i.isEmpty() || data.xMin > data.xMax) {
            return;
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
        drawLimitLines(canvas, axisLeft.s);
        drawLimitLines(canvas, axisRight.s);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void drawLimitLines(Canvas canvas, List<g_2> lines) {
        for (g_2 line : lines) {
            float y = toPixelY(line.limit);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.f);
            paint.setColor(line.g);
            canvas.drawLine(0, y, getWidth(), y, paint);
            if (line.label != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.d);
                canvas.drawText(line.label, 4, y - 4, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float x = 4;
        float y = getHeight() - 4;
        if (legend.isCustom) {
            for (LegendEntry entry : legend.custom) {
                paint.setColor(entry.formColor);
                canvas.drawRect(x, y - 10, x + 10, y, paint);
                paint.setColor(legend.d);
                canvas.drawText(entry.label, x + 14, y, paint);
                x += 20 + paint.measureText(entry.label);
            }
            return;
        }
        for (IDataSet<?> set : data.i) {
            if (set.getLabel() == null) {
                continue;
            }
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - 10, x + 10, y, paint);
            paint.setColor(legend.d);
            canvas.drawText(set.getLabel(), x + 14, y, paint);
            x += 20 + paint.measureText(set.getLabel());
        }
    }

    /** Draws the data sets. */
    protected abstract void drawData(Canvas canvas);
}
