package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import h.f.a.a.c.Chart;
import h.f.a.a.e.j_2;
import h.f.a.a.e.k_2;
import h.f.a.a.e.l_2;
import h.f.a.a.h.b.e;

/**
 * Stand-in for MPAndroidChart's LineChart (not served): a plain view drawing each data set of its
 * {@link k_2} (LineData) as a line in the set's colour, with circles where the set asks for them.
 */
public class LineChart extends Chart<k_2> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (e set : data.i) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(set.getColor(0));
            for (int index = 1; index < set.Z(); index++) {
                j_2 from = set.A(index - 1);
                j_2 to = set.A(index);
                canvas.drawLine(toPixelX(from.getX()), toPixelY(from.getY()),
                        toPixelX(to.getX()), toPixelY(to.getY()), paint);
            }
            if (set instanceof l_2 && ((l_2) set).I && !((l_2) set).B.isEmpty()) {
                l_2 line = (l_2) set;
                paint.setStyle(Paint.Style.FILL);
                for (int index = 0; index < set.Z(); index++) {
                    j_2 entry = set.A(index);
                    paint.setColor(line.B.get(index % line.B.size()));
                    canvas.drawCircle(toPixelX(entry.getX()), toPixelY(entry.getY()), line.D, paint);
                }
            }
        }
    }
}
