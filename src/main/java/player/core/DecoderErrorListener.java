/*
 * Callback interface for decoder failures: one method receives MediaCodec crypto exceptions, the
 * other decoder initialization exceptions.
 */
package player.core;

import android.media.MediaCodec;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

public interface DecoderErrorListener {
   void onCryptoError(MediaCodec.CryptoException exception);

   void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException exception);
}
