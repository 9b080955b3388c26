/*
 * Supplies a renderer factory that builds MediaCodec-based video and audio renderers for content
 * played without DRM. create returns a new inner builder. Its supportsTrack and createRenderer
 * apply the same test: only Audio or Video tracks with a null DRM configuration get a renderer,
 * and any other case yields false or null. Both renderers take the player's context, codec
 * selector, main handler and listener registry. They read their feed-alignment flag from the
 * player's buffer configuration when one is present.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.Context;
import android.os.Handler;

import app.drm.DrmConfiguration;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

public class DefaultRendererProvider implements RendererFactoryProvider {
    @Override
    public RendererFactoryProvider.RendererFactory create() {
        return new DefaultRendererBuilder();
    }

    /**
     * Inner builder that is always enabled. It holds no state of its own, and every value comes
     * from the PlayerController passed in.
     */
    public class DefaultRendererBuilder implements RendererFactoryProvider.RendererFactory {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean supportsTrack(RendererFactoryProvider.TrackType track, DrmConfiguration drmSettings) {
            return (track == RendererFactoryProvider.TrackType.Audio || track == RendererFactoryProvider.TrackType.Video) && drmSettings == null;
        }

        @Override
        public RendererFactoryProvider.RendererHolder createRenderer(RendererFactoryProvider.TrackType track, PlayerController player, DrmConfiguration drmSettings) {
            // These defaults apply when the player has no config or no buffer configuration: no
            // black-screen push, and alignment on.
            boolean activityRunningOnHdcpArtificialPort = false;
            boolean offsetAudioBuffersFromVideo = true;
            if ((track == RendererFactoryProvider.TrackType.Audio || track == RendererFactoryProvider.TrackType.Video) && drmSettings == null) {
                // The branch is picked by enum position. Reordering the TrackType constants would
                // change which renderer each track type gets.
                int ordinal = track.ordinal();
                if (ordinal == 0) {
                    Context context = player.appContext;
                    h.g.a.b.v0.f_2 trackSelector = player.getCodecSelector();
                    Handler mainHandler = player.mainHandler;
                    // Wraps the player's listener registry so that video renderer events reach the
                    // registered listeners.
                    VideoEventRelay listener1 = new VideoEventRelay(player.listeners);
                    PlayerConfig config = player.getPlayerConfig();
                    if (config != null) {
                        // Only the video path reads pushBlackScreenOnDispose; the audio renderer
                        // has no such flag.
                        activityRunningOnHdcpArtificialPort = config.pushBlackScreenOnDispose;
                        BufferConfiguration bufferConfiguration = config.bufferConfiguration;
                        if (bufferConfiguration != null) {
                            offsetAudioBuffersFromVideo = bufferConfiguration.videoFeedAlignedWithAudio;
                        }
                    }
                    MediaCodecRenderer mediaCodecVideoRenderer1 = new CustomVideoRenderer(context, trackSelector, 5000L, null, true, mainHandler, listener1, 50, activityRunningOnHdcpArtificialPort);
                    mediaCodecVideoRenderer1.I = offsetAudioBuffersFromVideo;
                    return new RendererFactoryProvider.RendererHolder(mediaCodecVideoRenderer1, null);
                }
                if (ordinal == 1) {
                    Context context = player.appContext;
                    h.g.a.b.v0.f_2 trackSelector = player.getCodecSelector();
                    Handler mainHandler = player.mainHandler;
                    AudioEventDispatcher listener = new AudioEventDispatcher(player.listeners);
                    PlayerConfig config = player.getPlayerConfig();
                    if (config != null) {
                        BufferConfiguration bufferConfiguration = config.bufferConfiguration;
                        if (bufferConfiguration != null) {
                            offsetAudioBuffersFromVideo = bufferConfiguration.audioFeedAlignedWithVideo;
                        }
                    }
                    // The audio renderer is given the current HDMI state from the shared
                    // HdmiMonitor for this context, read once at creation time.
                    MediaCodecRenderer renderer2 = new h.g.a.b.q0.t(context, trackSelector, null, true, mainHandler, listener, HdmiMonitor.getInstance(context).hdmiState);
                    // Receives audioFeedAlignedWithVideo, which mirrors the flag the video
                    // renderer uses.
                    renderer2.I = offsetAudioBuffersFromVideo;
                    return new RendererFactoryProvider.RendererHolder(renderer2, null);
                }
            }
            // Reached for subtitle or other tracks, for any non-null DRM configuration, and for
            // ordinals other than 0 and 1.
            return null;
        }
    }
}
