/*
 * Supplies PlayerSDK with the player's plugins and the subtitle view they render into. On the view
 * path, DefaultSubtitlesViewComponentFactory.create makes a fresh SubtitleViewComponent. Its
 * createView builds a SubtitleView, and configureView then attaches that view to the PlayerView's
 * root view.
 */
package player.core;

import android.view.View;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.List;

import jp.symetix.viewerapp.R;
import app.config.PlayerBase;
import ui.view.ViewBinder;

public final class PlayerComponents extends PlayerBase {

    /**
     * Renderer factory providers (one per DRM scheme, the clear one and subtitles), the subtitle
     * view factory and the source factories (DASH, HLS, Smooth Streaming, progressive) are
     * registered. Each call adds one new instance.
     */
    public void registerComponents() {
        PlayerSDK.registerRendererPlugin(new DefaultRendererProvider());
        PlayerSDK.registerRendererPlugin(new DrmTodayCallbackFactory());
        PlayerSDK.registerRendererPlugin(new TrackBuilderFactory());
        PlayerSDK.registerRendererPlugin(new ClearkeyProviderFactory());
        PlayerSDK.registerRendererPlugin(new DefaultRendererFactoryProvider());
        PlayerSDK.registerRendererPlugin(new SubtitleFeature());

        PlayerSDK.registerViewPlugin(new DefaultSubtitlesViewComponentFactory());
        List<RendererFactoryProvider> rendererPlugins = PlayerSDK.rendererPlugins;
        PlayerSDK.registerPlayerPlugin(new DashSourceFactory());
        PlayerSDK.registerPlayerPlugin(new HlsMediaSourceFactory());
        PlayerSDK.registerPlayerPlugin(new SmoothSourceFactory());
        PlayerSDK.registerPlayerPlugin(new ProgressiveSourceFactory());
    }

    public static class DefaultSubtitlesViewComponentFactory implements ViewProviderFactory {
        @Override
        public ViewProviderFactory.ViewProvider create() {
            // A new component on every call, so each caller gets its own.
            return new SubtitleViewComponent();
        }

        @Override
        public String toString() {
            // A fixed label, not derived from the component that is created.
            return "DefaultSubtitlesViewComponent";
        }
    }

    public static class SubtitleViewComponent extends ViewBinder {
        @Override
        public Class id() {
            // Reports ViewBinder.class as its id rather than its own class.
            return ViewBinder.class;
        }

        @Override
        public int getViewId() {
            return 0;
        }

        @Override
        public View createView(final PlayerView parent) {
            // Built with the parent's context and no XML attributes.
            return new SubtitleView(parent.getContext(), null);
        }

        @Override
        public void configureView(final PlayerView parent, final View view) {
            // The cast requires the view returned by createView; any other view type throws
            // ClassCastException.
            final SubtitleView subtitle = (SubtitleView) view;
            parent.getRootView().addView(subtitle);
        }

        @Override
        public int getResourceId() {
            // Returns a real resource id, while getViewId returns 0; the two values are separate.
            return R.id.presto_exo_subtitle_view;
        }
    }
}
