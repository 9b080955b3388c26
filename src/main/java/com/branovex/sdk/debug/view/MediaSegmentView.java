/*
 * Draws one segment's position as a filled rectangle over the full height, from startFraction to
 * endFraction of the width, plus a mid-height line from the left edge to the segment start.
 * DownloadViewHolder sets the fractions and paint color; negative fractions, the default, draw
 * nothing.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MediaSegmentView extends View {
    public Paint paint;

    public float startFraction = -1;
    public float endFraction = -1;

    public MediaSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (startFraction >= 0 && endFraction >= 0) {
            final int width = getWidth();
            final int height = getHeight();

            // Example: width 300 with fractions 0.1 and 0.3 fills x 30 to 90, and the line runs
            // from 0 to 30.
            final float startX = width * startFraction;
            final float endX = width * endFraction;
            final float startY = 0;
            final float endY = height;

            canvas.drawRect(startX, startY, endX, endY, paint);
            canvas.drawLine(0, height / 2f, startX, height / 2f, paint);
        }
    }
}
