/*
 * Abstract renderer factory that turns a track type, player and DRM configuration into a video or
 * audio renderer wrapped in a RendererHolder. Subclasses decide which tracks they handle through
 * supportsTrack and supply the track selector through createTrackSelector. createRenderer checks
 * the first, then calls the second, then builds the renderer from the player's context, codec
 * selector, main handler and listeners. checkApiLevel lets callers reject devices below a required
 * Android version.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import app.drm.DrmConfiguration;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

import player.core.RendererFactoryProvider.RendererFactory;
import player.core.RendererFactoryProvider.RendererHolder;
import player.core.RendererFactoryProvider.TrackType;

public abstract class BaseRendererFactory implements RendererFactory {
   /**
    * Called by createRenderer only after supportsTrack has returned true; the result goes straight
    * into the renderer constructor.
    */
   public abstract h.g.a.b.t0.d createTrackSelector(PlayerController player, DrmConfiguration drm, TrackType trackType) throws BranovexPlayerException;

   @Override
   public RendererHolder createRenderer(TrackType trackType, PlayerController player, DrmConfiguration drm) throws BranovexPlayerException {
      // Unsupported tracks get null. Supported tracks whose ordinal is neither 0 nor 1 also get
      // null, after a selector has already been created for them.
      if (this.supportsTrack(trackType, drm)) {
         h.g.a.b.t0.d selector = this.createTrackSelector(player, drm, trackType);
         int ordinal = trackType.ordinal();
         if (ordinal == 0) {
            Context context = player.appContext;
            h.g.a.b.v0.f_2 allocator = player.getCodecSelector();
            Handler handler = player.mainHandler;
            PlayerListeners listener = player.listeners;
            VideoEventRelay ved = new VideoEventRelay(listener);
            PlayerConfig config = player.getPlayerConfig();
            boolean videoFeedAlignedWithAudio;
            boolean pushBlackScreenOnDispose;
            if (config != null) {
               pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
               BufferConfiguration bufferConfiguration = config.bufferConfiguration;
               // Without a bufferConfiguration the video feed stays aligned with audio. With no
               // config at all, black-screen pushing on dispose is off.
               videoFeedAlignedWithAudio = bufferConfiguration != null ? bufferConfiguration.videoFeedAlignedWithAudio : true;
            } else {
               pushBlackScreenOnDispose = false;
               videoFeedAlignedWithAudio = true;
            }

            // True when there is no DRM or the DRM configuration is persistent; the audio branch
            // computes its capability flag from the same condition.
            boolean persistent = drm == null || drm.persistent;
            long allowedJoiningTimeMs = 5000L;
            int maxDroppedFramesToNotify = 50;
            MediaCodecRenderer videoRenderer = new CustomVideoRenderer(context, allocator, allowedJoiningTimeMs, selector, persistent, handler, ved, maxDroppedFramesToNotify, pushBlackScreenOnDispose);
            // The alignment flag is written onto the renderer after construction rather than
            // passed to the constructor.
            videoRenderer.I = videoFeedAlignedWithAudio;
            return new RendererHolder(videoRenderer, null);
         }

         if (ordinal == 1) {
            Context context = player.appContext;
            h.g.a.b.v0.f_2 allocator = player.getCodecSelector();
            Handler handler = player.mainHandler;
            PlayerListeners listener = player.listeners;
            AudioEventDispatcher audioEventDispatcher = new AudioEventDispatcher(listener);
            boolean audioFeedAlignedWithVideo = true;
            PlayerConfig config = player.getPlayerConfig();
            if (config != null && config.bufferConfiguration != null) {
               audioFeedAlignedWithVideo = config.bufferConfiguration.audioFeedAlignedWithVideo;
            }

            // Ends false only for a non-persistent DRM configuration, so it always equals the
            // persistent value computed for video.
            boolean ignoreRendererCapabilitiesOnPlayback = true;
            if (drm != null && !drm.persistent) {
               ignoreRendererCapabilitiesOnPlayback = false;
            }

            // Audio capabilities come from the shared HdmiMonitor instance for this context, and
            // the processor array is empty.
            h.g.a.b.q0.j_2 audioCapabilities = HdmiMonitor.getInstance(context).hdmiState;
            AudioProcessor[] processors = new AudioProcessor[0];
            MediaCodecRenderer audioRenderer = new h.g.a.b.q0.t(context, allocator, selector, ignoreRendererCapabilitiesOnPlayback, handler, audioEventDispatcher, audioCapabilities, processors);
            audioRenderer.I = audioFeedAlignedWithVideo;
            return new RendererHolder(audioRenderer, null);
         }
      }

      return null;
   }

   public void checkApiLevel(int apiLevel) throws BranovexPlayerException {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt < apiLevel) {
         // Example: apiLevel 23 on a device reporting 21 throws with codes 2 and 12 and the
         // message "Expected Android API 23 but found 21"; equal or higher versions pass.
         throw new BranovexPlayerException(2, 12, "Expected Android API " + apiLevel + " but found " + sdkInt, null);
      }
   }

   @Override
   public abstract boolean supportsTrack(TrackType trackType, DrmConfiguration drm);
}
