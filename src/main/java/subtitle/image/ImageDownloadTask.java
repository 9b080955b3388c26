/*
 * Fetches a subtitle image from a URL on AsyncTask's background thread. Back on the main thread,
 * it adds the decoded bitmap to the shared ImagePool, keyed by that URL. Failures are kept in the
 * error field and logged in onPostExecute, not thrown.
 */
package subtitle.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.branovex.sdk.subtitles.ImagePool;

import app.log.Logger2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    public ImagePool imagePool = null;
    public String imageUrl;
    public Exception error;

    public ImageDownloadTask(ImagePool pool) {
        this.imagePool = pool;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        Bitmap bm = null;
        try {
            // Set first so the logged message names the URL even when parsing or connecting fails;
            // with no parameter it stays null.
            imageUrl = params[0];
            URL url = new URL(imageUrl);
            URLConnection con = url.openConnection();
            InputStream is = null;
            try {
                is = con.getInputStream();
                bm = BitmapFactory.decodeStream(is);
            } finally {
                // Closing the stream and disconnecting happen whether decoding succeeds or throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (con instanceof HttpURLConnection) {
                    ((HttpURLConnection) con).disconnect();
                }
            }
        } catch (Exception e) {
            this.error = e;
        }

        return bm;
    }

    @Override
    public void onPostExecute(Bitmap bmp) {

        if (this.error == null) {
            // BitmapFactory returns null for data it cannot decode, which is logged as a warning,
            // not an error.
            if (bmp != null) {
                imagePool.addImage(imageUrl, new SubtitleImageEntry(bmp));
            } else {
                Logger2.warn("ImageDownloadTask", "Unable to add subtitle image to pool: " + imageUrl);
            }

        } else {
            Logger2.error("ImageDownloadTask", "Unable to load subtitle image from '" + imageUrl + "': " + this.error.getMessage(), this.error);
        }
    }
}
