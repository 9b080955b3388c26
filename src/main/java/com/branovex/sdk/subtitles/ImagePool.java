package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import subtitle.image.ImageDownloadTask;
import subtitle.image.SubtitleImageEntry;
import app.log.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bounded pool of subtitle images keyed by URI or data key. Reads and writes of imagePool
 * synchronise on this instance.
 */
public class ImagePool {
    private static final String TAG = "ImagePool";
    private static final int IMAGE_POOL_SIZE = 10;
    private static final Paint IMAGE_PAINT = new Paint();

    // Images by key; the eldest entry is evicted once more than IMAGE_POOL_SIZE are held
    private final Map<String,SubtitleImageEntry> imagePool = new LinkedHashMap<String,SubtitleImageEntry>(IMAGE_POOL_SIZE) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > IMAGE_POOL_SIZE;
        }
    };
    private Canvas subtitlesCanvas;

    // URLs whose download was started but whose image is not yet in the pool
    private ConcurrentHashMap<String, String> pendingDownloadURLs = new ConcurrentHashMap<String, String>();

    /**
     * Starts an asynchronous download of the image at the given URI unless it
     * is already pooled or its download is pending.
     * @param uri the image location
     */
    private boolean addImageFromURI(String uri) {
        synchronized (this) {
            if (pendingDownloadURLs.containsKey(uri) || imagePool.containsKey(uri)) {
                return true; // Ignore - pooled or pending already
            }
        }

        // Marked pending before the task starts, because addImage removes the mark when the image
        // arrives.
        pendingDownloadURLs.put(uri, uri);
        // spawn an async task to download the image
        synchronized (this) {
            new ImageDownloadTask(this).execute(uri);
        }
        return true;
    }

    /**
     *  Draws the image with the given key into the given bounding box
     */
    private void drawImageFromId(String key, int left, int top, int right, int bottom) {
        // Keys that are not pooled draw nothing.
        SubtitleImageEntry image = null;
        synchronized (this) {
            image = imagePool.get(key);
        }
        if (image != null) {
            renderImage(left,top, right, bottom, image);
        }
    }


    private void drawImageFromURI(String uri, int left, int top, int right, int bottom) {
        SubtitleImageEntry image = null;
        synchronized (this) {
            image = imagePool.get(uri);
        }
        if (image != null) {
            renderImage(left,top, right, bottom, image);
        }
    }


    /**
     * Draws the bitmap of the image scaled into the given bounds.
     */
    private void renderImage(int left, int top, int right, int bottom, SubtitleImageEntry image) {
        // Nothing is drawn until setCanvas supplies a canvas, and entries without a bitmap are
        // skipped.
        if (subtitlesCanvas!= null){
            if (image != null)
            {
                // First check we have a valid bitmap
                if (image.getBitmap() != null) {
                    // The whole bitmap is scaled to fill dst without keeping its aspect ratio. A
                    // 100x50 bitmap in a 200x200 box is stretched.
                    final Rect src = new Rect (0, 0, image.getBitmap ().getWidth (), image.getBitmap ().getHeight ());
                    final Rect dst = new Rect (left,top, right,bottom);
                    subtitlesCanvas.drawBitmap (image.getBitmap (), src, dst, IMAGE_PAINT);
                }
            }
        }
    }
    public void addImage(String key, SubtitleImageEntry image) {
        // Clearing the mark lets a later request for an evicted URI start a new download.
        pendingDownloadURLs.remove(key);

        synchronized (this) {imagePool.put(key, image);}
    }

    private Point storeImage(String key, SubtitleImageEntry image) {
        SubtitleImageEntry existingItem;
        synchronized (this) {
            existingItem = imagePool.get(key);
        }
        // An equal entry is not replaced. Its size is returned, or null if it has no bitmap.
        if (existingItem != null && existingItem.equals(image)) {
            // Already pooled: only report its size if the bitmap is available
            final Bitmap bitmap = existingItem.getBitmap ();
            if (bitmap != null) {
                return new Point (bitmap.getWidth (), bitmap.getHeight ());
            }
        } else {
            // Any exception while storing or reading the bitmap is logged, and the method returns
            // null.
            try {
                addImage(key, image);
                final Bitmap bitmap = image.getBitmap ();
                if (bitmap != null) {
                    return new Point (bitmap.getWidth (), bitmap.getHeight ());
                }
            } catch (Exception ex)
            {
                Logger2.error (TAG, "Error while decoding embedded image " + key + ": "+ex.getMessage (), ex);
            }
        }
        return null;
    }

    private Point storeImageFromBase64Data(String dataKey,
                                           String value) {
        return storeImage(dataKey, new SubtitleImageEntry(value));
    }

    private Point storeImageFromBinaryData(String dataKey,
                                           byte[] value) {
        return storeImage(dataKey, new SubtitleImageEntry(value));
    }

    private Point storeImageFromURI(String uri) {
        SubtitleImageEntry image = null;
        synchronized (this) {
            image = imagePool.get(uri);
        }
        // Returns null until the download finishes, so callers must ask again later to get a size.
        if (image == null) {
            // start the download; the image is not available yet
            addImageFromURI(uri);
            return null;
        } else {
            // the pooled entry may have no bitmap
            final Bitmap bitmap = image.getBitmap ();

            return bitmap==null ? null : new Point(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void clear() {
        // Pending downloads are not cancelled; their images are still added when they arrive.
        synchronized (this) {imagePool.clear();}
    }

    public void setCanvas(Canvas subtitlesCanvas) {
        this.subtitlesCanvas = subtitlesCanvas;
    }
}
