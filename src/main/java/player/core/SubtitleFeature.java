/*
 * Adds subtitle rendering to PlayerController. The constructor registers ComponentFactory with
 * PlayerSDK, so each controller gets a SubtitleComponent in its components. create() returns
 * SubtitleComponentFactory, which builds a text renderer for Subtitle tracks only. That renderer
 * is wired to a SubtitleViewListener, which forwards cues to the SubtitleView, and to
 * subtitleDecoderFactory, which loads decoder classes by name for each supported MIME type.
 * createRenderer throws unless the SubtitleComponent is already in controller.components, so the
 * component factory must have run for that controller first.
 */
package player.core;

import android.graphics.Typeface;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import jp.symetix.viewerapp.R;
import app.drm.DrmConfiguration;
import media.player.core.fonts.FontRegistry;
import app.log.Logger2;
import app.media.PlayerUtils;

public class SubtitleFeature implements RendererFactoryProvider {

    /**
     * a reports whether a format is supported and b creates its decoder; both use getDecoderClass
     * on format.i, which is matched against MIME type strings.
     */
    public h.g.a.b.z0.g_2 subtitleDecoderFactory = new h.g.a.b.z0.g_2() {

        @Override
        public boolean a(h.g.a.b.a0 format) {
            // A format counts as supported only if its decoder class can actually be loaded.
            return getDecoderClass(format.i) != null;
        }

        @Override
        public h.g.a.b.z0.f_2 b(h.g.a.b.a0 format) {
            try {
                Class<?> clazz = getDecoderClass(format.i);
                if (clazz == null) {
                    throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
                }
                // CEA-608 decoders take the MIME string and format.E. Both DVB types take the list
                // in format.k. Every other type uses a no-argument constructor.
                if (format.i.equals("application/cea-608") || format.i.equals("application/x-mp4-cea-608")) {
                    return clazz.asSubclass(h.g.a.b.z0.f_2.class).getConstructor(String.class, int.class).newInstance(format.i, format.E);
                }
                if (format.i.equals("application/dvbsubs")){
                    return clazz.asSubclass(h.g.a.b.z0.f_2.class).getConstructor(List.class).newInstance(format.k);
                }
                if (format.i.equals("application/dvbttx")){
                    return clazz.asSubclass(h.g.a.b.z0.f_2.class).getConstructor(List.class).newInstance(format.k);
                }
                return clazz.asSubclass(h.g.a.b.z0.f_2.class).getConstructor().newInstance();
            } catch (Exception e) {
                // Any reflection failure, including a missing constructor, ends up as this
                // IllegalStateException.
                throw new IllegalStateException("Unexpected error instantiating decoder", e);
            }
        }

        // Maps in two steps, from MIME string to index and from index to class name. Both CEA-608
        // variants share one class. Unknown types and classes that cannot be loaded yield null,
        // which makes the format unsupported instead of throwing.
        public final Class<?> getDecoderClass(String str) {
            Class<?> cls;
            int index;
            if (str == null) {
                return null;
            }
            try {
                switch (str) {
                    case "text/vtt":
                        index = 0;
                        break;
                    case "application/ttml+xml":
                        index = 1;
                        break;
                    case "application/x-mp4-vtt":
                        index = 2;
                        break;
                    case "application/x-subrip":
                        index = 3;
                        break;
                    case "application/x-quicktime-tx3g":
                        index = 4;
                        break;
                    case "application/cea-608":
                        index = 5;
                        break;
                    case "application/x-mp4-cea-608":
                        index = 6;
                        break;
                    case "application/dvbsubs":
                        index = 7;
                        break;
                    case "application/dvbttx":
                        index = 8;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                        cls = Class.forName("h.g.a.b.z0.r.g");
                        break;
                    case 1:
                        cls = Class.forName("h.g.a.b.z0.p.a");
                        break;
                    case 2:
                        cls = Class.forName("h.g.a.b.z0.r.b");
                        break;
                    case 3:
                        cls = Class.forName("h.g.a.b.z0.n.a");
                        break;
                    case 4:
                        cls = Class.forName("h.g.a.b.z0.q.a");
                        break;
                    case 5:
                    case 6:
                        cls = Class.forName("h.g.a.b.z0.l.a");
                        break;
                    case 7:
                        cls = Class.forName("h.g.a.b.z0.m.a");
                        break;
                    case 8:
                        cls = Class.forName("h.g.a.b.z0.o.c");
                        break;
                    default:
                        cls = null;
                        break;
                }
                return cls;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    };

    /**
     * Each construction registers another ComponentFactory with PlayerSDK.
     */
    public SubtitleFeature()
    {
        PlayerSDK.registerControllerPlugin(new ComponentFactory());
    }

    @Override
    public RendererFactoryProvider.RendererFactory create() {
        return new SubtitleComponentFactory();
    }

    public class ComponentFactory implements PlayerComponent {

        public ComponentFactory() {

        }

        @Override
        public PlayerComponent.ComponentListener createComponent(PlayerController controller) {
            return new SubtitleComponent();
        }
    }

    public class SubtitleComponentFactory implements RendererFactoryProvider.RendererFactory {

        public SubtitleComponentFactory() {

        }

        @Override
        public boolean isEnabled() {
            // Always reports false.
            return false;
        }

        @Override
        public boolean supportsTrack(RendererFactoryProvider.TrackType trackType, DrmConfiguration drmConfiguration) {
            // Only Subtitle tracks are accepted; the DRM configuration is not checked.
            return trackType == RendererFactoryProvider.TrackType.Subtitle;
        }

        @Override
        public RendererFactoryProvider.RendererHolder createRenderer(RendererFactoryProvider.TrackType trackType, PlayerController controller, DrmConfiguration drmConfiguration) {
            final boolean result = trackType == RendererFactoryProvider.TrackType.Subtitle;
            if (result) {
                // The view may be absent; that case is handled below with a warning and a null
                // host.
                SubtitleView subtitleView = (SubtitleView) controller.getView(R.id.presto_exo_subtitle_view);
                SubtitleComponent component = null;
                // Finds the controller's SubtitleComponent by comparing id(). ComponentFactory
                // must have added it first, or the check below throws.
                for (PlayerComponent.ComponentListener listener : controller.components) {
                    if (listener.id().equals(SubtitleFeature.SubtitleComponent.class)) {
                        component = (SubtitleComponent) listener;
                        break;
                    }
                }
                if (component == null) {
                    throw new IllegalStateException("ExoSubtitleComponent not found in PlayerController");
                }
                if (subtitleView == null) {
                    Logger2.warn("DefaultSubtitles", "SubtitleView component View not found.");
                } else {
                    int edgeColor = 0;
                    int backgroundColor = 0;
                    int windowColor = 0;
                    Typeface typeface = FontRegistry.defaultTypeface;
                    Typeface typeface2 = FontRegistry.defaultTypeface;
                    // The style is set only when the view exists; both colour arguments labelled
                    // edge take edgeColor.
                    subtitleView.setStyle(new h.g.a.b.z0.a(-1, edgeColor, backgroundColor, windowColor, edgeColor, typeface));
                }
                // The controller's main-handler looper is passed to the text renderer together
                // with the cue listener.
                final Looper looper = controller.mainHandler.getLooper();
                final SubtitleViewListener subtitleListener = new SubtitleViewListener(subtitleView);
                // The component keeps only a weak reference, so the listener's lifetime depends on
                // the renderer that holds it strongly.
                component.listener = new WeakReference<>(subtitleListener);
                // If the component has kept a root view, it is scanned once for subtitle views.
                // Each one found is added to viewsById and the components are notified. Then
                // rootView is cleared so the scan is not repeated.
                if (component.rootView != null && component.rootView.get() != null) {
                    Collection<Pair<Integer, View>> subtitleViews = subtitleListener.findSubtitleViews(component.rootView.get());
                    if (subtitleViews != null) {
                        for (Pair<Integer, View> pair : subtitleViews) {
                            component.player.viewsById.append(pair.first, pair.second);
                            component.player.notifyComponentsUpdated();
                        }
                    }
                    component.rootView = null;
                }
                h.g.a.b.z0.g_2 decoderFactory = SubtitleFeature.this.subtitleDecoderFactory;
                h.g.a.b.z0.k_2 textRenderer = new h.g.a.b.z0.k_2(subtitleListener, looper, decoderFactory);
                // The holder pairs the new renderer with the subtitle view id.
                return new RendererFactoryProvider.RendererHolder(textRenderer, R.id.presto_exo_subtitle_view);
            }
            // Non-subtitle track types get no renderer.
            return null;
        }

        /**
         * Receives cues from the text renderer and forwards them to the current SubtitleView.
         */
        public class SubtitleViewListener implements h.g.a.b.z0.j_2, PlayerComponent.ComponentUpdater {

            /**
             * May be null when the view was not found; onUpdate replaces it.
             */
            public SubtitleView hostRef;

            public SubtitleViewListener(SubtitleView subtitleView) {
                hostRef = subtitleView;
            }

            /**
             * Without a view the cues are dropped, with an info log.
             */
            @Override
            public void a(List<h.g.a.b.z0.b> cues) {
                SubtitleView view = hostRef;
                if (view != null) {
                    view.setCues(cues);
                } else {
                    Logger2.info("DefaultSubtitles", "onCues with null SubtitleView");
                }
            }

            public Collection<Pair<Integer, View>> findSubtitleViews(ViewGroup player) {
                return PlayerUtils.scanViewById(player, R.id.presto_exo_subtitle_view, SubtitleView.class);
            }

            @Override
            public void onUpdate(PlayerController controller) {
                // Looks up the view again on each update, so cues follow a replaced view. The
                // result may be null.
                hostRef = (SubtitleView) controller.getView(R.id.presto_exo_subtitle_view);
            }
        }
    }

    /**
     * The rootView, listener and player fields that createRenderer uses come from
     * AbstractPlayerListener.
     */
    public static class SubtitleComponent extends AbstractPlayerListener {

        /**
         * Returns its own class, which createRenderer matches to find this component.
         */
        @Override
        public Class id() {
            return SubtitleFeature.SubtitleComponent.class;
        }
    }
}
