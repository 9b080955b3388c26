/*
 * Provides the DASH pieces a player needs: a DashDrmInitDataProvider for DRM init data, a list of
 * renderers, and a DashMediaSource. createTrackOutput copies the player's network, live and DRM
 * settings and the PlayerConfig values onto a DashMediaSource.Factory. Where the config or its
 * live configuration is absent, it falls back to PlayerSDK flags or fixed defaults. It then builds
 * the source from the content URL and attaches a MediaSourceEventForwarder on the main handler.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.net.Uri;

import app.drm.DrmConfiguration;
import app.http.HttpDataSourceConfig;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import player.core.RendererFactoryProvider.RendererHolder;
import player.core.RendererFactoryProvider.TrackType;

public final class DashSourceFactory implements TrackRendererProvider {
   @Override
   public BaseSourceFactory createDrmSession(Transformer sessionManager) {
      return new DashDrmInitDataProvider(sessionManager);
   }

   @Override
   public List<RendererHolder> getRendererHolders(PlayerController player, DrmConfiguration drm) throws BranovexPlayerException {
      PlayerModelBuilderSelector selector = new PlayerModelBuilderSelector();
      ArrayList<RendererHolder> rendererHolders = new ArrayList<>();
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Video));
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Audio));
      rendererHolders.add(selector.selectBuilder(player, drm, TrackType.Subtitle));
      h.g.a.b.w0.f_2 textRenderer = new h.g.a.b.w0.f_2(new CuesListenerAdapter(player), player.mainHandler.getLooper());
      rendererHolders.add(new RendererHolder(textRenderer, null));
      return rendererHolders;
   }

   @Override
   public boolean isTrackEnabled(int trackType, DrmConfiguration drmConfiguration) {
      // Only track type 0 counts as enabled; the DRM configuration is not consulted.
      return trackType == 0;
   }

   @Override
   public h.g.a.b.y0.x createTrackOutput(PlayerConfig config, PlayerController player) {
      int usedTimeOffset;
      // Without a live edge latency, the -1 marker selects the fixed 30000 ms path further down.
      if (player.hasLiveEdgeLatency()) {
         usedTimeOffset = player.getLiveEdgeLatency();
      } else {
         usedTimeOffset = -1;
      }

      boolean ignoreSegmentBoundaries;
      if (config != null) {
         // Follows mergeVideoTracks, or PlayerSDK.enableFeatureN when there is no config.
         ignoreSegmentBoundaries = config.mergeVideoTracks;
      } else {
         ignoreSegmentBoundaries = PlayerSDK.enableFeatureN;
      }

      boolean snapToSegmentStart = true;
      // Snapping stays on unless a live configuration exists and turns it off. The offset
      // overwrite and the timesync safety margin default to 0 ms.
      if (config != null && config.liveConfiguration != null && !config.liveConfiguration.snapToSegmentStart) {
         snapToSegmentStart = false;
      }

      long liveEdgeOffsetMs;
      if (config != null && config.liveConfiguration != null) {
         liveEdgeOffsetMs = config.liveConfiguration.availabilityStartTimeOffsetOverwriteMs;
      } else {
         liveEdgeOffsetMs = 0L;
      }

      long timesyncSafetyMs;
      if (config != null && config.liveConfiguration != null) {
         timesyncSafetyMs = config.liveConfiguration.timesyncSafetyMs;
      } else {
         timesyncSafetyMs = 0L;
      }

      // Data source type 1 feeds the chunk source factory, and type 0 is passed to the media
      // source factory directly.
      HttpDataSourceConfig humanStyleDataSourceFactory = player.createDataSourceFactory(1);
      h.g.a.b.y0.n0.g_2.a chunkSourceFactory = new h.g.a.b.y0.n0.g_2.a(humanStyleDataSourceFactory);
      HttpDataSourceConfig factory = player.createDataSourceFactory(0);
      DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(chunkSourceFactory, factory, snapToSegmentStart, timesyncSafetyMs);
      // Manifest and segment retry configurations become two separate retry policies on the
      // factory.
      h.g.a.b.c1.r policy = player.getNetworkConfiguration().manifestRetryConfiguration.toRetryPolicy();
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.h_4 = policy;
      policy = player.getNetworkConfiguration().segmentsRetryConfiguration.toRetryPolicy();
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.g = policy;
      if (player.errorReporter != null) {
         // An empty listener is set only when the player has an error reporter.
         h.g.a.b.y0.x.c_2 fetchErrorListener = new h.g.a.b.y0.x.c_2() {
         };
         h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
         dashMediaSourceFactory.p = fetchErrorListener;
      }

      // The SDK-wide bandwidth estimator is stored back on the player, so later calls reuse it. If
      // that is null as well, requireNonNull throws a NullPointerException.
      if (player.upstreamFactory == null) {
         player.upstreamFactory = PlayerSDK.bandwidthEstimator;
      }

      h.g.a.b.c1.n_2.a baseUrlPolicyFactory = player.upstreamFactory;
      Objects.requireNonNull(baseUrlPolicyFactory);
      dashMediaSourceFactory.j = baseUrlPolicyFactory;
      long usedMaxLiveOffsetMs = usedTimeOffset;
      // Example: with latency 8000 the factory gets 8000 and true; with no latency it gets 30000
      // and false.
      if (usedMaxLiveOffsetMs == -1L) {
         h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
         dashMediaSourceFactory.k = 30000L;
         dashMediaSourceFactory.l = false;
      } else {
         h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
         dashMediaSourceFactory.k = usedMaxLiveOffsetMs;
         dashMediaSourceFactory.l = true;
      }

      // The target live offset comes from the player's own live configuration, not from the
      // PlayerConfig one.
      long targetLiveOffsetMs = player.liveConfiguration.liveEdgeLatencyMs;
      List<RendererFactoryProvider> rendererPlugins = PlayerSDK.rendererPlugins;
      DashManifestParser manifestParser = new DashManifestParser(false, ignoreSegmentBoundaries, targetLiveOffsetMs, liveEdgeOffsetMs);
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.e = manifestParser;
      if (config != null && config.liveConfiguration != null && config.liveConfiguration.customUtcTimingElement != null) {
         h.g.a.b.y0.n0.j.m_2 utcTimingElementResolver = new h.g.a.b.y0.n0.j.m_2(config.liveConfiguration.customUtcTimingElement.keyId, config.liveConfiguration.customUtcTimingElement.keyData);
         boolean overrideManifest = config.liveConfiguration.customUtcTimingElement.force;
         h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
         dashMediaSourceFactory.n = utcTimingElementResolver;
         dashMediaSourceFactory.o = overrideManifest;
      }

      boolean clipPeriods;
      if (config != null) {
         clipPeriods = config.clipPeriods;
      } else {
         clipPeriods = PlayerSDK.enableFeatureO;
      }

      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.v = clipPeriods;
      boolean forceInStreamDrmInitData;
      if (config != null) {
         forceInStreamDrmInitData = config.forceInStreamDrmInitData;
      } else {
         forceInStreamDrmInitData = false;
      }

      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.t = forceInStreamDrmInitData;
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      // This flag is always written as false.
      dashMediaSourceFactory.w = false;
      boolean everyVideoFrameIsSyncFrame;
      if (config != null) {
         everyVideoFrameIsSyncFrame = config.enableWorkaroundEveryVideoFrameIsSyncFrame;
      } else {
         everyVideoFrameIsSyncFrame = false;
      }

      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.s = everyVideoFrameIsSyncFrame;
      long positionToPlay = config.positionToPlay;
      if (positionToPlay != 0L) {
         h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
         dashMediaSourceFactory.u = positionToPlay;
      }

      h.g.a.b.t0.d videoDrmSession = (h.g.a.b.t0.d) player.getDrmSession(TrackType.Video);
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      // A missing DRM session for either track falls back to the static a_4 value of the session
      // type rather than null.
      dashMediaSourceFactory.c = videoDrmSession == null ? h.g.a.b.t0.d.a_4 : videoDrmSession;
      h.g.a.b.t0.d audioDrmSession = (h.g.a.b.t0.d) player.getDrmSession(TrackType.Audio);
      h.g.a.b.b1.b.e(!dashMediaSourceFactory.m);
      dashMediaSourceFactory.d_3 = audioDrmSession == null ? h.g.a.b.t0.d.a_4 : audioDrmSession;
      h.g.a.b.y0.m_2 mediaSource = dashMediaSourceFactory.a(Uri.parse(config.contentUrl));
      mediaSource.d(player.mainHandler, new MediaSourceEventForwarder(player));
      return mediaSource;
   }
}
