/*
 * Provides the Smooth Streaming pieces a player needs: a SmoothStreamingInitDataProvider for DRM
 * init data, three renderer holders and an SsMediaSource. createTrackOutput builds the source from
 * the player's data source factories, retry configurations and live edge latency, plus the start
 * position from the PlayerConfig. It then attaches a MediaSourceEventForwarder on the main
 * handler.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.net.Uri;

import app.drm.DrmConfiguration;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import java.util.ArrayList;
import java.util.List;

import player.core.RendererFactoryProvider.RendererHolder;
import player.core.RendererFactoryProvider.TrackType;

public class SmoothSourceFactory implements TrackRendererProvider {
   @Override
   public BaseSourceFactory createDrmSession(Transformer sessionManager) {
      return new SmoothStreamingInitDataProvider(sessionManager);
   }

   @Override
   public h.g.a.b.y0.x createTrackOutput(PlayerConfig config, PlayerController player) {
      SsMediaSource.Factory factory = new SsMediaSource.Factory(new h.g.a.b.y0.p0.b.a(player.createDataSourceFactory(1)), player.createDataSourceFactory(0));
      h.g.a.b.c1.r manifestPolicy = player.getNetworkConfiguration().manifestRetryConfiguration.toRetryPolicy();
      h.g.a.b.b1.b.e(!factory.k);
      factory.h_4 = manifestPolicy;
      h.g.a.b.c1.r segmentPolicy = player.getNetworkConfiguration().segmentsRetryConfiguration.toRetryPolicy();
      h.g.a.b.b1.b.e(!factory.k);
      factory.g = segmentPolicy;
      // Unlike the DASH factory, the latency is read without checking hasLiveEdgeLatency first.
      long targetLatency = player.getLiveEdgeLatency();
      h.g.a.b.b1.b.e(!factory.k);
      factory.i = targetLatency;
      long positionToPlay = config.positionToPlay;
      // A position of 0 leaves the factory's own start position untouched.
      if (positionToPlay != 0L) {
         h.g.a.b.b1.b.e(!factory.k);
         factory.j = positionToPlay;
      }

      h.g.a.b.y0.m_2 mediaSource = factory.a(Uri.parse(config.contentUrl));
      mediaSource.d(player.mainHandler, new MediaSourceEventForwarder(player));
      return mediaSource;
   }

   @Override
   public List<RendererHolder> getRendererHolders(PlayerController player, DrmConfiguration drm) throws BranovexPlayerException {
      // Video, audio and subtitle holders only; no separate text renderer is added here.
      PlayerModelBuilderSelector selector = new PlayerModelBuilderSelector();
      ArrayList<RendererHolder> rendererHolders = new ArrayList<>();
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Video));
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Audio));
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Subtitle));
      return rendererHolders;
   }

   @Override
   public boolean isTrackEnabled(int trackType, DrmConfiguration drmConfiguration) {
      // Only track type 2 is reported as enabled, whatever the DRM configuration.
      return trackType == 2;
   }
}
