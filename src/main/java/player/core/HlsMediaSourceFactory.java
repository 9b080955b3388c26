/*
 * Builds the HLS media source and the renderer list for playback. createTrackOutput configures an
 * HLS factory from the controller's two data source configs, retry policies, live settings and
 * start position, then builds a source for the content URL and attaches an event forwarder on the
 * main handler. getRendererHolders asks a PlayerModelBuilderSelector for video, audio and subtitle
 * holders and appends one more renderer built around a cues adapter. Only track index 1 is
 * reported as enabled, and no DRM session factory is supplied.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.net.Uri;

import app.drm.DrmConfiguration;
import app.http.HttpDataSourceConfig;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.List;

public final class HlsMediaSourceFactory implements TrackRendererProvider {

    @Override
    public h.g.a.b.y0.x createTrackOutput(PlayerConfig playerConfig, PlayerController playerController) {
        // Configs 0 and 1 from the controller are paired here; DualDataSourceFactory below picks
        // which one serves each request.
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DualDataSourceFactory(playerController.createDataSourceFactory(0), playerController.createDataSourceFactory(1)));
        h.g.a.b.y0.o0.j_2 defaultFactory = h.g.a.b.y0.o0.j_2.a_4;
        h.g.a.b.b1.b.e(!factory.n);
        factory.b = defaultFactory;

        // Manifest and segment retries come from separate entries of the network configuration, so
        // each can be tuned independently.
        h.g.a.b.c1.r primaryPolicy = playerController.getNetworkConfiguration().manifestRetryConfiguration.toRetryPolicy();
        h.g.a.b.b1.b.e(!factory.n);
        factory.j = primaryPolicy;

        h.g.a.b.c1.r secondaryPolicy = playerController.getNetworkConfiguration().segmentsRetryConfiguration.toRetryPolicy();
        h.g.a.b.b1.b.e(!factory.n);
        factory.k = secondaryPolicy;
        int tailSegmentIndex = playerController.liveConfiguration.hlsLiveTailSegmentIndex;
        h.g.a.b.b1.b.e(!factory.n);
        factory.g = tailSegmentIndex;

        // unset time when no live configuration is present
        long liveEdgeLatency = playerController.hasLiveEdgeLatency() ? playerController.liveConfiguration.liveEdgeLatencyMs : -9223372036854775807L;


        h.g.a.b.b1.b.e(!factory.n);

        factory.o = liveEdgeLatency;


        LiveConfiguration liveConfiguration = playerController.liveConfiguration;
        float updateCoefficient = liveConfiguration.hlsPlaylistUpdateTargetDurationCoefficient;
        boolean forceTargetDuration = liveConfiguration.hlsForcePlaylistUpdateTargetDuration;

        h.g.a.b.b1.b.e(!factory.n);
        factory.h_4 = updateCoefficient;
        factory.i = forceTargetDuration;

        // A start position of 0 leaves the factory's own default in place instead of writing zero.
        long positionToPlay = playerConfig.positionToPlay;
        if (positionToPlay != 0L) {
            h.g.a.b.b1.b.e(!factory.n);
            factory.l = positionToPlay;
        }
        h.g.a.b.y0.m_2 mediaSource = factory.a(Uri.parse(playerConfig.contentUrl));
        // Source events go through MediaSourceEventForwarder on the controller's main handler.
        mediaSource.d(playerController.mainHandler, new MediaSourceEventForwarder(playerController));
        return mediaSource;
    }

    @Override
    public List<RendererFactoryProvider.RendererHolder> getRendererHolders(PlayerController playerController, DrmConfiguration playerConfig) throws BranovexPlayerException {
        PlayerModelBuilderSelector selector = new PlayerModelBuilderSelector();
        ArrayList<RendererFactoryProvider.RendererHolder> arrayList = new ArrayList<>();
        // The list always holds four entries in the order video, audio, subtitle, then the cues
        // renderer, whatever selectBuilder returns for each.
        arrayList.add(selector.selectBuilder(playerController, playerConfig, RendererFactoryProvider.TrackType.Video));
        arrayList.add(selector.selectBuilder(playerController, playerConfig, RendererFactoryProvider.TrackType.Audio));
        arrayList.add(selector.selectBuilder(playerController, playerConfig, RendererFactoryProvider.TrackType.Subtitle));
        // This renderer is built directly with a CuesListenerAdapter and the main handler's
        // looper, and its holder gets null as the second argument.
        h.g.a.b.w0.f_2 textRenderer = new h.g.a.b.w0.f_2(new CuesListenerAdapter(playerController), playerController.mainHandler.getLooper());
        arrayList.add(new RendererFactoryProvider.RendererHolder(textRenderer, null));
        return arrayList;
    }

    @Override
    public boolean isTrackEnabled(int i2, DrmConfiguration drmConfiguration) {
        // Only index 1 yields true, regardless of the DRM configuration; 0 or 2 give false.
        return i2 == 1;
    }

    @Override
    public TrackRendererProvider.BaseSourceFactory createDrmSession(Transformer transformer) {
        // This provider supplies no DRM session factory.
        return null;
    }

    /**
     * Data source factory that routes each request to one of two HTTP configurations by data type.
     */
    public static class DualDataSourceFactory implements h.g.a.b.y0.o0.i_2 {

        public final HttpDataSourceConfig primary;
        public final HttpDataSourceConfig secondary;

        public DualDataSourceFactory(HttpDataSourceConfig httpDataSourceConfig, HttpDataSourceConfig httpDataSourceConfig2) {
            this.primary = httpDataSourceConfig;
            this.secondary = httpDataSourceConfig2;
        }

        @Override
        public h.g.a.b.c1.f_2 a(int dataType) {
            // data type 4 is served by the first configuration, all others by the second
            if (dataType == 4) {
                // Each call creates a new data source from the chosen configuration; for example
                // type 4 uses the controller's config 0 and type 1 uses config 1.
                return this.primary.createDataSource();
            }
            return this.secondary.createDataSource();
        }
    }
}
