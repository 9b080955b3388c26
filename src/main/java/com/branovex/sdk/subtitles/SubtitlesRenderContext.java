/*
 * Wraps an Android Canvas for the native render call: drawing, clipping and transform methods act
 * on the canvas from setCanvas and do nothing while it is null. drawTextFragment draws a
 * FontContext's edge effect before the main text, scaling outline thickness by canvas width over
 * measured video width. Video dimensions and an override CaptionStyle are only stored here for
 * callers to read.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextPaint;

import subtitle.image.ColorDimmer;
import app.config.subtitles.CaptionStyle;

public class SubtitlesRenderContext {

    /**
     * The stroke paint and fill paint are reused on every draw, with color and alpha set each
     * time.
     */
    private final Paint linePaint;
    private final Paint rectPaint;
    public CaptionStyle overrideStyle;
    private Canvas subtitlesCanvas;
    public final Context context;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public SubtitlesRenderContext(Context context) {
        this.context = context;
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.rectPaint = new Paint();
    }

    private void drawRectImpl(int left, int top, int right, int bottom, int color, float alpha, boolean fill) {
        // Skips drawing with no canvas, color 0 or alpha of 0 or less; alpha from 0 to 1 maps to 0
        // to 255, so 0.5 becomes 128.
        if (subtitlesCanvas != null && color != 0 && alpha > 0) {
            this.rectPaint.setColor(color);
            this.rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
            this.rectPaint.setAlpha(Math.round(alpha * 255));
            subtitlesCanvas.drawRect(left, top, right, bottom, this.rectPaint);
        }
    }

    public void clipRect(int x, int y, int width, int height) {
        if (subtitlesCanvas == null) {
            return;
        }

        // Canvas.clipRect takes left, top, right and bottom, so the third and fourth arguments are
        // used as edges.
        subtitlesCanvas.clipRect(x, y, width, height);
    }

    public void drawLine(int startX, int startY, int stopX, int stopY, int color, float alpha) {
        if (subtitlesCanvas != null && color != 0 && alpha > 0) {
            this.linePaint.setColor(color);
            this.linePaint.setAlpha(Math.round(alpha * 255));
            subtitlesCanvas.drawLine(startX, startY, stopX, stopY, this.linePaint);
        }
    }

    /**
     * Draw a background or edge rect
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @param color  argb
     * @param alpha  0-1.0
     * @param fill   true if you should fill the background
     */
    public void drawRect(int left, int top, int right, int bottom, int color, float alpha, boolean fill) {
        if (subtitlesCanvas != null && color != 0 && alpha > 0) {
            // setAlpha comes after setColor because setColor also replaces the paint's alpha with
            // the color's own alpha.
            this.rectPaint.setColor(color);
            this.rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
            this.rectPaint.setAlpha(Math.round(alpha * 255));
            subtitlesCanvas.drawRect(left, top, right, bottom, this.rectPaint);
        }
    }

    /**
     * Draw a text string with the provided coordinates and line styling
     *
     * @param canvasX x coord
     * @param canvasY y coord
     * @param content content
     * @param style   style
     */
    public void drawTextFragment(float canvasX, float canvasY, String content, FontContext style) {
        if (subtitlesCanvas == null) {
            return;
        }
        float scale;
        // Ratio of canvas width to video width: a 1920 px canvas over 1280 px video gives 1.5;
        // with no measured video width the ratio stays 1.
        if (videoWidth == 0) {
            scale = 1;
        } else {
            scale = (float) getCanvasWidth() / ((float) videoWidth);
        }

        if (content == null || content.isEmpty()) {
            return;
        }

        int outlineType = style.edgeType;
        int outlineColor = style.outlineColorARGB;

        // Copy of the style's paint, so the shadow and color changes below do not alter
        // style.textPaint, which draws the final text.
        TextPaint paint = new TextPaint(style.textPaint);

        float strokeWidth = 0;
        switch (outlineType) {
            case SubtitleParserHelper.EDGE_TYPE_NONE:

                break;

            case SubtitleParserHelper.EDGE_TYPE_OUTLINE:
                final int outlineThickness = style.outlineThicknessPx;
                boolean draw = true;
                draw &= outlineColor != 0;
                draw &= outlineThickness != 0;
                draw &= content != null && !content.isEmpty();

                if (draw) {
                    strokeWidth = outlineThickness;
                    // Rounds the thickness up to whole canvas pixels: 3 at scale 1.5 gives
                    // ceil(4.5) / 1.5 ≈ 3.33, then doubled to about 6.67 because a stroke is
                    // centered on the glyph edge; a 0 scale from a canvas of width 0 skips the
                    // rounding.
                    if (scale != 0) {
                        strokeWidth = ((float) (Math.ceil(strokeWidth * scale) / scale));
                    }

                    strokeWidth *= 2;
                    TextPaint outline = new TextPaint(style.textPaint);
                    outline.setStyle(Paint.Style.STROKE);
                    outline.setStrokeWidth(strokeWidth);
                    outline.setColor(outlineColor);
                    subtitlesCanvas.drawText(content, canvasX, canvasY, outline);
                }
                break;

            case SubtitleParserHelper.EDGE_TYPE_DROP_SHADOW:
                // Fixed shadow offset of 3 and blur radius of 5 in the outline color.
                float posx = 3;
                float posy = 3;
                float bsize = 5;
                paint.setShadowLayer(bsize, posx, posy, outlineColor);
                subtitlesCanvas.drawText(content, canvasX, canvasY, paint);
                break;

            case SubtitleParserHelper.EDGE_TYPE_DEPRESSED:
                // Depressed draws one copy 2 px above in a color from ColorDimmer.darken; raised
                // draws two copies 2 px and 1 px below.
                paint.setColor(ColorDimmer.darken(outlineColor, 3));
                subtitlesCanvas.drawText(content, canvasX, canvasY - 2, paint);
                break;

            case SubtitleParserHelper.EDGE_TYPE_RAISED:
                paint.setColor(ColorDimmer.darken(outlineColor, 3));
                subtitlesCanvas.drawText(content, canvasX, canvasY + 2, paint);
                paint.setColor(ColorDimmer.darken(outlineColor, 2));
                subtitlesCanvas.drawText(content, canvasX, canvasY + 1, paint);
                break;

        }

        // The plain text is drawn last with the style's own paint, so it lies on top of any edge
        // effect.
        subtitlesCanvas.drawText(content, canvasX, canvasY, style.textPaint);
    }

    public void eraseRect(int left, int top, int right, int bottom) {
        if (subtitlesCanvas == null) {
            return;
        }
        // CLEAR mode sets the clipped pixels to fully transparent; save and restore keep the clip
        // from affecting later drawing.
        Rect rectToErase = new Rect(left, top, right, bottom);
        subtitlesCanvas.save();
        subtitlesCanvas.clipRect(rectToErase);
        subtitlesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        subtitlesCanvas.restore();
    }

    public int getCanvasHeight() {
        // Returns 0 when no canvas is set, which drawTextFragment's scale then reflects.
        return subtitlesCanvas != null ? subtitlesCanvas.getHeight() : 0;
    }

    public int getCanvasWidth() {
        return subtitlesCanvas != null ? subtitlesCanvas.getWidth() : 0;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void onStyleChange(CaptionStyle style) {
        this.overrideStyle = style;
    }

    public void restore() {
        // Must pair with an earlier save on the same canvas.
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.restore();
    }

    public void save() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.save();
    }

    public void scale(float sx, float sy) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.scale(sx, sy);
    }

    /**
     * Setting null makes every drawing call a no-op until a canvas is set again.
     */
    public void setCanvas(Canvas canvas) {
        this.subtitlesCanvas = canvas;
    }

    public void setMeasuredVideoDimensions(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void translate(int x, int y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.translate(x, y);
    }
}
