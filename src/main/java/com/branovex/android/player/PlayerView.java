/*
 * Hosts video playback: it builds a container for the render surface, collects view providers from
 * the SDK's registered factories and adds their views, and links all of this to a
 * PlayerController. The render surface is either a SurfaceView or a TextureView chosen by
 * surfaceType; detachView creates it and attachView tears it down, and the surface callbacks pass
 * each new or destroyed surface to the controller. The current surface, child views and controller
 * listener are shared state that setPlayerController applies to whichever controller is attached,
 * and onDetachedFromWindow releases and drops the lifecycle manager.
 */
package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;

import player.attrs.PlayerAttrs;
import app.drm.session.AdPlayer;
import player.core.AspectRatioFrameLayout;
import player.core.PlayerController;
import player.core.PlayerEventAdapter;
import player.core.PlayerHost;
import player.core.PlayerLifecycleManager;
import player.core.ProviderRegistry;
import player.core.QualityComparator;
import player.core.RendererFactoryProvider;
import player.core.ViewProviderFactory;
import player.core.ViewProviderFactory.ViewProvider;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is the default player view which includes
 * the player surface and installed views.
 */

public class PlayerView extends FrameLayout implements PlayerHost {

    public FrameLayout videoContainer;
    public View renderView; // The TextureView or SurfaceView
    public float aspectRatio; // Current aspect ratio
    public boolean surfaceHidden; // True if the surface should be hidden
    /**
     * Maps each factory class to the provider it produced; findPlugin searches it by provider id.
     */
    public ProviderRegistry pluginProxy;
    /**
     * Current render surface, kept so a controller attached later can still receive it; null while
     * no surface exists.
     */
    public Surface surface;
    /**
     * Views from all providers in sorted order; setPlayerController registers them with the
     * controller by view id.
     */
    public List<View> childViews;
    public PlayerController playerController;
    public int scalingMode = 0;
    /**
     * 0 selects a SurfaceView and 1 a TextureView; read only when a new render view is created.
     */
    public int surfaceType = 0;
    /**
     * Created lazily by getLifecycleDelegate and cleared when the view leaves the window.
     */
    public PlayerLifecycleManager lifecycleDelegate;

    /**
     * Constructor.
     *
     * @param context The associated context.
     * @param attrs   XML Attributes.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, PlayerAttrs.IDS, 0, 0);
        try {
            // The styled attribute defaults to 0, so a layout without it gets a SurfaceView.
            surfaceType = a.getInt(26, 0);
        } finally {
            a.recycle();
        }

        // The render view is added inside this container rather than directly to this view, so
        // provider views added later are not mixed with it.
        videoContainer = new AspectRatioFrameLayout(this, context, null, 0);
        addView(videoContainer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        if (!isInEditMode()) {
            // Component ids must be unique. A component whose id is
            // already registered by another plugin is skipped.
            if (pluginProxy == null) {
                Map<Class<? extends ViewProviderFactory>, ViewProvider> viewComponents = new HashMap<>();
                for (ViewProviderFactory plugin : Collections.unmodifiableList(PlayerSDK.viewPlugins)) {
                    try {
                        ViewProvider comp = plugin.create();
                        if (comp != null) {
                            // If component id is not null, we check for duplicate
                            // registration.
                            Class<?> cclass = comp.id();
                            // Set when another registered provider already reports the same id; a
                            // null id skips the check, so providers without ids are never
                            // rejected.
                            boolean standby = false;
                            if (cclass != null) {
                                Iterator<ViewProvider> it = viewComponents.values().iterator();
                                while (it.hasNext()) {
                                    ViewProvider pc = it.next();
                                    Class<?> pclass = pc.id();
                                    if (pclass != null) {
                                        if (cclass.equals(pclass)) {
                                            standby = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (standby) {
                                Logger2.debug("PlayerViewPluginProxy", "View Component with id " + cclass.getSimpleName() + " already registered, skipping " + plugin.toString());
                            } else {
                                Logger2.debug("PlayerViewPluginProxy", "Created Player View plugin " + plugin);
                                // Keyed by the factory's class, so a second factory of the same
                                // class replaces the first one's provider.
                                viewComponents.put(plugin.getClass(), comp);
                            }

                        }
                    } catch (Exception e) {
                        // A factory that throws is logged and left out, and the loop continues
                        // with the other factories.
                        Logger2.error("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from PlayerViewPlugin " + plugin, e);
                    }
                }
                this.pluginProxy = new ProviderRegistry(viewComponents);
            }

            childViews = new LinkedList<>();
            List<ViewProvider> sorted = new ArrayList<>(pluginProxy.providers.values());
            // The comparator decides the order of the providers, and thus the order in which their
            // views appear in childViews.
            Collections.sort(sorted, new QualityComparator(this));
            for (ViewProvider c : sorted) {
                List<View> views = new ArrayList<View>(c.createViews(this));
                childViews.addAll(views);
            }
        }
    }

    /**
     * Updates the surface aspect ratio.
     */
    private void setAspectRatio(float value) {
        // Layout is requested only on a real change, and only when a render view exists to be
        // resized.
        if (this.aspectRatio != value) {
            this.aspectRatio = value;
            if (renderView != null) {
                renderView.requestLayout();
            }
        }
    }

    @Override
    public void detachView() {
        // Does nothing when a render view already exists, so repeated calls keep one surface.
        if (renderView == null) {
            if (surfaceType == 1) {
                TextureView textureView = new TextureView(getContext(), null);
                // A TextureView has no surface yet; textureListener stores one and passes it on
                // once the texture becomes available.
                textureView.setSurfaceTextureListener(textureListener);
                // Index 0 places the render view beneath any other children of the container.
                videoContainer.addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                renderView = textureView;
            } else {
                SurfaceView surfaceView = new SurfaceView(getContext());
                surfaceView.getHolder().addCallback(surfaceCallback);
                videoContainer.addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

                if (!isInEditMode()) {
                    List<RendererFactoryProvider> plugins = PlayerSDK.rendererPlugins;
                    // A secure SurfaceView cannot be captured in screenshots or shown on
                    // non-secure displays.
                    surfaceView.setSecure(true);
                }

                renderView = surfaceView;
                // Read straight from the holder so the field is set before surfaceCreated fires.
                surface = surfaceView.getHolder().getSurface();
            }
        }
    }

    @Override
    public void attachView() {
        if (renderView != null) {
            if (surface != null) {
                // set null so the player doesn't talk to this surface anymore
                if (playerController != null) {
                    // The controller is detached before the surface is released so it never draws
                    // to a released surface.
                    playerController.setSurface(null);
                }
                // don't use the surface anymore
                surface.release();
                surface = null;
            }

            // Listeners are removed before the view is removed, so the destroy callbacks it
            // triggers do not run on a surface already released above.
            if (renderView instanceof SurfaceView) {
                ((SurfaceView) renderView).getHolder().removeCallback(surfaceCallback);
            } else if (renderView instanceof TextureView) {
                ((TextureView) renderView).setSurfaceTextureListener(null);
            }

            videoContainer.removeView(renderView);
            renderView = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlayerController createPlayerController() {
        // Returns the field as is, possibly null; getPlayerController is the variant that creates
        // one.
        return playerController;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playerController != null) {
            // While an ad plays and no child holds focus, this view takes focus so the following
            // key events reach it.
            if (playerController.adReadyChecker.isPlayingAd() && getFocusedChild() == null)
                requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Search for a plugin that exposes the given component class or null if not found.
     *
     * @param componentClass The component class to search for.
     * @param <T>            The component type.
     * @return An implementation of the component class or null if not found.
     */
    @SuppressWarnings("unchecked")
    public <T> T findPlugin(Class<T> componentClass) {
        if (pluginProxy == null) {
            return null;
        }
        // Matches by provider id, not by map key; because the constructor rejects repeated ids,
        // the first match is the only one it built.
        for (Map.Entry<Class<? extends ViewProviderFactory>, ViewProvider> tViewComponentEntry : pluginProxy.providers.entrySet()) {
            ViewProvider component = tViewComponentEntry.getValue();
            Class<?> cclass = component.id();
            if (cclass != null) {
                if (cclass.equals(componentClass)) {
                    return (T) tViewComponentEntry.getValue();
                }
            }

        }
        return null;
    }

    public PlayerLifecycleManager getLifecycleDelegate() {
        // After onDetachedFromWindow clears the field, the next call builds a new manager.
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerLifecycleManager(this);
        }
        return lifecycleDelegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlayerController getPlayerController() {
        if (playerController == null) {
            PlayerController p = new PlayerController(this.getContext());
            // Goes through setPlayerController so the new controller also receives the listener,
            // child views and any existing surface.
            setPlayerController(p);
        }
        return playerController;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getScalingMode() {
        return scalingMode;
    }

    /**
     * Returns the ViewGroup containing the rendering surfaces.
     *
     * @return The surface ViewGroup.
     */
    public ViewGroup getVideoView() {
        return videoContainer;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleDelegate != null) {
            // Order matters: the manager is released first, then its saved ad player, then its
            // references are cut, and only then are listeners told to stop and cleared.
            lifecycleDelegate.release(false);
            AdPlayer adPlayer = lifecycleDelegate.savedAdPlayer;
            if (adPlayer != null) {
                adPlayer.release();
                lifecycleDelegate.savedAdPlayer = null;
            }
            lifecycleDelegate.host = null;
            lifecycleDelegate.savedAudioFocusControl = null;
            lifecycleDelegate.savedErrorReporter = null;
            for (PlayerLifecycleManager.LifecycleListener component : lifecycleDelegate.listeners) {
                component.onStop();
            }
            lifecycleDelegate.listeners.clear();
            lifecycleDelegate = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPlayerController(PlayerController controller) {
        // The old controller is unwired only when a different one is set, so it stops referring to
        // this view, its surface and its views.
        if (playerController != null && controller != playerController) {
            playerController.removePlayerListener(controllerListener);
            playerController.setPlayerView(null);
            playerController.setSurface(null);
            playerController.viewsById.clear();
            playerController.notifyComponentsUpdated();
        }
        playerController = controller;
        if (controller != null) {
            playerController.setPlayerView(this);
            playerController.addPlayerListener(controllerListener);
            playerController.watchingCatchup = false;
            // Each child view is registered under its id, and the controller is notified after
            // every addition.
            for (View v : childViews) {
                playerController.viewsById.append(v.getId(), v);
                playerController.notifyComponentsUpdated();
            }
            Surface s = surface;
            // A surface created before the controller arrived is handed over here, since the
            // surface callbacks only reach a controller that already exists.
            if (s != null) {
                controller.setSurface(s);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setScalingMode(int scalingMode) {
        // Like setAspectRatio, a layout is requested only when the value changes and a render view
        // exists.
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (renderView != null) {
                renderView.requestLayout();
            }
        }
    }

    /**
     * Can be used to set the surface type of this view.
     * Default value is 0.
     *
     * @param surfaceType Either 0 for a SurfaceView
     *                    or 1 for a TextureView.
     */
    public void setSurfaceType(int surfaceType) {
        // The value is only stored; an existing render view keeps its type until attachView
        // removes it and detachView builds a new one.
        if (surfaceType != 0 && surfaceType != 1) {
            throw new IllegalArgumentException(surfaceType + " is not a valid surface type!");
        }
        this.surfaceType = surfaceType;
    }

    /**
     * Toggle the video display visibility.
     *
     * @param visible If true, the video surface will be displayed. Otherwise it will be hidden.
     */
    public void setSurfaceVisibility(boolean visible) {
        // Only the flag changes here; a layout pass of the render view applies it.
        surfaceHidden = !visible;
        if (renderView != null) {
            renderView.requestLayout();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewGroup getRootView() {
        return this;
    }

    public final PlayerEventAdapter controllerListener = new PlayerEventAdapter() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
            // Display aspect is width times pixel ratio over height: 1440 by 1080 with ratio 1.333
            // gives about 1.777. A zero height yields 1 instead of dividing by zero.
            float a = (height == 0) ? 1 : (width * pixelWidthHeightRatio)/ height;
            setAspectRatio(a);
        }
    };

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
            // not used for playback
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface is stored even without a controller so setPlayerController can pass it
            // on later.
            surface = holder.getSurface();
            if (aspectRatio == 0) {
                // Hide the video container while no aspect ratio is known.
                videoContainer.setVisibility(INVISIBLE);
            }
            if (playerController != null) {
                playerController.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (playerController != null) {
                // The controller lets go first; the field is then cleared so attachView does not
                // try to release this surface.
                playerController.setSurface(null);
            }
            surface = null;
        }
    };

    public TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // This Surface wraps the texture and belongs to this view, which releases it in
            // onSurfaceTextureDestroyed or attachView.
            PlayerView.this.surface = new Surface(surface);
            if (aspectRatio == 0) {
                // Hide the video container while no aspect ratio is known.
                videoContainer.setVisibility(INVISIBLE);
            }
            if (playerController != null) {
                playerController.setSurface(PlayerView.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // not used
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The controller is detached before the surface is released, as in attachView.
            if (playerController != null) {
                playerController.setSurface(null);
            }
            if (PlayerView.this.surface != null) {
                PlayerView.this.surface.release();
                PlayerView.this.surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // not used
        }
    };
}
