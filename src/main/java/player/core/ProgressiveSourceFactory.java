/*
 * Builds the media source and renderer list for progressive content played from one URL.
 * createTrackOutput combines a data source from the controller, an extractors factory, the segment
 * retry policy and the configured start position. It then registers a listener that turns every
 * load error into a player warning. getRendererHolders asks a PlayerModelBuilderSelector for one
 * video, one audio and one subtitle holder, in that order. isTrackEnabled accepts type 3 only, and
 * createDrmSession returns an Mp4ProbeSource.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.net.Uri;

import app.drm.DrmConfiguration;
import app.http.HttpDataSourceConfig;

import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProgressiveSourceFactory implements TrackRendererProvider {
    @Override
    public h.g.a.b.y0.x createTrackOutput(PlayerConfig configBuilder, PlayerController playerController) {
        HttpDataSourceConfig dataSourceFactory = playerController.createDataSourceFactory(1);
        h.g.a.b.u0.e extractorsFactory = new h.g.a.b.u0.e();
        h.g.a.b.b1.b.e(true);
        h.g.a.b.c1.r loadErrorPolicy = playerController.getNetworkConfiguration().segmentsRetryConfiguration.toRetryPolicy();
        h.g.a.b.b1.b.e(true);
        // The start position stays 0 unless positionToPlay is non-zero; any non-zero value,
        // negative included, is used as is.
        long positionToPlay = configBuilder.positionToPlay;
        long startPosition = 0L;
        if (positionToPlay != 0L) {
            h.g.a.b.b1.b.e(true);
            startPosition = positionToPlay;
        }
        // contentUrl is parsed with no check, so its form decides what the source will try to
        // load.
        Uri uri = Uri.parse(configBuilder.contentUrl);
        h.g.a.b.y0.m_2 s = new h.g.a.b.y0.s(uri, dataSourceFactory, extractorsFactory, null, loadErrorPolicy, startPosition, null, 1048576, null, null);
        // The SourceErrorListener is handed over together with the main handler.
        s.d(playerController.mainHandler, new SourceErrorListener(playerController));
        return s;
    }

    @Override
    public List<RendererFactoryProvider.RendererHolder> getRendererHolders(PlayerController player, DrmConfiguration drmSettings) throws BranovexPlayerException {
        PlayerModelBuilderSelector selector = new PlayerModelBuilderSelector();
        ArrayList<RendererFactoryProvider.RendererHolder> rendererBuilders = new ArrayList<>();
        // A new selector is asked once per track type, giving a list of exactly three entries in
        // the order video, audio, subtitle.
        rendererBuilders.add(selector.selectBuilder(player, drmSettings, RendererFactoryProvider.TrackType.Video));
        rendererBuilders.add(selector.selectBuilder(player, drmSettings, RendererFactoryProvider.TrackType.Audio));
        rendererBuilders.add(selector.selectBuilder(player, drmSettings, RendererFactoryProvider.TrackType.Subtitle));
        return rendererBuilders;
    }

    @Override
    public boolean isTrackEnabled(int type, DrmConfiguration drmSettings) {
        // Only type 3 is enabled, whatever DRM configuration is passed.
        return type == 3;
    }

    @Override
    public TrackRendererProvider.BaseSourceFactory createDrmSession(Transformer configBuilder) {
        // Each call returns a new Mp4ProbeSource; the Transformer argument is not read.
        return new Mp4ProbeSource();
    }

    /**
     * Only the load-error callback does anything; every other source event is ignored.
     */
    public class SourceErrorListener implements h.g.a.b.y0.y {
        public final PlayerController player;

        public SourceErrorListener(PlayerController player) {
            this.player = player;
        }

        @Override
        public void a(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        }

        @Override
        public void b(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
        }

        @Override
        public void c(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        }

        @Override
        public void d(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.c_2 mediaLoadData) {
        }

        @Override
        public void e(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData) {
        }

        @Override
        public void f(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.b loadEventInfo, h.g.a.b.y0.y.c_2 mediaLoadData, IOException exception, boolean wasCanceled) {
            // Every load error is raised as a BranovexPlayerException carrying the IOException
            // message, which may be null. This includes canceled loads and connectivity errors.
            this.player.listeners.notifyError(new BranovexPlayerException(1, 16, exception.getMessage()));
        }

        @Override
        public void g(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
        }

        @Override
        public void h(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId) {
        }

        @Override
        public void i(int windowIndex, h.g.a.b.y0.x.a mediaPeriodId, h.g.a.b.y0.y.c_2 mediaLoadData) {
        }
    }
}
