/*
 * A transparent, non-focusable overlay view for thumbnails. It keeps an offscreen ARGB_8888 bitmap
 * sized to the view, clears it on each frame and copies it onto the screen canvas.
 */
package thumbnail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import jp.symetix.viewerapp.R;

public class ThumbnailView extends View {
    public Bitmap thumbnail;
    public Canvas bufferCanvas;
    public Rect dstRect;
    public final Rect srcRect = new Rect();
    public boolean narrowScreen = false;
    public ThumbnailProvider.ProviderCallback providerCallback = new ThumbnailProvider.ProviderCallback(){};
    public ThumbnailView.ViewListener listener;
    public Paint borderPaint;
    public ThumbnailProvider thumbnailProvider;

    public RectF dstRectF = new RectF();

    public interface ViewListener {

    }

    public void setThumbnailProvider(ThumbnailProvider thumbnailProvider) {
        this.thumbnailProvider = thumbnailProvider;
    }

    public ThumbnailView(Context context) {
        super(context);

        setBackgroundResource(R.color.cl_transparent);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Without this, the framework may skip onDraw for this view.
        setWillNotDraw(false);
        dstRect = new Rect();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / metrics.ydpi;
        float dpWidth = metrics.widthPixels / metrics.xdpi;
        // The metrics are pixels and pixels per inch, so each quotient is in inches. At 1080 by
        // 1920 pixels and 440 dpi, the sides are about 2.45 and 4.36 inches and the diagonal about
        // 5.0, so the screen counts as narrow.
        double diagonalInches = Math.sqrt(dpHeight*dpHeight + dpWidth*dpWidth);
        this.narrowScreen = diagonalInches < 6.5;


        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.BLACK);
        this.borderPaint.setStrokeWidth(10f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The buffer is rebuilt only when missing or when the view size changes, and the old
        // bitmap is recycled. createBitmap rejects a zero width or height, so the view must be
        // laid out with a non-empty size.
        if (thumbnail == null || thumbnail.getWidth() != width || thumbnail.getHeight() != height) {
            if (thumbnail != null) {
                thumbnail.recycle();
            }
            thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(thumbnail);
        }

        // CLEAR mode sets every pixel to transparent, so nothing from earlier frames stays in the
        // buffer.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvas.drawBitmap(thumbnail, 0, 0, null);
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;
    }
}
