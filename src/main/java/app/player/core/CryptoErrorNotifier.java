/*
 * Wraps a codec crypto failure in a Runnable, so the report can run later on whatever thread
 * executes it; run passes the stored exception to onCryptoError on the errorListener of r.
 */
package app.player.core;

import android.media.MediaCodec;

import com.branovex.sdk.oma.OmaMediaTrackRenderer;

public class CryptoErrorNotifier implements Runnable {
    public final OmaMediaTrackRenderer r;
    public final MediaCodec.CryptoException error;

    public CryptoErrorNotifier(OmaMediaTrackRenderer r, MediaCodec.CryptoException error) {
        this.r = r;
        this.error = error;
    }

    @Override
    public void run() {
        r.errorListener.onCryptoError(error);
    }
}
