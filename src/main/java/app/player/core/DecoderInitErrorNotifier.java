/*
 * Holds a decoder initialization failure together with r; building it reports nothing, and only
 * run hands that exception to onDecoderInitializationError on r's errorListener, on the thread
 * that runs it.
 */
package app.player.core;

import com.branovex.sdk.oma.OmaMediaTrackRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

public class DecoderInitErrorNotifier implements Runnable {
	public final OmaMediaTrackRenderer r;
	public final MediaCodecRenderer.DecoderInitializationException error;
	
	public DecoderInitErrorNotifier(OmaMediaTrackRenderer r,
			MediaCodecRenderer.DecoderInitializationException error) {
		this.r = r;
		this.error = error;
	}

	@Override
	public void run() {
		r.errorListener.onDecoderInitializationError(error);
	}

}
