/*
 * Drives one media player session from a PlayerConfig through open, playback, trick play and
 * release, and reports what happens to registered listeners and plugin components. open checks the
 * config and copies its buffer, live, network and trickplay settings into the controller's own
 * objects. It then starts OpenPlayerTask, which waits for SDK init off the main thread and, back
 * on the main thread, builds the renderers, the track selector, the player and the media source.
 * openLock, a one-permit semaphore, keeps open, the task's completion and releasePlayer from
 * overlapping, and a non-null playerConfigRef marks an open session. Every state change goes
 * through setPlaybackState, which enforces a fixed transition table, while
 * updateTrickplayController swaps the TrickplayController that receives play, pause and seek
 * calls.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaRouter;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.LicenseLoader;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.ui.SubtitleView;

import app.config.PlaybackConstants;
import app.config.PlayerBase;
import app.config.subtitles.CaptionStyle;
import app.config.subtitles.CaptionStyleListener;
import app.config.subtitles.SubtitleViewAdapter;
import app.drm.DrmConfiguration;
import app.drm.DrmTodayConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import app.drm.OfflineKeyStore;
import app.drm.OfflineSession;
import app.drm.SecurityLevel;
import app.drm.session.AdPlayer;
import app.drm.session.AdRequest;
import app.drm.session.FactoryRegistry;
import app.drm.session.SessionFactory;
import app.download.info.DownloadInfoParser;
import app.http.HttpDataSourceConfig;
import app.http.HttpDataSourceFactory;
import app.http.NetworkConfiguration;
import app.http.RequestData;
import app.http.RequestModifier;
import app.http.RequestModifierFactory;
import app.http.ResponseModifier;
import app.log.Logger2;
import app.playback.CompositeListener;
import app.playback.Metrics;
import app.playback.PlaybackListener;
import app.playback.SavedState;
import app.ui.controls.CommonUtils;
import drm.today.track.AudioTrackInfo;
import drm.today.track.TextTrackDescriptor;
import drm.today.track.TextTrack;
import drm.today.track.TrackCollection;
import drm.today.track.TrackGroup;
import drm.today.track.TrackIdentity;
import drm.today.track.VideoTrack;
import player.core.filter.TrackFilterSettings;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * One instance can serve several sessions: release ends a session and the controller can be opened
 * again, while destroy also drops components, listeners and the HDMI receiver registered in the
 * constructor.
 */
public class PlayerController {

    private static final String TAG = "PlayerController";

    /**
     * Created on first use by getCodecSelector and cleared by destroy; applyCodecSettings writes
     * the configured decoder preferences into this same instance before the player is built.
     */
    public CodecSelector trackParams;
    public Bundle lastBundle;
    /**
     * When true, trackGroupIndex and getPlayerConfig report -1 for groups and tracks that have no
     * active identity instead of falling back to the values in the config; open resets it to false
     * for every new session.
     */
    public boolean noTracks;
    /**
     * When set, components that also implement PlaybackListener are skipped by openBundle, open
     * and destroy, and they are not gathered into the composite analytics plugin that open may
     * build.
     */
    public boolean skipAnalyticsComponents;
    /**
     * One-shot flag: performSeek sets it on a cue seek that has an analytics plugin, and
     * setPlaybackState clears it the next time the state becomes Playing or Pausing, calling the
     * plugin's onBegin once at that moment.
     */
    public boolean autoPlay;
    /**
     * Set by the player listener when state 4 arrives while player.e() is true; while it stays
     * set, the listener's b method does not forward player states to setPlaybackState.
     */
    public boolean seeking;
    /**
     * Makes the player.l call in the listener's b method, with player.g() minus one, happen once
     * per seeking episode; it is reset whenever seeking is set again.
     */
    public boolean pendingSeekResume;
    /**
     * Null means no explicit play or pause has been requested in this session, so getPlayWhenReady
     * falls back to config.startPlaying; releasePlayer resets it to null.
     */
    public Boolean playWhenReady;
    /**
     * Chooses the controller type in updateTrickplayController: false always leads back to
     * NormalPlaybackController, true picks by the speedup mode of trickplayConfiguration.
     */
    public boolean trickplayEnabled;
    /**
     * Together with hdmiResumeBundle, requests a reopen on the next HDMI plug-in event; release
     * clears both so a closed session is not restarted.
     */
    public boolean hdmiRestorePending;
    public Bundle hdmiResumeBundle;
    /**
     * Kept across sessions: open replaces it only when the config supplies its own data, and
     * saveState writes the current value so a restored session keeps its analytics metadata.
     */
    public SavedState analyticsData;
    /**
     * Remembered even without a listener, so that OpenPlayerTask can apply it to the caption
     * listener found among the new renderers.
     */
    public CaptionStyle captionStyle;
    public CaptionStyleListener captionStyleListener;
    /**
     * The request modifier built from the current config; open removes the previous one before
     * adding the new one so only one config-based modifier is ever in requestModifiers at a time.
     */
    public ConfigRequestModifier modifierBase;
    /**
     * Its streamIndex wins over the configured video group in getPlayerConfig and in
     * TrickplayControllerBase.attach.
     */
    public TrackGroup videoTrackGroup;
    /**
     * Set only on the path without adverts in OpenPlayerTask; the live catchup seek reads it, and
     * releasePlayer clears it.
     */
    public h.g.a.b.y0.x mediaSource;
    public AudioTrackInfo currentAudioTrack;
    /**
     * performSeek sets it to true, and setPlaybackState keeps it true only while the new state is
     * Buffering, so it drops once the seek has settled into any other state.
     */
    public boolean buffering;
    /**
     * Audio track stashed while trick play has audio renderers disabled; getPlayerConfig reports
     * this track in preference to currentAudioTrack so the audio selection survives the trick play
     * phase.
     */
    public AudioTrackInfo disabledAudioTrack;
    public TextTrack currentTextTrack;
    /**
     * Registered with MediaRouter on the first successful open of this controller and kept across
     * sessions; only destroy removes it.
     */
    public DisplayRouteCallback displayCallback;
    /**
     * Sticky across sessions: open ORs config.enableLooping into it, so once true it stays true
     * until this object is discarded. On Finished, setPlaybackState restarts from position 0.
     */
    public boolean looping;
    public OpenPlayerTask openTask;
    /**
     * Host whose root view holds the ad container; releasePlayer and setPlayerView add or remove
     * that container as the host changes.
     */
    public PlayerHost playerView;
    /**
     * Passed as the fallback limits next to videoFilter when OpenPlayerTask configures the
     * selector's video evaluator.
     */
    public TrackLimits secondaryVideoFilter;
    /**
     * Holds a surface given while no player exists, or one kept by releasePlayer when surfaces are
     * preserved; OpenPlayerTask passes it to setSurface once the new player is created.
     */
    public Surface pendingSurface;
    public ErrorReporter errorReporter;
    public h.g.a.b.c1.n_2.a upstreamFactory;
    public Surface playerSurface;
    /**
     * Optional hook that can replace the config rebuilt from hdmiResumeBundle before the HDMI
     * restore reopens the session; a null result keeps the rebuilt config.
     */
    public LicenseInterceptor configUpdater;
    /**
     * Created by createAudioFocusManager for each new player; play and pause call its a method
     * before player.n, and releasePlayer tears it down through its b_4 field.
     */
    public h.g.a.b.s clockHelper;
    /**
     * Handed to the clockHelper constructor; nothing shown here assigns it, so it may be null
     * there.
     */
    public h.g.a.b.q audioFocusManager;
    /**
     * A single instance for the controller's lifetime; OpenPlayerTask adds it to each new player
     * and releasePlayer removes it with player.k before player.release.
     */
    public final PlayerEventListener eventListener = new PlayerEventListener();
    /**
     * Ordinals are used directly by setPlaybackState and updateProgress; only setPlaybackState
     * should change this field so the transition table stays enforced.
     */
    public PlayerState playbackState = PlayerState.Idle;
    /**
     * Bit mask checked in OpenPlayerTask to decide whether HD content is allowed; openBundle can
     * override it from the bundle and saveState writes it back.
     */
    public int hdContentFilter = PlayerSDK.maxSecondaryBuffers;
    public float playbackVolume = 1.0F;
    /**
     * The initializer is overwritten in the constructor with PlayerSDK.maxPrimaryBuffers;
     * openBundle may replace it from the bundle.
     */
    public int secondaryDisplay = 1;
    /**
     * 0 means the analytics session starts at open; 1 means it is deferred until
     * NormalPlaybackController.play or a seek while playing; performSeek sets 1 after a seek from
     * Finished while not playing.
     */
    public int analyticsSessionType = 0;
    /**
     * 1 until the first HDMI broadcast arrives; that first broadcast only records 2 (plugged) or 3
     * (unplugged), and later broadcasts trigger pause or restore.
     */
    public int hdmiAudioPlugState = 1;
    /**
     * Last speed reported to listeners; setPlaybackSpeed notifies only when the value actually
     * changes, so callers can repeat a speed without duplicate events.
     */
    public float playbackSpeed = 1.0F;
    /**
     * 1.0 means no live catchup speedup is active; any other value is the speed coefficient
     * applied by liveEdgeCatchup and tells it to restore normal speed once close to the edge.
     */
    public float catchupSpeed = 1.0F;
    /**
     * Window index last reported to renderer listeners; -1 means none, and releasePlayer or
     * Finished reset it so the next timeline change is always reported.
     */
    public int lastWindowIndex = -1;
    /**
     * Final holder: open copies the config's buffer fields into this instance under its lock
     * instead of replacing it, and getLoadControl builds the load control from this instance.
     */
    public final BufferConfiguration bufferConfiguration = new BufferConfiguration();
    /**
     * Final holder like bufferConfiguration; open copies live settings into it, and
     * liveEdgeCatchup reads its catchupConfiguration on every run.
     */
    public final LiveConfiguration liveConfiguration = new LiveConfiguration();
    public NetworkConfiguration networkConfiguration = PlaybackConstants.requestProvider;
    public TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();
    /**
     * Posted again every second by updateProgress while the state is Playing, which gives a
     * periodic position notification; releasePlayer removes it.
     */
    public final Runnable stateUpdater = new Runnable() {
        @Override
        public void run() {
            PlayerController controller = PlayerController.this;
            controller.updateProgress(controller.playbackState);
        }
    };
    /**
     * Prevents the timeline callback from starting a second catchup loop; the loop sets it to true
     * on every run and releasePlayer sets it back to false.
     */
    public boolean watchingCatchup = false;
    // Periodically checks the distance to the live edge and catches up by seeking or speeding up
    public final Runnable liveEdgeCatchup = new Runnable() {
        @Override
        public void run() {
            PlayerController controller = PlayerController.this;
            h.g.a.b.i0 player = controller.exoPlayer.get();
            if (player != null) {
                CatchupConfiguration catchup = controller.liveConfiguration.catchupConfiguration;
                if (catchup.type != CatchupConfiguration.CatchupType.NONE) {
                    if (controller.playbackState == PlayerState.Playing) {
                        // getBufferedPosition multiplies player.q() by 1000, so dividing by 1000
                        // gives distance = player.q() minus player.u(); for example q at 40000 and
                        // u at 30000 give 10000.
                        long distance = controller.getBufferedPosition() / 1000L - player.u();
                        // Ordinal 1 of the catchup type adjusts playback speed, ordinal 2 seeks;
                        // any other non-NONE type only keeps the loop alive.
                        int ordinal = catchup.type.ordinal();
                        long windowStart = 0L;
                        if (ordinal != 1) {
                            // With an upper threshold of 8000 and a distance of 10000 this branch
                            // seeks; a distance at or below the threshold leaves playback alone.
                            if (ordinal == 2 && distance > 0L && distance > catchup.upperTimeThresholdMs) {
                                Logger2.info(TAG, "Performing live edge catchup: Seeking");
                                // The target comes from mediaSource only for a live session;
                                // otherwise the fixed sentinel is used and the offset is computed
                                // from it anyway.
                                long target = controller.mediaSource != null && controller.isLive()
                                        ? controller.mediaSource.a(true) : -9223372036854775807L;
                                h.g.a.b.i0 current = controller.exoPlayer.get();
                                if (current == null) {
                                    PlayerConfig config = controller.playerConfigRef.get();
                                    if (config != null) {
                                        windowStart = config.positionToPlay;
                                    }
                                } else {
                                    // player.s() is scaled by 1000 like other positions; a
                                    // negative result keeps windowStart at 0.
                                    long start = current.s() * 1000L;
                                    if (start >= 0L) {
                                        windowStart = start;
                                    }
                                }
                                long offset = target - windowStart;
                                // Seeks relative to the current position by the gap between the
                                // target and the window start, through seekTo so an ad player may
                                // still adjust the value.
                                controller.seekTo(controller.getPosition() + offset);
                            }
                        } else if (controller.playbackSpeed == 1.0F) {
                            if (distance > 0L) {
                                // Hysteresis: speed up once the distance exceeds the upper
                                // threshold, and return to 1.0 only at or below the lower
                                // threshold. With thresholds 8000 and 2000, a distance of 10000
                                // speeds up and playback stays fast until the distance falls to
                                // 2000.
                                if (distance > catchup.upperTimeThresholdMs && controller.catchupSpeed == 1.0F) {
                                    player.d(controller.createPlaybackParameters(controller.catchupSpeed = catchup.speedCoefficient));
                                    Logger2.info(TAG, "Performing live edge catchup: Speedup");
                                } else if (distance <= catchup.lowerTimeThresholdMs && controller.catchupSpeed != 1.0F) {
                                    controller.catchupSpeed = 1.0F;
                                    player.d(controller.createPlaybackParameters(1.0F));
                                    Logger2.info(TAG, "Speedup completed");
                                }
                            } else if (distance < 0L && controller.catchupSpeed != 1.0F) {
                                controller.catchupSpeed = 1.0F;
                                player.d(controller.createPlaybackParameters(1.0F));
                                Logger2.info(TAG, "Speedup completed");
                            }
                        } else {
                            controller.catchupSpeed = 1.0F;
                        }
                    }
                    // Reposted every 500 ms while a player exists and the catchup type is not
                    // NONE; the loop ends when the player is gone or releasePlayer removes the
                    // callback.
                    controller.watchingCatchup = true;
                    controller.mainHandler.postDelayed(controller.liveEdgeCatchup, 500L);
                }
            }
        }
    };
    public TrackLimits videoFilter = PlayerSDK.defaultConfig;
    public BroadcastReceiver hdmiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; the plug state extra defaults to -1 when absent, which
            // matches neither the plug-in nor the unplug branch.
            if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                PlayerController controller = PlayerController.this;
                int plugState = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                // Locks on the controller, as the synchronized release and destroy do, so a
                // restore cannot interleave with a release.
                synchronized (controller) {
                    // The first broadcast after registration only records whether HDMI is plugged
                    // and triggers no pause or reopen.
                    if (controller.hdmiAudioPlugState == 1) {
                        controller.hdmiAudioPlugState = plugState == 1 ? 2 : 3;
                    } else if (plugState == 1) {
                        if (controller.hdmiRestorePending) {
                            controller.hdmiRestorePending = false;
                            Bundle bundle = controller.hdmiResumeBundle;
                            if (bundle != null) {
                                LicenseInterceptor updater = controller.configUpdater;
                                PlayerConfig config = new PlayerConfig.Builder(bundle).build();
                                if (updater != null) {
                                    PlayerConfig updated = updater.interceptRequest(config);
                                    if (updated != null) {
                                        Logger2.debug(TAG, "Updated config before restart");
                                        config = updated;
                                    }
                                }
                                controller.open(config);
                                // After a reopen, a config that asks to pause on HDMI disconnect
                                // is paused right away.
                                if (config.pauseOnHdmiDisconnected) {
                                    Logger2.debug(TAG, "Pausing on HDM disconnected");
                                    controller.playbackController.pause();
                                }
                                controller.hdmiResumeBundle = null;
                            }
                        }
                    } else if (plugState == 0) {
                        PlayerConfig config = controller.playerConfigRef.get();
                        if (config != null && config.pauseOnHdmiDisconnected) {
                            Logger2.debug(TAG, "Pausing on HDM disconnected");
                            controller.playbackController.pause();
                        }
                    }
                }
            }
        }
    };
    public final Context appContext;
    public final Handler mainHandler;
    public final Semaphore openLock;
    public final PlayerListeners listeners;
    public AtomicReference<ExtendedTrackSelector> rendererSession;
    public List<h.g.a.b.k0> renderers;
    public TrackCollection trackCollection;
    public AtomicReference<HttpDataSourceConfig> dataSourceFactory;
    public AtomicReference<SSLSocketFactory> sslSocketFactory;
    public AtomicReference<AdPlayer> adManager;
    public AtomicReference<DashCallbackListener> viewRegistrar;
    public AtomicReference<PlaybackListener> analyticsPlugin;
    public final AtomicReference<BranovexLoadControl> metadataRef;
    public final AtomicReference<AbrConfiguration> abrRef;
    public AtomicReference<h.g.a.b.w> exoPlayer;
    public AtomicReference<PlayerConfig> playerConfigRef;
    public final List<OfflineSession<h.g.a.b.t0.l_2>> drmSessions;
    public Set<DrmType> analyticsListeners;
    public final List<PlayerComponent.ComponentListener> components;
    public final List<RequestModifier> requestModifiers;
    public final List<ResponseModifier> responseModifiers;
    public final AdReadyChecker adReadyChecker;
    public final PositionTracker progressTracker;
    public SparseArray<View> viewsById;
    public TrickplayController playbackController;
    public final BandwidthMeterWrapper timeTracker;

    /**
     * Builds the shared handlers, lock and collections, creates one component per registered
     * plugin factory, and registers for HDMI audio plug broadcasts on the application context.
     */
    public PlayerController(Context context) {
        this.appContext = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.openLock = new Semaphore(1);
        this.listeners = new PlayerListeners(mainHandler);
        this.rendererSession = new AtomicReference<>();
        this.renderers = new ArrayList<>();
        this.trackCollection = new TrackCollection();
        this.dataSourceFactory = new AtomicReference<>();
        this.sslSocketFactory = new AtomicReference<>();
        this.adManager = new AtomicReference<>();
        this.viewRegistrar = new AtomicReference<>();
        this.analyticsPlugin = new AtomicReference<>();
        this.metadataRef = new AtomicReference<>();
        this.abrRef = new AtomicReference<>();
        this.exoPlayer = new AtomicReference<>();
        this.playerConfigRef = new AtomicReference<>();
        this.secondaryDisplay = PlayerSDK.maxPrimaryBuffers;
        this.drmSessions = new ArrayList<>();
        this.analyticsListeners = new HashSet<>();
        this.components = new ArrayList<>();
        this.requestModifiers = new CopyOnWriteArrayList<>();
        this.responseModifiers = new CopyOnWriteArrayList<>();
        this.adReadyChecker = new AdReadyChecker();
        this.progressTracker = new PositionTracker();
        this.viewsById = new SparseArray<>();
        this.playbackController = new NormalPlaybackController();
        this.timeTracker = new BandwidthMeterWrapper(mainHandler);

        // A factory that returns null or throws is logged and skipped, so one faulty plugin cannot
        // stop the controller from being built.
        for (PlayerComponent factory : Collections.unmodifiableList(PlayerSDK.controllerPlugins)) {
            try {
                PlayerComponent.ComponentListener component = factory.createComponent(this);
                if (component == null) {
                    Logger2.info(TAG, "Component is null: " + factory.getClass().getSimpleName());
                    continue;
                }
                this.components.add(component);
            } catch (Exception e) {
                Logger2.exception(TAG, "Error while creating player controller component for " + factory.getClass() + ": " + e.getMessage(), e);
            }
        }

        // Reset right before the receiver is registered so the first broadcast is treated as the
        // initial state.
        hdmiAudioPlugState = 1;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.action.HDMI_AUDIO_PLUG");
        // Registered on the application context; only destroy unregisters it, so a controller that
        // is never destroyed keeps receiving these broadcasts.
        this.appContext.registerReceiver(hdmiReceiver, filter);
    }

    /**
     * Subtracts window.j of the current window, taken from player.m() in player.t(), from
     * player.h(); getWindowStartTime uses the result as an index into the manifest's periods.
     */
    public static int windowOffset(h.g.a.b.w player) {
        h.g.a.b.p0 timeline = player.t();
        int windowIdx = player.m();
        h.g.a.b.p0.c_2 window = new h.g.a.b.p0.c_2();

        timeline.m(windowIdx, window);

        return player.h() - window.j;
    }

    /**
     * Without a player the config's positionToPlay is returned (0 when no session), so the value
     * stays on the same scale as player.o() times 1000; a negative player value clamps to 0, for
     * example -3 gives 0 and 5000 gives 5000000.
     */
    public long getPosition() {
        h.g.a.b.i0 player = exoPlayer.get();

        if (player == null) {
            PlayerConfig config = playerConfigRef.get();
            return config != null ? config.positionToPlay : 0L;
        }

        long pos = player.o() * 1000L;
        return pos >= 0L ? pos : 0L;
    }

    /**
     * Returns 0 without a player, otherwise player.q() times 1000, on the same scale as
     * getPosition.
     */
    public long getBufferedPosition() {
        h.g.a.b.i0 player = exoPlayer.get();
        return player == null ? 0L : player.q() * 1000L;
    }

    /**
     * Read-only view; callers add modifiers elsewhere, and open swaps the config modifier itself.
     */
    public List<RequestModifier> getRequestModifiers() {
        return Collections.unmodifiableList(requestModifiers);
    }

    public List<ResponseModifier> getResponseModifiers() {
        return Collections.unmodifiableList(responseModifiers);
    }

    /**
     * Reads window.m of the current window; returns the fixed sentinel when there is no player or
     * the timeline is empty.
     */
    public long getWindowDuration() {
        h.g.a.b.i0 player = exoPlayer.get();
        if (player != null) {
            h.g.a.b.p0 currentTimeline = player.t();
            if (!currentTimeline.p()) {
                h.g.a.b.p0.c_2 window = new h.g.a.b.p0.c_2();
                currentTimeline.m(player.m(), window);
                return window.m;
            }
        }

        return -9223372036854775807L;
    }

    /**
     * Priority order: the active identity's streamIndex, then -1 when noTracks is set, then the
     * fallback index. For example a null identity with noTracks false and fallback 2 gives 2, with
     * noTracks true gives -1.
     */
    public final int trackGroupIndex(TrackIdentity trackIdentity, int i) {
        if (trackIdentity != null) {
            return trackIdentity.streamIndex;
        }
        if (noTracks) {
            return -1;
        }
        return i;
    }

    public List<TextTrack> getSubtitleTracks() {
        return trackCollection.getTextTracks();
    }

    public List<VideoTrack> getVideoTracks() {
        TrackGroup trackGroup = this.videoTrackGroup;

        if (trackGroup == null) {
            return Collections.emptyList();
        }

        return trackGroup.getTracks();
    }

    /**
     * Returns -2 when a fixed video selection applies and -1 otherwise; getAbrConfiguration
     * creates defaults on first use, so this never sees a null configuration.
     */
    public int getVideoTrackSelectionMode() {
        AbrConfiguration configuration = getAbrConfiguration();

        // A kept initial selection counts only when initialTrackSelection is set, since -1 stands
        // for no initial choice.
        if (configuration.keepInitialSelection && configuration.initialTrackSelection != -1) {
            return -2;
        }

        // A manual format counts only if it still matches one of the current video tracks, so a
        // format left over from another stream gives -1.
        h.g.a.b.a0 forced = configuration.manualSelection;

        if (forced != null) {
            for (VideoTrack track : getVideoTracks()) {
                if (VideoTrackSelection.isSameFormat(forced, track.getFormat())) {
                    return -2;
                }
            }
        }

        return -1;
    }

    /**
     * Live when player.j() is true or the manifest is of the checked type with its e flag set;
     * false without a player.
     */
    public boolean isLive() {
        h.g.a.b.i0 player = exoPlayer.get();
        boolean live = false;
        if (player != null) {
            Object manifest = player.p();
            boolean dynamic = manifest instanceof h.g.a.b.y0.n0.j.b && ((h.g.a.b.y0.n0.j.b) manifest).e;
            if (player.j() || dynamic) {
                live = true;
            }
        }

        return live;
    }

    /**
     * -1 in liveEdgeLatencyMs means no configured latency, so getLiveEdgeLatency then falls back
     * to the manifest or 30000.
     */
    public boolean hasLiveEdgeLatency() {
        LiveConfiguration configuration = liveConfiguration;
        return configuration != null && configuration.liveEdgeLatencyMs != -1;
    }

    /**
     * An explicit play or pause in this session wins; otherwise config.startPlaying applies, and
     * false when no session is open.
     */
    public boolean getPlayWhenReady() {
        PlayerConfig config = playerConfigRef.get();
        Boolean value = playWhenReady;
        return value != null ? value.booleanValue() : config != null && config.startPlaying;
    }

    /**
     * True only with a player whose f() is true and whose r() is not 4.
     */
    public boolean isPlaying() {
        h.g.a.b.i0 player = exoPlayer.get();
        return player != null && player.f() && player.r() != 4;
    }

    /**
     * Enforces the transition table by ordinal: Idle may go only to Preparing; Preparing to Idle,
     * Buffering, Pausing or Finished; Buffering, Pausing and Playing to any other state except
     * Preparing; Finished to Idle, Buffering, Pausing or Playing. For example Idle to Playing is
     * refused with a warning and changes nothing, and a repeat of the current state is silently
     * ignored.
     */
    public final void setPlaybackState(PlayerState newState) {
        PlayerState preparing = PlayerState.Preparing;
        PlayerState finished = PlayerState.Finished;
        PlayerState lastState = this.playbackState;
        if (lastState != newState) {
            PlayerState playing = PlayerState.Playing;
            PlayerState pausing = PlayerState.Pausing;
            PlayerState bufferingState = PlayerState.Buffering;
            PlayerState idle = PlayerState.Idle;
            boolean transitionOk;
            switch (lastState.ordinal()) {
                case 0:
                    transitionOk = newState == preparing;
                    break;
                case 1:
                    transitionOk = newState == idle || newState == bufferingState || newState == pausing || newState == finished;
                    break;
                case 2:
                    transitionOk = newState == idle || newState == pausing || newState == playing || newState == finished;
                    break;
                case 3:
                    transitionOk = newState == idle || newState == bufferingState || newState == playing || newState == finished;
                    break;
                case 4:
                    transitionOk = newState == idle || newState == bufferingState || newState == pausing || newState == finished;
                    break;
                case 5:
                    transitionOk = newState == idle || newState == bufferingState || newState == pausing || newState == playing;
                    break;
                default:
                    transitionOk = false;
            }

            if (transitionOk) {
                // The step from Preparing to Buffering starts the license registration thread once
                // per opened session; it needs the config to read user, asset and DRM details.
                if (playbackState == preparing && newState == bufferingState) {
                    PlayerConfig config = playerConfigRef.get();
                    if (config != null) {
                        (new LicenseRegistrar(this, config)).start();
                        Logger2.debug(TAG, "View loader started");
                    } else {
                        Logger2.error(TAG, "Cannot start view loader with invalid playback state");
                    }
                }

                // Progress is pushed for the new state before playbackState is stored, so the
                // Playing timer starts even though the field still holds the old state.
                updateProgress(newState);

                PlaybackListener plugin = analyticsPlugin.get();
                // Fires the plugin's onBegin once after a cue seek or an open, as soon as playback
                // settles into Playing or Pausing.
                if ((newState == playing || newState == pausing) && autoPlay && plugin != null) {
                    autoPlay = false;
                    plugin.onBegin();
                }

                // Finishing forgets the window index and sends a null timeline to renderer
                // listeners, so the next timeline event is reported as new.
                if (newState == finished && !listeners.getRendererListeners().isEmpty()) {
                    lastWindowIndex = -1;
                    listeners.notifyTimelineChanged(null);
                }

                Logger2.debug(TAG, "Playback state changed. Last: " + playbackState + " New: " + newState);
                playbackState = newState;
                // Clears the buffering flag for any new state except Buffering.
                buffering &= newState == bufferingState;
                PlayerListeners playerListeners = listeners;
                if (!playerListeners.playerListeners.isEmpty()) {
                    // Listeners run directly when already on the handler's thread, otherwise the
                    // notification is posted there, so they are always called on that thread.
                    if (playerListeners.handler.getLooper().getThread() != Thread.currentThread()) {
                        playerListeners.handler.post(new PlaybackStateNotifier(playerListeners, newState));
                    } else {
                        for (PlayerEventListener2 listener : playerListeners.playerListeners) {
                            listener.onStateChanged(newState);
                        }
                    }
                }
                // Looping restarts from 0 as a non-cue seek, so the analytics plugin is not told
                // about the seek and autoPlay stays unchanged.
                if (newState == finished && looping) {
                    performSeek(0L, false);
                }

                Metrics.logPair("CL-Playback-State", newState.toString());
            } else {
                Logger2.warn(TAG, "Invalid playback state transition. Last: " + playbackState + " New: " + newState);
            }
        }
    }

    /**
     * Pausing and Finished push one position update; Playing pushes one and reposts stateUpdater
     * after 1000 ms, which keeps the updates running while the state stays Playing; other states
     * push nothing.
     */
    public final void updateProgress(PlayerState state) {
        h.g.a.b.i0 player = exoPlayer.get();
        int ordinal = state.ordinal();
        if (ordinal != 3) {
            if (ordinal == 4) {
                listeners.notifyPositionChanged(player != null ? player.o() : 0L);
                mainHandler.postDelayed(stateUpdater, 1000L);
                return;
            }
            if (ordinal != 5) {
                return;
            }
        }
        listeners.notifyPositionChanged(player != null ? player.o() : 0L);
    }

    /**
     * An analytics session needs both the plugin and metadata; a plugin without metadata logs a
     * warning and records a metric instead.
     */
    public final void startAnalyticsSession() {
        SavedState data = analyticsData;
        PlaybackListener plugin = analyticsPlugin.get();
        if (data != null && plugin != null) {
            plugin.onStateChanged(this, data);
        } else if (plugin != null) {
            Logger2.warn(TAG, "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!");
            Metrics.logPair(TAG, "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!");
        }
    }

    /**
     * Only components that also implement ComponentCallbacks get onUpdate.
     */
    public final void notifyComponentsUpdated() {
        for (PlayerComponent.ComponentListener component : components) {
            if (component instanceof PlayerComponent.ComponentCallbacks) {
                ((PlayerComponent.ComponentCallbacks) component).onUpdate(this);
            }
        }
    }

    /**
     * Player listeners get onError synchronously on the calling thread, then the session is
     * released, then notifyError runs; a null error still releases the session and reaches
     * notifyError.
     */
    public final void handleError(BranovexPlayerException error) {
        PlayerListeners playerListeners = listeners;
        if (!playerListeners.playerListeners.isEmpty()) {
            if (error != null) {
                for (PlayerEventListener2 listener : playerListeners.playerListeners) {
                    listener.onError(error);
                }
            } else {
                Logger2.warn("PlayerListeners", "Unable to delegate NULL error");
            }
        }
        release();
        listeners.notifyError(error);
    }

    /**
     * Needs a bundle with a non-empty URL or adverts data, otherwise it throws. Components restore
     * their state from the bundle before the config is built, and the display and HD filter values
     * default to the current ones when the bundle lacks them.
     */
    public void openBundle(Bundle bundle) {
        if (bundle == null
                || bundle.getString("INTENT_URL", "").isEmpty() && bundle.getParcelable("INTENT_ADVERTS_DATA") == null) {
            throw new IllegalArgumentException("Bundle is null or no content url has been provided");
        }
        for (PlayerComponent.ComponentListener component : components) {
            if (component instanceof PlaybackListener && skipAnalyticsComponents) {
                continue;
            }
            try {
                component.onRestore(this, bundle);
            } catch (Exception e) {
                Logger2.exception(TAG, "Error while delegating open bundle to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
            }
        }

        PlayerConfig config = new PlayerConfig.Builder(bundle).build();
        secondaryDisplay = bundle.getInt("INTENT_SECONDARY_DISPLAY", secondaryDisplay);
        hdContentFilter = bundle.getInt("INTENT_HD_CONTENT_FILTER", hdContentFilter);
        open(config);
    }

    /**
     * tryAcquire does not block: if a completion or release holds the lock, or a session is
     * already open, the call logs a warning and returns without opening. The config needs a
     * content URL or adverts data, and a URL that is present must not be empty; for example a null
     * URL with adverts data is accepted, while an empty URL throws IllegalArgumentException after
     * releasing the lock.
     */
    public void open(PlayerConfig config) {
        if (!openLock.tryAcquire()) {
            Logger2.warn(TAG, "The current controller should be released first");
            return;
        }
        if (this.playerConfigRef.get() != null) {
            Logger2.warn(TAG, "The current controller should be released first");
            openLock.release();
            return;
        }
        if (config != null) {
            String contentUrl = config.contentUrl;
            if ((contentUrl != null || config.advertsData != null) && (contentUrl == null || !contentUrl.isEmpty())) {
                playerConfigRef.set(config);
                // Each session starts from normal playback, so trickplay state of an earlier
                // session does not carry over.
                playbackController = new NormalPlaybackController();
                looping = config.enableLooping || looping;
                ConfigRequestModifier previousModifier = this.modifierBase;
                if (previousModifier != null) {
                    this.requestModifiers.remove(previousModifier);
                }

                ConfigRequestModifier modifier = this.modifierBase = new ConfigRequestModifier(config);
                this.requestModifiers.add(modifier);

                // Sideloaded subtitles get trackId equal to their position in textTracks, starting
                // from 0 because releasePlayer replaced trackCollection with an empty one.
                for (TextTrackDescriptor sideLoadedTrack : config.tracks) {
                    if (sideLoadedTrack.type == TextTrackDescriptor.TextTrackType.SUBTITLE) {
                        String url = sideLoadedTrack.url;
                        String mimeType = sideLoadedTrack.label;
                        String language = sideLoadedTrack.language;
                        String name = sideLoadedTrack.codec;
                        TextTrack textTrack = new TextTrack();
                        textTrack.url = url;
                        textTrack.mimeType = mimeType;
                        textTrack.language = language;
                        textTrack.name = name;
                        textTrack.sideloaded = true;
                        TrackCollection store = this.trackCollection;
                        textTrack.trackId = store.textTracks.size();
                        store.textTracks.add(textTrack);
                    }
                }

                // Tracks listed in download info for the content URL are appended after the
                // configured ones and keep counting trackId from the current list size.
                List<TrackIdentity> downloadedSideLoadedTracks = DownloadInfoParser.parse(config.contentUrl).sideloadedTracks;

                if (downloadedSideLoadedTracks != null) {
                    for (TrackIdentity downloadedTrack : downloadedSideLoadedTracks) {
                        if (downloadedTrack instanceof TextTrack) {
                            TextTrack downloadedTextTrack = (TextTrack) downloadedTrack;
                            downloadedTextTrack.sideloaded = true;
                            TrackCollection store = this.trackCollection;
                            downloadedTextTrack.trackId = store.textTracks.size();
                            store.textTracks.add(downloadedTextTrack);
                        }
                    }
                }

                // Resets per-session flags; setPlaybackSpeed notifies listeners only if the
                // previous session ended at another speed.
                seeking = false;
                setPlaybackSpeed(1.0F);
                catchupSpeed = 1.0F;
                playbackVolume = config.audioVolume;
                noTracks = false;
                Metrics.logPair("CL-Playback-URL", config.contentUrl);
                // DRM metrics are recorded only when a DRM configuration exists, with extra fields
                // for the specific configuration subclass.
                DrmConfiguration drmConfiguration = config.drmConfiguration;
                if (drmConfiguration != null) {
                    Metrics.logPair("CL-DRM-URL", drmConfiguration.url);
                    Metrics.logPair("CL-DRM-Offline-Id", config.drmConfiguration.offlineId);
                    DrmConfiguration currentDrm = config.drmConfiguration;
                    if (currentDrm instanceof DrmTodayConfiguration) {
                        DrmTodayConfiguration todayConfiguration = (DrmTodayConfiguration) currentDrm;
                        DrmType drmType = todayConfiguration.getDrmType();
                        DrmType audioType = todayConfiguration.getAudioDrmType();
                        Metrics.logPair("CL-DRM-RequestID", todayConfiguration.requestId);
                        Metrics.logPair("CL-DRM-AssetID", todayConfiguration.assetId);
                        Metrics.logPair("CL-DRM-VariantID", todayConfiguration.variantId);
                        Metrics.logPair("CL-DRM-Type", drmType != null ? drmType.toString() : null);
                        Metrics.logPair("CL-DRM-Audio-Type", audioType != null ? todayConfiguration.getAudioDrmType().toString() : null);
                        Metrics.logPair("CL-DRM-Device-Level", todayConfiguration.getSecurityLevel().toString());
                    }
                }

                SavedState suppliedAnalyticsData = config.analyticsData;
                if (suppliedAnalyticsData != null) {
                    analyticsData = suppliedAnalyticsData;
                }

                // A composite analytics plugin is built only when no plugin is registered yet, so
                // a plugin set from outside is never replaced here.
                List<PlaybackListener> combinedAnalyticsPluginList;
                if (analyticsPlugin.get() == null) {
                    combinedAnalyticsPluginList = new ArrayList<>();
                } else {
                    combinedAnalyticsPluginList = null;
                }

                // Every component gets onConfigure, except analytics components when they are to
                // be skipped; a throwing component is logged and the others still run.
                for (PlayerComponent.ComponentListener component : components) {
                    boolean isAnalytics = component instanceof PlaybackListener;
                    if (isAnalytics && !skipAnalyticsComponents && combinedAnalyticsPluginList != null) {
                        combinedAnalyticsPluginList.add((PlaybackListener) component);
                    }
                    if (isAnalytics && skipAnalyticsComponents) {
                        continue;
                    }

                    try {
                        component.onConfigure(this, config);
                    } catch (Exception e) {
                        Logger2.exception(TAG, "Error while delegating open state to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
                    }
                }

                // Clearing autoPlay means onBegin fires only after a later cue seek, not at the
                // first Playing.
                if (combinedAnalyticsPluginList != null && !combinedAnalyticsPluginList.isEmpty()) {
                    autoPlay = false;
                    analyticsPlugin.set(new CompositeListener(combinedAnalyticsPluginList));
                }

                analyticsSessionType = config.analyticsSessionType;
                videoFilter = config.videoFilter;

                // EMPTY_POINT means no size limit; otherwise the config's width and height cap the
                // video filter, for example a 1280x720 point limits videoFilter to that size.
                if (!PlaybackConstants.EMPTY_POINT.equals(config.videoSizeFilter)) {
                    Logger2.debug(TAG, "Using video size filter with width = " + config.videoSizeFilter.x + " height = " + config.videoSizeFilter.y);
                    TrackLimits.Builder builder = new TrackLimits.Builder(videoFilter);
                    Point size = config.videoSizeFilter;
                    builder.maxWidth = size.x;
                    builder.fromDefaults = false;
                    builder.maxHeight = size.y;
                    builder.fromDefaults = false;
                    builder.fromDefaults = false;
                    videoFilter = builder.build();
                }

                // May store null; getAbrConfiguration then creates and stores defaults on first
                // use.
                AbrConfiguration abrConfig = config.abrConfiguration;
                abrRef.set(abrConfig);
                BufferConfiguration bufferConfig = config.bufferConfiguration;
                // Without a buffer configuration in the config, the shared default from
                // PlaybackConstants is copied.
                if (bufferConfig == null) {
                    bufferConfig = PlaybackConstants.sessionFactory;
                }

                BufferConfiguration currentBuffer = this.bufferConfiguration;
                // Copies field by field under the object's lock, so readers that also lock it
                // never see half of the old and half of the new values.
                synchronized (currentBuffer) {
                    if (bufferConfig != null) {
                        currentBuffer.bufferSegmentSize = bufferConfig.bufferSegmentSize;
                        currentBuffer.audioFeedAlignedWithVideo = bufferConfig.audioFeedAlignedWithVideo;
                        currentBuffer.minPlaybackStartMs = bufferConfig.minPlaybackStartMs;
                        currentBuffer.minRebufferStartMs = bufferConfig.minRebufferStartMs;
                        currentBuffer.bufferSizeBytes = bufferConfig.bufferSizeBytes;
                        currentBuffer.prioritizeTimeOverSizeThresholds = bufferConfig.prioritizeTimeOverSizeThresholds;
                        currentBuffer.backBufferDuration = bufferConfig.backBufferDuration;
                        currentBuffer.videoFeedAlignedWithAudio = bufferConfig.videoFeedAlignedWithAudio;
                        currentBuffer.drainWhileCharging = bufferConfig.drainWhileCharging;
                        currentBuffer.lowMediaTimeMs = bufferConfig.lowMediaTimeMs;
                        currentBuffer.highMediaTimeMs = bufferConfig.highMediaTimeMs;
                    }
                }
                // An existing load control is reconfigured; otherwise getLoadControl creates one
                // from bufferConfiguration when the player is built.
                BranovexLoadControl loadControl = metadataRef.get();
                if (loadControl != null) {
                    loadControl.configure(bufferConfig);
                }

                LiveConfiguration liveConfig = config.liveConfiguration;
                if (liveConfig == null) {
                    liveConfig = PlaybackConstants.keyRequestBuilder;
                }

                LiveConfiguration currentLive = this.liveConfiguration;
                // Same locked field-by-field copy as the buffer settings, including
                // catchupConfiguration, which liveEdgeCatchup reads.
                synchronized (currentLive) {
                    if (liveConfig != null) {
                        currentLive.customUtcTimingElement = liveConfig.customUtcTimingElement;
                        currentLive.liveEdgeLatencyMs = liveConfig.liveEdgeLatencyMs;
                        currentLive.minManifestUpdatePeriodMs = liveConfig.minManifestUpdatePeriodMs;
                        currentLive.hlsPlaylistUpdateTargetDurationCoefficient = liveConfig.hlsPlaylistUpdateTargetDurationCoefficient;
                        currentLive.timesyncSafetyMs = liveConfig.timesyncSafetyMs;
                        currentLive.catchupConfiguration = liveConfig.catchupConfiguration;
                        currentLive.snapToSegmentStart = liveConfig.snapToSegmentStart;
                        currentLive.availabilityStartTimeOffsetOverwriteMs = liveConfig.availabilityStartTimeOffsetOverwriteMs;
                        currentLive.hlsLiveTailSegmentIndex = liveConfig.hlsLiveTailSegmentIndex;
                        currentLive.hlsForcePlaylistUpdateTargetDuration = liveConfig.hlsForcePlaylistUpdateTargetDuration;
                    }
                }

                NetworkConfiguration network = config.networkConfiguration;
                networkConfiguration = network == null ? PlaybackConstants.requestProvider : network;

                trickplayEnabled = config.trickplayEnabled;
                setTrickplayConfiguration(config.trickplayConfiguration);

                // The event callback listener is created once and only for content type 0 with the
                // callback enabled; in every other case an existing one is detached so it stops
                // receiving stream events.
                if (config.enableDashEventCallback && config.contentType == 0) {
                    if (viewRegistrar.get() == null) {
                        NetworkConfiguration callbackNetwork = getNetworkConfiguration();
                        DashCallbackListener dashCallbackListener = new DashCallbackListener(callbackNetwork.dashCallbackConnectionTimeoutMs, callbackNetwork.dashCallbackReadTimeoutMs);
                        if (!listeners.streamEventListeners.contains(dashCallbackListener)) {
                            listeners.streamEventListeners.add(dashCallbackListener);
                        }
                        viewRegistrar.set(dashCallbackListener);
                    }
                } else {
                    DashCallbackListener dashCallbackListener = viewRegistrar.get();
                    if (dashCallbackListener != null) {
                        listeners.streamEventListeners.remove(dashCallbackListener);
                        viewRegistrar.set(null);
                    }
                }
                PlayerConfig playerConfig = this.playerConfigRef.get();
                if (playerConfig != null) {
                    Logger2.debug(TAG, "Initializing player backend for: " + playerConfig.contentUrl);
                    Logger2.debug(TAG, "" + this.bufferConfiguration);
                    Logger2.debug(TAG, "" + this.liveConfiguration);

                    TrackRendererProvider factory = null;
                    // The first provider that accepts the content type and DRM configuration wins,
                    // so plugin registration order decides between providers that accept the same
                    // content.
                    Iterator<TrackRendererProvider> providers = Collections.unmodifiableList(PlayerSDK.playerPlugins).iterator();

                    while (providers.hasNext()) {
                        TrackRendererProvider candidate = providers.next();
                        if (candidate.isTrackEnabled(playerConfig.contentType, playerConfig.drmConfiguration)) {
                            factory = candidate;
                            break;
                        }
                    }

                    // The lock is released before the task starts so that onPostExecute and
                    // releasePlayer can acquire it; a session of type 0 starts analytics right
                    // away.
                    if (factory != null) {
                        if (analyticsSessionType == 0) {
                            startAnalyticsSession();
                        }

                        this.openLock.release();
                        (this.openTask = new OpenPlayerTask(factory)).execute();
                        return;
                    }
                    this.openLock.release();
                    // Without a matching provider handleError releases the session, so the failed
                    // config does not block the next open.
                    handleError(new BranovexPlayerException(2, 11, "No playback plugin is found", null));
                    return;
                }
                this.openLock.release();
                Logger2.warn(TAG, "No playback state available, unable to prepare player!");
                return;
            }
        }
        openLock.release();
        throw new IllegalArgumentException("Player Configuration is null or no content url has been provided");
    }

    /**
     * Ends the session and also forgets the analytics plugin, the session type and any pending
     * HDMI restore, so the next open starts from scratch; it locks the controller like the HDMI
     * receiver.
     */
    public synchronized void release() {
        releasePlayer();
        analyticsPlugin.set(null);
        analyticsSessionType = 0;
        hdmiRestorePending = false;
        hdmiResumeBundle = null;
    }

    /**
     * Blocks on openLock, so it waits for an open or task completion that is still running; if
     * interrupted it logs and returns without releasing anything.
     */
    public synchronized void releasePlayer() {
        try {
            this.openLock.acquire();
        } catch (InterruptedException e) {
            Logger2.error(TAG, "Exception during release: " + e.getMessage());
            return;
        }

        // Detaching with released true lets trick play controllers skip resuming normal playback.
        this.playbackController.detach(this, true);
        PlayerState lastState = playbackState;
        Logger2.info(TAG, "Releasing player");
        PlayerConfig config = this.playerConfigRef.get();
        // With no session the surface counts as preserved, so a repeated release does not clear
        // the view.
        boolean preserveSurface = config == null || config.preserveSurface;

        this.playerConfigRef.set(null);
        this.mediaSource = null;
        this.seeking = false;
        this.buffering = false;
        h.g.a.b.s focusManager = this.clockHelper;
        if (focusManager != null) {
            h.g.a.b.r focusHelper = focusManager.b_4;
            focusHelper.d = null;
            focusHelper.a();
            this.clockHelper = null;
        }

        this.disabledAudioTrack = null;
        this.timeTracker.c(null);
        PlaybackListener plugin = this.analyticsPlugin.get();
        if (plugin != null) {
            plugin.stop();
        }

        mainHandler.removeCallbacks(stateUpdater);
        // The catchup callback is removed only for a live session with catchup enabled; isLive
        // must run here, before the player is released and cleared.
        if (isLive() && liveConfiguration.catchupConfiguration.type != CatchupConfiguration.CatchupType.NONE) {
            mainHandler.removeCallbacks(liveEdgeCatchup);
        }
        this.watchingCatchup = false;

        h.g.a.b.i0 player = exoPlayer.get();
        if (player != null) {
            player.k(eventListener);
            player.release();
            this.exoPlayer.set(null);
        }

        // The stopped flag tells a pending onPostExecute to drop its work instead of building a
        // player for a released session.
        OpenPlayerTask task = openTask;
        if (task != null) {
            task.stopped = true;
            this.openTask = null;
        }
        renderers.clear();

        this.captionStyleListener = null;

        // Without surface preservation the ad container is removed and the view reattached, and
        // the surface is dropped; with preservation the current surface becomes pendingSurface so
        // the next session reuses it.
        if (playerView != null) {
            if (!preserveSurface) {
                ViewGroup adContainer;
                if (adManager.get() != null) {
                    adContainer = adManager.get().getAdContainer();
                } else {
                    adContainer = null;
                }

                if (adContainer != null) {
                    playerView.getRootView().removeView(adContainer);
                }

                playerView.attachView();
                playerSurface = null;
            } else if (playerSurface != null) {
                Logger2.debug(TAG, "Preserving player view surface");
                pendingSurface = playerSurface;
            }
        }

        if (adManager.get() != null) {
            adManager.get().setPlayerController(null);
        }

        adManager.set(null);
        // A fresh collection makes sideloaded track ids restart at 0 in the next open.
        trackCollection = new TrackCollection();
        PlayerListeners playerListeners = listeners;
        if (!playerListeners.playerListeners.isEmpty()) {
            playerListeners.handler.post(new ReleaseNotifier(playerListeners));
        }
        ExtendedTrackSelector session = this.rendererSession.get();
        if (session != null) {
            listeners.readyListeners.remove(session);
        }

        this.rendererSession.set(null);
        playWhenReady = null;

        // Renderer listeners hear about the reset only when a window was reported before.
        if (lastWindowIndex != -1) {
            lastWindowIndex = -1;

            if (!listeners.getRendererListeners().isEmpty()) {
                listeners.notifyTimelineChanged(null);
            }
        }

        for (OfflineSession<h.g.a.b.t0.l_2> drmSession : drmSessions) {
            drmSession.close();
        }

        drmSessions.clear();

        // Idle is reachable from every other state, so this always lands in Idle; if the state is
        // already Idle nothing is notified.
        PlayerState idle = PlayerState.Idle;
        setPlaybackState(idle);
        metadataRef.set(null);
        // The event callback's executor is stopped and any open connection is closed while holding
        // the listener's lock.
        DashCallbackListener callback = this.viewRegistrar.get();
        if (callback != null) {
            listeners.streamEventListeners.remove(callback);
            callback.executor.shutdownNow();
            synchronized (callback) {
                HttpURLConnection connection = callback.connection;
                if (connection != null) {
                    connection.disconnect();
                }
            }

            this.viewRegistrar.set(null);
        }

        // notifyPlayerReleased fires only when the session had left Idle, so releasing an idle
        // controller stays silent.
        this.openLock.release();
        if (lastState != idle) {
            listeners.notifyPlayerReleased(this);
        }

        listeners.offline = false;
    }

    /**
     * Stops at the first session that fails and reports it with code 19; sessions after it are not
     * processed.
     */
    public void removeLicenses() throws BranovexPlayerException {
        for (OfflineSession<h.g.a.b.t0.l_2> session : drmSessions) {
            try {
                session.remove();
            } catch (Exception e) {
                throw new BranovexPlayerException(2, 19, "Error while removing licenses: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Null is rejected with NullPointerException; removing a listener that was never added has no
     * effect.
     */
    public void removePlayerListener(PlayerEventListener2 listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        listeners.playerListeners.remove(listener);
    }

    public void removeLoadListener(DownloadListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        listeners.analyticsListeners.remove(listener);
    }

    public void removeDownloadListener(DownloadEventListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        listeners.qualityListeners.remove(listener);
    }

    /**
     * Adding is idempotent: a listener already in the list is not added twice.
     */
    public void addFormatListener(FormatChangeListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        if (!listeners.formatListeners.contains(listener)) {
            listeners.formatListeners.add(listener);
        }
    }

    public void removeCodecListener(VideoRendererListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        listeners.videoListeners.remove(listener);
    }

    public void addPlayerListener(PlayerEventListener2 listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        if (!listeners.playerListeners.contains(listener)) {
            listeners.playerListeners.add(listener);
        }
    }

    /**
     * Writes the live config from getPlayerConfig, then overwrites some keys with controller
     * state, and finally lets the trick play controller add its own values. Returns false and
     * writes nothing when no session is open.
     */
    public boolean saveState(Bundle bundle) {
        PlayerConfig config = getPlayerConfig();
        if (config != null) {
            bundle.putString("INTENT_URL", config.contentUrl);
            bundle.putLong("INTENT_POSITION_TO_PLAY", config.positionToPlay);
            bundle.putLong("INTENT_CLIPPING_START", config.clippingStart);
            bundle.putLong("INTENT_CLIPPING_END", config.clippingEnd);
            bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", config.audioTrackGroupIdx);
            bundle.putInt("INTENT_AUDIO_TRACK_IDX", config.audioTrackIdx);
            bundle.putInt("INTENT_SUBTITLE_TRACK_GROUP_IDX", config.subtitleTrackGroupIdx);
            bundle.putInt("INTENT_SUBTITLE_TRACK_IDX", config.subtitleTrackIdx);
            bundle.putBoolean("INTENT_START_PLAYING", config.startPlaying);
            bundle.putInt("INTENT_CONTENT_TYPE", config.contentType);
            bundle.putFloat("INTENT_AUDIO_VOLUME", config.audioVolume);
            bundle.putParcelable("INTENT_DRM_CONFIGURATION", config.drmConfiguration);
            bundle.putParcelable("INTENT_CAS_CONFIGURATION", config.casConfiguration);
            bundle.putBoolean("INTENT_PAUSE_ON_HDMI_DISCONNECTED", config.pauseOnHdmiDisconnected);
            bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", config.videoTrackGroupIdx);
            bundle.putParcelable("INTENT_ABR_CONFIGURATION", config.abrConfiguration);
            bundle.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", config.preferredAudioLanguage);
            bundle.putString("INTENT_PREFERRED_TEXT_LANGUAGE", config.preferredTextLanguage);
            bundle.putString("INTENT_DOWNLOAD_FOLDER", config.downloadFolder);
            bundle.putBoolean("INTENT_TUNNELING_ENABLED", config.tunnelingEnabled);
            bundle.putBoolean("INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED", config.tunnelingWithoutAudioEnabled);
            bundle.putInt("INTENT_VIDEO_CODEC_FILTER", config.videoCodecFilter);
            bundle.putParcelableArrayList("INTENT_PREFERRED_CODEC_INFOS", new ArrayList<>(config.preferredCodecInfos));
            bundle.putParcelable("INTENT_VIDEO_SIZE_FILTER", config.videoSizeFilter);
            bundle.putInt("INTENT_ANALYTICS_SESSION_TYPE", config.analyticsSessionType);
            bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", config.bufferConfiguration);
            bundle.putString("INTENT_USER_ID", config.userId);
            bundle.putParcelable("INTENT_LIVE_CONFIGURATION", config.liveConfiguration);
            bundle.putParcelable("INTENT_NETWORK_CONFIGURATION", config.networkConfiguration);
            bundle.putParcelable("INTENT_TRICKPLAY_CONFIGURATION", config.trickplayConfiguration);
            bundle.putBoolean("INTENT_TRICKPLAY_ENABLED", config.trickplayEnabled);
            bundle.putBoolean("INTENT_ENABLE_DASH_EVENT_CALLBACK", config.enableDashEventCallback);
            bundle.putParcelable("INTENT_ADVERTS_DATA", config.advertsData);
            bundle.putBoolean("INTENT_ENABLE_AD_SPEED_UP", config.enableAdSpeedUp);
            bundle.putBoolean("INTENT_RESTORE_SPEED", config.restoreSpeed);
            bundle.putBoolean("INTENT_MERGE_VIDEO_TRACKS", config.mergeVideoTracks);
            bundle.putBoolean("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME", config.enableWorkaroundEveryVideoFrameIsSyncFrame);
            bundle.putBoolean("INTENT_CLIP_PERIODS", config.clipPeriods);
            bundle.putBoolean("INTENT_FORCE_IN_STREAM_DRM_INIT_DATA", config.forceInStreamDrmInitData);
            bundle.putString("INTENT_CONFIGURATION_URL", config.configurationUrl);
            bundle.putString("INTENT_CONFIGURATION_ID", config.configurationId);
            bundle.putBoolean("INTENT_LIVE", config.live);
            bundle.putBoolean("INTENT_THREESIXTY", config.threeSixty);
            bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", new ArrayList<>(config.tracks));
            bundle.putBundle("INTENT_CONTENT_PARAMETERS", config.contentHeaders);
            bundle.putBundle("INTENT_SEGMENT_PARAMETERS", config.segmentHeaders);
            bundle.putBundle("INTENT_CONTENT_QUERY_PARAMETERS", config.contentQueryParams);
            bundle.putBundle("INTENT_SEGMENT_QUERY_PARAMETERS", config.segmentQueryParams);
            JSONObject metadata = config.metadata;
            bundle.putString("INTENT_METADATA", metadata == null ? null : metadata.toString());
            bundle.putBoolean("INTENT_PRESERVE_PLAYER_VIEW_SURFACE", config.preserveSurface);
            bundle.putBoolean("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE", config.pushBlackScreenOnDispose);
            bundle.putBoolean("INTENT_USE_STANDALONE_MEDIA_CLOCK", config.useStandaloneMediaClock);
            bundle.putBoolean("INTENT_ENABLE_LOOPING", config.enableLooping);
            bundle.putParcelable("INTENT_ANALYTICS_DATA", config.analyticsData);
            bundle.putParcelable("INTENT_AUDIO_ATTRIBUTES", config.audioAttributes);
            bundle.putParcelable("INTENT_AD_SCHEDULE", config.adSchedule);
            bundle.putParcelable("INTENT_VIDEO_FILTER", config.videoFilter);
            // These later puts replace keys written above from the config, so looping, buffer and
            // live settings are saved as the controller holds them.
            bundle.putInt("INTENT_HD_CONTENT_FILTER", hdContentFilter);
            bundle.putInt("INTENT_SECONDARY_DISPLAY", secondaryDisplay);
            bundle.putBoolean("INTENT_ENABLE_LOOPING", looping);
            bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
            bundle.putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration);
            HttpDataSourceConfig dataSourceConfig = getDataSourceFactory();
            Map<String, String> commonQueryParameters = dataSourceConfig.getQueryParams();
            // Shared query parameters and headers are written only when there are any, so an empty
            // map leaves the key absent.
            if (commonQueryParameters.size() > 0) {
                Bundle commonParameters = new Bundle();
                for (Map.Entry<String, String> parameter : commonQueryParameters.entrySet()) {
                    commonParameters.putString(parameter.getKey(), parameter.getValue());
                }
                bundle.putBundle("INTENT_QUERY_PARAMS_BUNDLE", commonParameters);
            }

            Map<String, String> commonRequestProperties = dataSourceConfig.getHeaders();
            if (commonRequestProperties.size() > 0) {
                Bundle commonProperties = new Bundle();
                for (Map.Entry<String, String> property : commonRequestProperties.entrySet()) {
                    commonProperties.putString(property.getKey(), property.getValue());
                }
                bundle.putBundle("INTENT_HEADER_PARAMS_BUNDLE", commonProperties);
            }

            // Only sideloaded subtitles are saved, four string fields each; their track ids are
            // reassigned at the next open.
            List<TextTrack> externalSubtitles = trackCollection.getSideloadedTextTracks();
            if (externalSubtitles.size() > 0) {
                ArrayList<Bundle> embeddedSubtitles = new ArrayList<>();
                for (TextTrack track : externalSubtitles) {
                    Bundle trackData = new Bundle();
                    trackData.putString("INTENT_SUBTITLE_URL", track.url);
                    trackData.putString("INTENT_SUBTITLE_MIME_TYPE", track.mimeType);
                    trackData.putString("INTENT_SUBTITLE_LANGUAGE", track.language);
                    trackData.putString("INTENT_SUBTITLE_NAME", track.name);
                    embeddedSubtitles.add(trackData);
                }

                bundle.putParcelableArrayList("INTENT_SUBTITLE_BUNDLE_ARRAYLIST", embeddedSubtitles);
            }

            // Replaces the ABR value written from the config with the current one, which may hold
            // a manual track chosen through setVideoTrack.
            bundle.putParcelable("INTENT_ABR_CONFIGURATION", getAbrConfiguration());
            SavedState currentAnalyticsData = this.analyticsData;
            if (currentAnalyticsData != null) {
                bundle.putParcelable("INTENT_ANALYTICS_DATA", currentAnalyticsData);
            }

            // Runs last so its values win; ScrubPlaybackController, for example, replaces
            // INTENT_START_PLAYING with whether it meant to play.
            this.playbackController.saveState(bundle);
            return true;
        }
        return false;
    }

    public void addLoadListener(DownloadListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        if (!listeners.analyticsListeners.contains(listener)) {
            listeners.analyticsListeners.add(listener);
        }
    }

    /**
     * Clamps to the range from 0 to the duration; with position 10000, a step of -15000 gives 0,
     * and with duration 60000, position 55000 and a step of 10000 gives 60000. A negative duration
     * means unknown, and then only the lower bound applies.
     */
    public void seekBy(long value) {
        long newPosition = getPosition() + value;
        long duration = getDuration();
        if (newPosition < 0L) {
            newPosition = 0L;
        } else if (duration >= 0L && newPosition > duration) {
            newPosition = duration;
        }

        seekTo(newPosition);
    }

    public void addDownloadListener(DownloadEventListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        if (!listeners.qualityListeners.contains(listener)) {
            listeners.qualityListeners.add(listener);
        }
    }

    /**
     * Restricts selection to what the download info lists: a null video group list stays null, and
     * audio and text lists go through buildAllowedTrackMap.
     */
    public final void applyDownloadInfo(ExtendedTrackSelector selector, PlayerConfig config) {
        DownloadInfoParser infoParser = DownloadInfoParser.parse(config.contentUrl);
        int[] videoTrackGroups = infoParser.videoTrackGroups;
        List<TrackOverride> noOverrides = null;
        HashSet<Integer> forcedVideoTrackGroups;
        if (videoTrackGroups != null) {
            forcedVideoTrackGroups = new HashSet<>();
            for (int group : videoTrackGroups) {
                forcedVideoTrackGroups.add(group);
            }
        } else {
            forcedVideoTrackGroups = null;
        }
        selector.videoAllowedIndices = forcedVideoTrackGroups;
        List<TrackOverride> downloadedAudioTracks = infoParser.toTrackOverrides(infoParser.audioTracks);
        // For content type 3, an empty parsed audio list is replaced by null before
        // buildAllowedTrackMap; other types pass the list unchanged.
        selector.audioAllowedTracks = selector.buildAllowedTrackMap(
                downloadedAudioTracks == null || downloadedAudioTracks.size() != 0 || config.contentType != 3
                        ? downloadedAudioTracks : noOverrides);
        selector.subtitleAllowedTracks = selector.buildAllowedTrackMap(infoParser.toTrackOverrides(infoParser.textTracks));
        // Sideloaded subtitle URLs are passed as the allowed subtitle ids.
        List<TextTrack> offlineSubtitles = trackCollection.getSideloadedTextTracks();
        if (offlineSubtitles != null) {
            ArrayList<String> offlineSubtitleUrls = new ArrayList<>();
            for (TextTrack subtitle : offlineSubtitles) {
                offlineSubtitleUrls.add(subtitle.url);
            }

            selector.allowedSubtitleIds = selector.toSet(offlineSubtitleUrls);
        }
    }

    public void addCodecListener(VideoRendererListener listener) {
        Objects.requireNonNull(listener, "NULL listener not permitted");
        if (!listeners.videoListeners.contains(listener)) {
            listeners.videoListeners.add(listener);
        }
    }

    /**
     * Notifies player listeners only on a real change, posting the notification to the listeners'
     * handler.
     */
    public final void setPlaybackSpeed(float speed) {
        if (playbackSpeed != speed) {
            Logger2.debug(TAG, "Setting playback speed: " + speed);
            playbackSpeed = speed;
            PlayerListeners playerListeners = listeners;
            if (!playerListeners.playerListeners.isEmpty()) {
                playerListeners.handler.post(new VolumeNotifier(playerListeners, speed));
            }
        }
    }

    /**
     * Passes audio attributes only when the config has non-default ones, otherwise null.
     */
    public final void createAudioFocusManager() {
        PlayerConfig config = getPlayerConfig();
        PlayerAudioAttributes attributes;
        h.g.a.b.q0.i_2 audioAttributes;
        if (config != null && (attributes = config.audioAttributes) != null && !attributes.equals(PlayerAudioAttributes.DEFAULT)) {
            PlayerAudioAttributes displayInfo = config.audioAttributes;
            int flags = displayInfo.flags;
            int contentType = displayInfo.contentType;
            int usage = displayInfo.usage;
            audioAttributes = new h.g.a.b.q0.i_2(contentType, flags, usage, 1, null);
        } else {
            audioAttributes = null;
        }

        clockHelper = new h.g.a.b.s(exoPlayer.get(), appContext, new ClockEventListener(), audioAttributes, audioFocusManager);
    }

    /**
     * Moves an existing ad container to the new host's root view when it is not attached yet; with
     * a null view or no container it is removed from the current host.
     */
    public void setPlayerView(PlayerHost view) {
        if (adManager.get() != null) {
            ViewGroup adContainer = adManager.get().getAdContainer();
            if (view != null && adContainer != null) {
                if (adContainer.getParent() == null) {
                    view.getRootView().addView(adContainer);
                }
            } else {
                PlayerHost currentView = playerView;
                if (currentView != null) {
                    currentView.getRootView().removeView(adContainer);
                }
            }
        }

        this.playerView = view;
    }

    /**
     * Builds the source from the provider, merges one extra source per sideloaded subtitle with
     * the main source at index 0, and wraps the result in clipping when either bound is set.
     */
    public h.g.a.b.y0.x createMediaSource(TrackRendererProvider sourceFactory) {
        PlayerConfig config = playerConfigRef.get();
        h.g.a.b.y0.x manifestSource = sourceFactory.createTrackOutput(config, this);
        List<TextTrack> externalSubtitles = trackCollection.getSideloadedTextTracks();
        ArrayList<h.g.a.b.y0.x> combinedSources = new ArrayList<>();

        for (TextTrack subtitleTrack : externalSubtitles) {
            // The subtitle's id, MIME type and language go into the format; its URL and name
            // travel as TrackMetadata attached through format.b.
            h.g.a.b.a0 format = h.g.a.b.a0.u(
                    subtitleTrack.id,
                    subtitleTrack.mimeType,
                    null,
                    -1,
                    0,
                    subtitleTrack.language,
                    -1,
                    null,
                    Long.MAX_VALUE,
                    Collections.emptyList());

            h.g.a.b.w0.a subtitleMetadata = new h.g.a.b.w0.a(new TrackMetadata(subtitleTrack.url, subtitleTrack.name));
            h.g.a.b.a0 taggedFormat = format.b(format.l, subtitleMetadata);
            combinedSources.add(new h.g.a.b.y0.i0(Uri.parse(subtitleTrack.url), createDataSourceFactory(1), taggedFormat, -9223372036854775807L));
        }

        if (!combinedSources.isEmpty()) {
            combinedSources.add(0, manifestSource);
            manifestSource = new MergingMediaSource(combinedSources.toArray(new h.g.a.b.y0.x[combinedSources.size()]));
        }

        // An unset start becomes 0 and an unset end becomes Long.MIN_VALUE, which
        // ClippingMediaSource treats as the end of the source; for example only an end of 30000000
        // clips from 0 to 30000000.
        long clipStart = config.clippingStart;
        if (clipStart != -9223372036854775807L || config.clippingEnd != -9223372036854775807L) {
            if (clipStart == -9223372036854775807L) {
                clipStart = 0L;
            }
            long clipEnd = config.clippingEnd;
            if (clipEnd == -9223372036854775807L) {
                clipEnd = Long.MIN_VALUE;
            }
            Logger2.debug(TAG, "Applying ClippingMediaSource, from " + clipStart + " until " + clipEnd);
            manifestSource = new ClippingMediaSource(manifestSource, clipStart, clipEnd);
        }

        return manifestSource;
    }

    /**
     * An active ad player may change the target before the cue seek.
     */
    public void seekTo(long value) {
        AdPlayer adPlayer = adManager.get();
        performSeek(adPlayer != null ? adPlayer.adjustSeekPosition(value) : value, true);
    }

    /**
     * Releases the session and then tears down everything the constructor and earlier opens set
     * up: component callbacks, factories, the route callback, the HDMI receiver and the view link.
     * The controller is not meant for reuse afterwards, since the receiver is gone.
     */
    public synchronized void destroy() {
        release();
        Logger2.info(TAG, "Destroying controller");
        viewsById.clear();
        notifyComponentsUpdated();

        // Components, except skipped analytics components, get onAttach; a throwing component is
        // logged and the rest still run.
        for (PlayerComponent.ComponentListener component : components) {
            if (component instanceof PlaybackListener && skipAnalyticsComponents) {
                continue;
            }
            try {
                component.onAttach(this);
            } catch (Exception e) {
                Logger2.exception(TAG, "Error while delegating onDestroy to player controller component: "
                        + String.valueOf(component.getClass()) + ": " + e.getMessage(), e);
            }
        }

        dataSourceFactory.set(null);
        sslSocketFactory.set(null);
        trackParams = null;
        playbackVolume = 1.0F;
        Context pluginContext = this.appContext.getApplicationContext();
        DisplayRouteCallback callback = displayCallback;
        if (callback != null) {
            ((MediaRouter) pluginContext.getSystemService(Context.MEDIA_ROUTER_SERVICE)).removeCallback(callback);
        }

        this.displayCallback = null;
        this.errorReporter = null;
        this.upstreamFactory = null;
        this.configUpdater = null;
        analyticsListeners.clear();
        BroadcastReceiver receiver = this.hdmiReceiver;
        if (receiver != null) {
            this.appContext.unregisterReceiver(receiver);
            this.hdmiReceiver = null;
        }

        listeners.notifyPlayerReleased(this);
        PlayerHost view = playerView;
        // The view is unlinked only if it still points to this controller, so a view already taken
        // over by another controller keeps it.
        if (view != null && view.createPlayerController() == this) {
            this.playerView.setPlayerController(null);
        }
        // Clearing the lists is posted to the main handler, so it runs after anything already
        // queued there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerListeners playerListeners = PlayerController.this.listeners;
                playerListeners.playerListeners.clear();
                playerListeners.analyticsListeners.clear();
                playerListeners.renderListeners.clear();
                playerListeners.readyListeners.clear();
                playerListeners.streamEventListeners.clear();
                playerListeners.lifecycleListeners.clear();
                playerListeners.playbackStateListeners.clear();
                playerListeners.qualityListeners.clear();
                playerListeners.formatListeners.clear();
                playerListeners.metadataListeners.clear();
                playerListeners.videoListeners.clear();
            }
        });
    }

    /**
     * Without a player nothing happens, not even the seek notifications. Listeners hear
     * onSeekStarted synchronously, a cue seek also informs the analytics plugin and arms autoPlay,
     * and the current trick play controller does the actual seek.
     */
    public void performSeek(long position, boolean cueSeek) {
        PlayerState currentPlaybackState = playbackState;
        h.g.a.b.i0 player = exoPlayer.get();
        if (player == null) {
            return;
        }
        Logger2.info(TAG, "Seek to position " + position);
        buffering = true;
        PlayerListeners playerListeners = listeners;
        if (!playerListeners.playerListeners.isEmpty()) {
            for (PlayerEventListener2 listener : playerListeners.playerListeners) {
                listener.onSeekStarted(position);
            }
        }
        PlaybackListener plugin = analyticsPlugin.get();

        if (cueSeek && plugin != null) {
            plugin.onPosition(position);
            autoPlay = true;
        }

        seeking = false;
        playbackController.seekTo(position);
        // A seek from Finished starts a new analytics session now if player.f() is true, or defers
        // it with type 1 until the next play.
        if (currentPlaybackState == PlayerState.Finished) {
            if (player.f()) {
                analyticsSessionType = 0;
                startAnalyticsSession();
            } else {
                analyticsSessionType = 1;
            }
        }
    }

    /**
     * Needs at least one init data value; each session fetches in turn, and the first failure
     * stops the loop, with provisioning errors reported as code 32 and all others as 19.
     */
    public void fetchLicenses(h.g.a.b.t0.c_2 videoInitData, h.g.a.b.t0.c_2 audioInitData) throws BranovexPlayerException {
        if (videoInitData == null && audioInitData == null) {
            throw new BranovexPlayerException(2, 19, "No DRM init data found!", null);
        }
        for (OfflineSession<h.g.a.b.t0.l_2> session : drmSessions) {
            try {
                session.downloadLicense(videoInitData, audioInitData);
            } catch (ProvisioningManager.ProvisionException e) {
                throw new BranovexPlayerException(2, 32, "Error during provisioning: " + e.getMessage(), e);
            } catch (Exception e) {
                throw new BranovexPlayerException(2, 19, "Error while fetching licenses: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Disabling collects the index of every renderer whose z() equals the type; enabling passes
     * null. The selector then gets the track collection and the set, and selector.d() is called.
     */
    public final void updateDisabledRenderers(ExtendedTrackSelector selector, List<h.g.a.b.k0> all, int type, boolean enabled) {
        ArrayList<Integer> disabledRenderers;
        if (!enabled) {
            disabledRenderers = new ArrayList<>();

            for (int i = 0; i < all.size(); ++i) {
                if (all.get(i).z() == type) {
                    disabledRenderers.add(Integer.valueOf(i));
                }
            }
        } else {
            disabledRenderers = null;
        }

        selector.pendingVideoGroup = trackCollection;
        selector.disabledRenderers = selector.toSet(disabledRenderers);
        selector.d();
    }

    /**
     * Creates the defaults once and stores them, so later calls and setVideoTrack work from the
     * same instance.
     */
    public AbrConfiguration getAbrConfiguration() {
        AbrConfiguration config = abrRef.get();
        if (config == null) {
            config = new AbrConfiguration(800000L, 10000000L, 25000000L, 25000000L, 1000000L, 1.25F, 0.75F, null, -1, false, 1, 2000, 0.5F,
                    3145728, 1500, 262144L, 0.2F, 0.025F, 8);
            this.abrRef.set(config);
        }
        return config;
    }

    /**
     * An invalid speed leaves everything unchanged. A valid one enables trick play for any speed
     * other than 1.0 and rebuilds the controller; setTrickplayConfiguration already ran
     * updateTrickplayController with the old enabled flag, so it runs again with the new one.
     */
    public void setTrickplaySpeed(float trickplaySpeed) {
        TrickplayConfiguration.Builder builder = new TrickplayConfiguration.Builder(trickplayConfiguration);
        builder.speed = trickplaySpeed;
        if (!setTrickplayConfiguration(new TrickplayConfiguration(builder))) {
            return;
        }
        this.trickplayEnabled = trickplaySpeed != 1.0F;
        updateTrickplayController();
        // Outside 1.0 speed the event callback is closed unless the configuration keeps it
        // enabled.
        DashCallbackListener callback = viewRegistrar.get();
        if (callback != null) {
            if (playbackSpeed == 1.0F) {
                callback.closed = false;
            } else {
                callback.closed = !trickplayConfiguration.keepDashEventCallbackEnabled;
            }
        }
    }

    public List<AudioTrackInfo> getAudioTracks() {
        return this.trackCollection.getAudioTracks();
    }

    /**
     * Saved even without a listener, so OpenPlayerTask can apply it once renderers exist.
     */
    public void setCaptionStyle(CaptionStyle styles) {
        this.captionStyle = styles;
        CaptionStyleListener styleListener = this.captionStyleListener;
        if (styleListener != null) {
            styleListener.onCaptionStyleChanged(styles);
        }
    }

    public long getBitrateEstimate() {
        return this.timeTracker.f();
    }

    /**
     * Sends the surface to every renderer whose z() is 2; without a player it is kept in
     * pendingSurface for OpenPlayerTask.
     */
    public void setSurface(Surface surface) {
        h.g.a.b.w player = exoPlayer.get();
        this.playerSurface = surface;
        if (player != null) {
            ArrayList<h.g.a.b.j0> messages = new ArrayList<>();
            for (h.g.a.b.k0 renderer : renderers) {
                if (renderer.z() == 2) {
                    h.g.a.b.j0 message = player.b(renderer);
                    h.g.a.b.b1.b.e(!message.h_4);
                    message.d = 1;
                    h.g.a.b.b1.b.e(!message.h_4);
                    message.e = surface;
                    message.c();
                    messages.add(message);
                }
            }

            // For a null surface each message's j flag is awaited under the message's own lock; an
            // interrupt restores the thread's interrupt flag and stops waiting.
            if (surface == null) {
                // Block until the renderers released the old surface
                try {
                    for (h.g.a.b.j0 message : messages) {
                        synchronized (message) {
                            h.g.a.b.b1.b.e(message.h_4);
                            // Waiting on the message's own handler thread could never finish, so
                            // that case is rejected by the check.
                            h.g.a.b.b1.b.e(message.f.getLooper().getThread() != Thread.currentThread());
                            while (!message.j) {
                                message.wait();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            this.pendingSurface = null;
        } else {
            this.pendingSurface = surface;
        }
    }

    /**
     * Buffered position minus current position on the same scale; for example q at 40000 and a
     * position of 30000000 give 10000000.
     */
    public long getBufferedDuration() {
        h.g.a.b.i0 player = exoPlayer.get();
        return player == null ? 0L : player.q() * 1000L - getPosition();
    }

    /**
     * Rejects null, a zero speed, a negative speed in DECODER mode, a maxSeekFps of zero or less,
     * and a negative frame timeout. For example speed -2.0 in DECODER mode is refused and logged,
     * and the current configuration stays.
     */
    public boolean setTrickplayConfiguration(TrickplayConfiguration configuration) {
        if (configuration != null) {
            float speed = configuration.speed;
            boolean valid = !(speed == 0.0F
                    || configuration.speedupMode == TrickplayConfiguration.SpeedupMode.DECODER && speed < 0.0F
                    || configuration.maxSeekFps <= 0.0
                    || configuration.seekModeFrameRenderedTimeoutMs < 0L);
            if (valid) {
                this.trickplayConfiguration = configuration;
                updateTrickplayController();
                return true;
            }
        }
        Logger2.warn(TAG, "Refusing to apply invalid TrickplayConfiguration: " + configuration);
        return false;
    }

    public View getView(int viewId) {
        return viewsById.get(viewId);
    }

    /**
     * Clears previous preferences first, so each open applies exactly the config's codec list.
     */
    public final void applyCodecSettings(ExtendedTrackSelector selector, h.g.a.b.v0.f_2 trackSelector, PlayerConfig config) {
        CodecSelector codecSelector = (CodecSelector) trackSelector;
        codecSelector.filterMode = config.videoCodecFilter;
        List<CodecInfo> codecInfos = config.preferredCodecInfos;
        codecSelector.preferredSecureDecoder = null;
        codecSelector.preferredDecoder = null;
        HashMap<String, String> codecs = codecSelector.decoderOverrides;
        if (codecs != null) {
            codecs.clear();
        }

        // Entries typed "video" and "audio" set the two preferred decoder fields; any other type
        // maps to an override, where a null codec removes that type's entry. A later entry for the
        // same type replaces an earlier one.
        if (!codecInfos.isEmpty()) {
            if (codecSelector.decoderOverrides == null) {
                codecSelector.decoderOverrides = new HashMap<>();
            }

            for (CodecInfo info : codecInfos) {
                if ("video".equals(info.type)) {
                    codecSelector.preferredSecureDecoder = info.codec;
                    continue;
                }
                if ("audio".equals(info.type)) {
                    codecSelector.preferredDecoder = info.codec;
                    continue;
                }
                String codec = info.codec;
                if (codec == null) {
                    codecSelector.decoderOverrides.remove(info.type);
                    continue;
                }
                codecSelector.decoderOverrides.put(info.type, codec);
            }
        }

        selector.minimumSupportLevel = config.videoCodecFilter;
    }

    /**
     * Ignored without a selector or while an ad plays. Copies every ABR value and replaces only
     * the manual format, where null means none, and the initial selection (-1, not kept), then
     * calls selector.d().
     */
    public void setVideoTrack(VideoTrack track) {
        ExtendedTrackSelector session = this.rendererSession.get();
        if (session != null && !this.adReadyChecker.isPlayingAd()) {
            AbrConfiguration current = this.getAbrConfiguration();
            long initialBitrate = current.maxInitialBitrate;
            long minDurationForQualityIncreaseUs = current.minDurationForQualityIncreaseUs;
            long maxDurationForQualityDecreaseUs = current.maxDurationForQualityDecreaseUs;
            long minDurationToRetainAfterDiscardUs = current.minDurationToRetainAfterDiscardUs;
            long minBufferUs = current.safeBufferSizeUs;
            float upswitchFactor = current.downloadTimeFactor;
            float bandwidthFraction = current.bandwidthFraction;
            int method = current.method;
            int minTimeBetweenUpdatesMs = current.percentileWeight;
            float percentile = current.percentile;
            int maxBufferedBytes = current.bytesThreshold;
            int abandonmentCheckMs = current.timeThresholdMs;
            long minBytesTransferred = current.minSampledBytes;
            float minBufferFraction = current.degradationPenalty;
            float weightFactor = current.degradationRecovery;
            int sampleCount = current.minDegradationSamples;
            h.g.a.b.a0 manualTrackFormat = track == null ? null : track.getFormat();
            AbrConfiguration updated = new AbrConfiguration(
                    initialBitrate,
                    minDurationForQualityIncreaseUs,
                    maxDurationForQualityDecreaseUs,
                    minDurationToRetainAfterDiscardUs,
                    minBufferUs,
                    upswitchFactor,
                    bandwidthFraction,
                    manualTrackFormat,
                    -1,
                    false,
                    method,
                    minTimeBetweenUpdatesMs,
                    percentile,
                    maxBufferedBytes,
                    abandonmentCheckMs,
                    minBytesTransferred,
                    minBufferFraction,
                    weightFactor,
                    sampleCount
            );
            this.abrRef.set(updated);
            session.pendingVideoGroup = this.trackCollection;
            session.d();
        }
    }

    /**
     * Created on first use and shared; transfer callbacks a, b and g are forwarded to every
     * listener in metadataListeners, and i is not forwarded.
     */
    public HttpDataSourceConfig getDataSourceFactory() {
        HttpDataSourceConfig factory = dataSourceFactory.get();
        if (factory == null) {
            factory = new HttpDataSourceFactory(this.appContext, new h.g.a.b.c1.u() {
                @Override
                public void a(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 spec, boolean isNetwork) {
                    for (h.g.a.b.c1.u listener : PlayerController.this.listeners.metadataListeners) {
                        listener.a(source, spec, isNetwork);
                    }
                }

                @Override
                public void b(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 spec, boolean isNetwork) {
                    for (h.g.a.b.c1.u listener : PlayerController.this.listeners.metadataListeners) {
                        listener.b(source, spec, isNetwork);
                    }
                }

                @Override
                public void g(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 spec, boolean isNetwork, int bytes) {
                    for (h.g.a.b.c1.u listener : PlayerController.this.listeners.metadataListeners) {
                        listener.g(source, spec, isNetwork, bytes);
                    }
                }

                @Override
                public void i(h.g.a.b.c1.f_2 source, h.g.a.b.c1.h_2 spec, boolean isNetwork) {
                }
            }, this);
            this.dataSourceFactory.set(factory);
        }

        return factory;
    }

    /**
     * The volume is kept even without a player; a player with clockHelper also gets the value
     * scaled by clockHelper.b_4.h_4 on every renderer whose z() is 1. For example 0.5 with a
     * factor of 1.0 sends 0.5.
     */
    public void setVolume(float volume) {
        this.playbackVolume = volume;
        h.g.a.b.w player = exoPlayer.get();
        if (player != null) {
            h.g.a.b.s focusManager = this.clockHelper;
            if (focusManager != null) {
                float finalVolume = volume * focusManager.b_4.h_4;
                for (h.g.a.b.k0 renderer : this.renderers) {
                    if (renderer.z() == 1) {
                        h.g.a.b.j0 message = player.b(renderer);
                        h.g.a.b.b1.b.e(!message.h_4);
                        message.d = 2;
                        Float messagePayload = finalVolume;
                        h.g.a.b.b1.b.e(!message.h_4);
                        message.e = messagePayload;
                        message.c();
                    }
                }
            }
        }
    }

    /**
     * Returns the first DrmSessionManager whose track type matches or is Other; sessions of other
     * classes are skipped, and null means none matched.
     */
    public OfflineSession<h.g.a.b.t0.l_2> getDrmSession(RendererFactoryProvider.TrackType kind) {
        for (OfflineSession<h.g.a.b.t0.l_2> session : drmSessions) {
            if (session instanceof DrmSessionManager) {
                RendererFactoryProvider.TrackType type = ((DrmSessionManager) session).trackType;
                if (type != kind && type != RendererFactoryProvider.TrackType.Other) {
                    continue;
                }
                return session;
            }
        }
        return null;
    }

    /**
     * Picks the controller: speedup mode ordinal 0 gives PlaybackSpeedController, ordinal 1 gives
     * ScrubPlaybackController, and disabled trick play gives NormalPlaybackController. A
     * controller of the right type is kept; a new one is attached only after the old one detaches
     * with released false.
     */
    public final void updateTrickplayController() {
        boolean enabled = trickplayEnabled;
        TrickplayConfiguration selectorConfiguration = null;
        TrickplayController target;
        if (enabled) {
            int ordinal = trickplayConfiguration.speedupMode.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    TrickplayController current = playbackController;
                    if (!(current instanceof ScrubPlaybackController)) {
                        target = new ScrubPlaybackController(current);
                    } else {
                        target = null;
                    }
                } else {
                    target = null;
                }
            } else {
                TrickplayController current = playbackController;
                if (!(current instanceof PlaybackSpeedController)) {
                    target = new PlaybackSpeedController(current);
                } else {
                    target = null;
                }
            }
        } else if (!(playbackController instanceof NormalPlaybackController)) {
            target = new NormalPlaybackController();
        } else {
            target = null;
        }

        if (target != null) {
            playbackController.detach(this, false);
            playbackController = target;
            target.attach(this);
        }

        ExtendedTrackSelector session = rendererSession.get();
        if (session != null) {
            if (trickplayEnabled) {
                selectorConfiguration = trickplayConfiguration;
            }
            // The selector sees the trick play configuration only while enabled; selector.d() runs
            // only when the reference changes and one of the three track-related fields differs or
            // one side is null.
            TrickplayConfiguration previous = session.trickplayConfiguration;
            boolean rangeChanged = previous != selectorConfiguration
                    && (previous == null
                    || selectorConfiguration == null
                    || previous.preferTrickPlayTracks != selectorConfiguration.preferTrickPlayTracks
                    || previous.trickplayTrack != selectorConfiguration.trickplayTrack
                    || previous.maxTrackBitrate != selectorConfiguration.maxTrackBitrate);
            session.trickplayConfiguration = selectorConfiguration;
            if (rangeChanged) {
                session.d();
            }
        }

        // Always applied at the end, so a kept controller also picks up a changed speed.
        playbackController.applyConfig(trickplayConfiguration);
    }

    /**
     * -1 means unknown, both without a player and when player.g() is negative; otherwise
     * player.g() is scaled by 1000.
     */
    public long getDuration() {
        h.g.a.b.i0 player = exoPlayer.get();
        if (player == null) {
            return -1L;
        }
        long duration = player.g();
        return duration >= 0L ? duration * 1000L : -1L;
    }

    /**
     * Finds the track whose bitrate, size, frame rate, codec and other format fields match the new
     * format; the i fields may differ when format.h_4 equals the HLS playlist MIME type. The first
     * match wins, and no match sets currentVideoTrack to null with a warning.
     */
    public void onVideoFormatChanged(h.g.a.b.a0 format, int trigger, long mediaTimeUs) {
        Logger2.info(TAG, "Video format change triggered: " + PlaybackConstants.describeAdaptation(trigger) + ". New format:"
                + format.f + " " + format.o + "x" + format.p + " " + format.e);
        TrackCollection store = this.trackCollection;
        VideoTrack newTrack = null;
        search:
        for (TrackGroup group : store.trackGroups) {
            for (VideoTrack track : group.getTracks()) {
                if (track.bitrate == format.e && track.width == format.o && track.height == format.p
                        && track.format.t == format.t && track.format.u == format.u && track.frameRate == format.q
                        && track.format.r == format.r && h.g.a.b.d1.z.a(track.format.f, format.f)
                        && (h.g.a.b.d1.z.a(track.format.i, format.i) || "application/x-mpegURL".equals(format.h_4))) {
                    newTrack = track;
                    break search;
                }
            }
        }
        store.currentVideoTrack = newTrack;
        if (newTrack == null) {
            Logger2.warn("PlayerModel", "Video track change triggered, but no track matches the given format!");
        }
        PlayerListeners playerListeners = listeners;
        Metrics.logInt("CL-Playback-Video-Bitrate", format.e);
        if (!playerListeners.formatListeners.isEmpty()) {
            playerListeners.handler.post(new FormatChangeNotifier(playerListeners, format, trigger, mediaTimeUs, newTrack));
        }
    }

    /**
     * Uses the configured latency, otherwise h_4 from a manifest of the checked type when set,
     * otherwise 30000.
     */
    public int getLiveEdgeLatency() {
        int bufferingMs;
        if (hasLiveEdgeLatency()) {
            bufferingMs = liveConfiguration.liveEdgeLatencyMs;
        } else {
            bufferingMs = 30000;
            h.g.a.b.i0 player = exoPlayer.get();
            if (player != null) {
                Object manifest = player.p();
                if (manifest instanceof h.g.a.b.y0.n0.j.b) {
                    long delay = ((h.g.a.b.y0.n0.j.b) manifest).h_4;
                    if (delay != -9223372036854775807L) {
                        bufferingMs = (int) delay;
                    }
                }
            }
        }

        return bufferingMs;
    }

    /**
     * Uses the window's f field when set. Otherwise, for a manifest of the checked type, the
     * period at windowOffset is scanned and the smallest d of all its representations across all
     * adaptation sets is taken; -1 means nothing was found.
     */
    public long getWindowStartTime() {
        h.g.a.b.w player = exoPlayer.get();
        long windowStartTimeMs = -1L;
        if (player != null) {
            h.g.a.b.p0 timeline = player.t();

            if (!timeline.p()) {
                h.g.a.b.p0.c_2 window = new h.g.a.b.p0.c_2();
                timeline.m(player.m(), window);
                long windowStart = window.f;
                if (windowStart != -9223372036854775807L) {
                    windowStartTimeMs = TimeUnit.MICROSECONDS.convert(windowStart, TimeUnit.MILLISECONDS);
                } else {
                    Object manifest = player.p();
                    if (manifest instanceof h.g.a.b.y0.n0.j.b) {
                        h.g.a.b.y0.n0.j.b manifestInfo = (h.g.a.b.y0.n0.j.b) manifest;
                        int windowIdx = windowOffset(player);
                        if (windowIdx != -1 && windowIdx < manifestInfo.b()) {
                            Iterator<h.g.a.b.y0.n0.j.a> adaptationSets = manifestInfo.a(windowIdx).c.iterator();
                            windowStartTimeMs = -1L;
                            while (adaptationSets.hasNext()) {
                                for (h.g.a.b.y0.n0.j.i_2 representation : adaptationSets.next().c) {
                                    if (windowStartTimeMs != -1L) {
                                        long offset = representation.d;
                                        if (offset < windowStartTimeMs) {
                                            windowStartTimeMs = offset;
                                        }
                                        continue;
                                    }
                                    windowStartTimeMs = representation.d;
                                }
                            }
                        }
                    }
                }
            }
        }

        return windowStartTimeMs;
    }

    /**
     * Created on first use from bufferConfiguration and stored; releasePlayer clears it, so each
     * session builds its own.
     */
    public BranovexLoadControl getLoadControl() {
        BranovexLoadControl loadControl = metadataRef.get();
        if (loadControl == null) {
            loadControl = new BranovexLoadControl(this.bufferConfiguration);
            this.metadataRef.set(loadControl);
        }

        return loadControl;
    }

    public h.g.a.b.v0.f_2 getCodecSelector() {
        CodecSelector selector = this.trackParams;
        if (selector == null) {
            selector = new CodecSelector();
            this.trackParams = selector;
        }

        return selector;
    }

    /**
     * Wraps the shared factory with the controller's request and response modifiers and the
     * current network configuration, for the given source type.
     */
    public HttpDataSourceConfig createDataSourceFactory(int sourceType) {
        return new RequestModifierFactory(getDataSourceFactory(), sourceType, requestModifiers, responseModifiers, getNetworkConfiguration());
    }

    /**
     * Falls back to the shared default whenever no configuration is set.
     */
    public NetworkConfiguration getNetworkConfiguration() {
        if (networkConfiguration == null) {
            networkConfiguration = PlaybackConstants.requestProvider;
        }

        return networkConfiguration;
    }

    /**
     * Without a session, ad speedup and speed restore are both false; otherwise they come from the
     * config.
     */
    public final h.g.a.b.h0 createPlaybackParameters(float speed) {
        PlayerConfig config = this.playerConfigRef.get();
        if (config == null) {
            return new h.g.a.b.h0(speed, 1.0F, false, false, false);
        }
        return new h.g.a.b.h0(speed, 1.0F, false, config.enableAdSpeedUp, config.restoreSpeed);
    }

    /**
     * Returns a snapshot of the current config with live position, tracks, volume and settings
     * filled in, or null without a session.
     */
    public PlayerConfig getPlayerConfig() {
        PlayerConfig current = playerConfigRef.get();
        if (current == null) {
            return null;
        }
        TrackIdentity activeAudio = currentAudioTrack;
        TrackIdentity stashedAudio = disabledAudioTrack;
        // A stashed audio track from trick play wins over the current one, so the saved selection
        // still names the track that was playing before audio was disabled.
        if (stashedAudio != null) {
            activeAudio = stashedAudio;
        }
        int videoTrackGroupIndex = trackGroupIndex(videoTrackGroup, current.videoTrackGroupIdx);
        PlayerConfig.Builder builder = new PlayerConfig.Builder(current);
        builder.positionToPlay = getPosition();
        builder.audioTrackGroupIdx = trackGroupIndex(activeAudio, current.audioTrackGroupIdx);

        int audioTrackIndex = current.audioTrackIdx;
        int textTrackIndex = -1;
        // Audio index: the active track's index, else -1 when noTracks is set, else the configured
        // index; the text index follows the same order.
        if (activeAudio != null) {
            audioTrackIndex = activeAudio.representationIndex;
        } else if (noTracks) {
            audioTrackIndex = -1;
        }
        builder.audioTrackIdx = audioTrackIndex;
        builder.subtitleTrackGroupIdx = trackGroupIndex(currentTextTrack, current.subtitleTrackGroupIdx);

        TrackIdentity activeText = currentTextTrack;
        int configuredTextIndex = current.subtitleTrackIdx;
        if (activeText != null) {
            textTrackIndex = activeText.representationIndex;
        } else if (!noTracks) {
            textTrackIndex = configuredTextIndex;
        }
        builder.subtitleTrackIdx = textTrackIndex;
        builder.startPlaying = isPlaying();
        builder.audioVolume = playbackVolume;
        builder.videoTrackGroupIdx = videoTrackGroupIndex;
        builder.analyticsSessionType = analyticsSessionType;
        builder.abrConfiguration = getAbrConfiguration();
        builder.bufferConfiguration = bufferConfiguration;
        builder.liveConfiguration = liveConfiguration;
        builder.networkConfiguration = getNetworkConfiguration();
        builder.videoFilter = videoFilter;
        builder.trickplayEnabled = trickplayEnabled;
        builder.trickplayConfiguration = trickplayConfiguration;

        // A size filter in the config is saved from the current videoFilter's limits rather than
        // from the original point.
        if (!PlaybackConstants.EMPTY_POINT.equals(current.videoSizeFilter)) {
            TrackLimits filter = videoFilter;
            builder.videoSizeFilter = new Point(filter.maxWidth, filter.maxHeight);
        }

        return builder.build();
    }

    /**
     * Created by open and run once; releasePlayer sets stopped so that a completion arriving later
     * leaves the released session alone.
     */
    public class OpenPlayerTask extends AsyncTask<Void, Void, Throwable> {
        public boolean stopped;
        public final TrackRendererProvider rendererFactory;

        public OpenPlayerTask(TrackRendererProvider rendererFactory) {
            this.rendererFactory = rendererFactory;
        }

        /**
         * Waits off the main thread for SDK init and returns any failure instead of throwing, so
         * onPostExecute can report it.
         */
        @Override
        protected Throwable doInBackground(Void... params) {
            Throwable error;
            try {
                PlayerSDK.waitForInit();
                error = null;
            } catch (Throwable e) {
                error = e;
            }
            return error;
        }

        /**
         * Runs on the main thread and holds openLock while building the session; every exit path
         * releases the lock before returning, and failures go through handleError so the session
         * is released.
         */
        @Override
        protected void onPostExecute(Throwable error) {
            try {
                openLock.acquire();
            } catch (InterruptedException e) {
                handleError(new BranovexPlayerException(2, 0, "Exception during opening player: " + e.getMessage(), e, null));
                return;
            }

            if (stopped) {
                Logger2.debug(TAG, "Stop opening released player");
                openLock.release();
            } else if (error != null) {
                openLock.release();
                handleError(new BranovexPlayerException(2, 8, "Error while initializing the SDK", error, null));
            } else {
                PlayerConfig playerConfig = playerConfigRef.get();
                if (playerConfig == null) {
                    openLock.release();
                    handleError(new BranovexPlayerException(2, 8, "No PlayerConfig available, unable to start playback", null, null));
                } else {
                    List<RendererFactoryProvider.RendererHolder> rendererResults;

                    try {
                        rendererResults = this.rendererFactory.getRendererHolders(PlayerController.this, playerConfig.drmConfiguration);
                    } catch (BranovexPlayerException e) {
                        Logger2.error(TAG, "Error while creating renderers: " + e.getMessage());
                        openLock.release();
                        handleError(e);
                        return;
                    }

                    AdPlayer foundAdPlayer = null;
                    // The route callback is registered only once per controller; the lock is
                    // dropped around its registration, and stopped is checked again afterwards in
                    // case a release ran in between.
                    if (displayCallback == null) {
                        openLock.release();
                        Context context = appContext.getApplicationContext();
                        DisplayRouteCallback callback = new DisplayRouteCallback(context, PlayerController.this);
                        ((MediaRouter) appContext.getApplicationContext().getSystemService(Context.MEDIA_ROUTER_SERVICE))
                                .addCallback(8388615, callback);
                        callback.updateDisplayState(null);
                        displayCallback = callback;

                        try {
                            openLock.acquire();
                        } catch (InterruptedException e) {
                            handleError(new BranovexPlayerException(2, 0, "Exception during opening player: " + e.getMessage(), e, null));
                            return;
                        }

                        if (stopped) {
                            Logger2.debug(TAG, "Stop opening released player");
                            openLock.release();
                            return;
                        }
                    }
                    // Preparing is reachable only from Idle, so this fails with a warning if the
                    // state has not returned to Idle.
                    setPlaybackState(PlayerState.Preparing);
                    PlayerController controller = PlayerController.this;
                    TrackRendererProvider provider = this.rendererFactory;
                    // Locks the controller as the synchronized release methods do, so building the
                    // player and releasing it cannot interleave.
                    synchronized (controller) {
                        BaseRenderer videoRenderer = null;
                        for (int i = 0; i < rendererResults.size(); i++) {
                            controller.renderers.add(rendererResults.get(i).renderer);
                            // A renderer with a_4 of 3 becomes the caption listener, either
                            // directly or through a SubtitleView registered under its id; one with
                            // a_4 of 2 is kept as the video renderer for selection.
                            if (rendererResults.get(i).renderer.a_4 == 3) {
                                RendererFactoryProvider.RendererHolder info = rendererResults.get(i);
                                BaseRenderer renderer = info.renderer;
                                if (renderer instanceof CaptionStyleListener) {
                                    controller.captionStyleListener = (CaptionStyleListener) renderer;
                                } else {
                                    Integer viewId = info.rendererId;
                                    if (viewId != null) {
                                        View view = controller.getView(viewId);
                                        if (view instanceof SubtitleView) {
                                            controller.captionStyleListener = new SubtitleViewAdapter((SubtitleView) view);
                                        }
                                    }
                                }
                            } else if (rendererResults.get(i).renderer.a_4 == 2) {
                                videoRenderer = rendererResults.get(i).renderer;
                            }
                        }
                        // Applies the remembered caption style to the listener just found.
                        controller.setCaptionStyle(controller.captionStyle);
                        PlayerConfig config = controller.playerConfigRef.get();
                        if (config != null) {
                            VideoTrackSelection.SelectionState selectionFactory = new VideoTrackSelection.SelectionState(controller, videoRenderer);
                            ExtendedTrackSelector selector = new ExtendedTrackSelector(selectionFactory, new PlayerStateProvider(controller), new TrackSelectionHandler(controller), config);
                            controller.rendererSession.set(selector);
                            Point point = h.g.a.b.d1.z.o(controller.appContext);
                            selector.viewportWidth = point.x;
                            selector.viewportHeight = point.y;
                            controller.applyDownloadInfo(selector, config);
                            PlayerConfig currentConfig = controller.playerConfigRef.get();
                            // Bit 0x20 always allows HD; without DRM, bit 2 forbids it; with DRM,
                            // bit 0x10 forbids SOFTWARE, bit 8 forbids ROOT_OF_TRUST and bit 4
                            // forbids SECURE_MEDIA_PATH. For example a filter of 0x10 forbids HD
                            // for SOFTWARE but allows it for SECURE_MEDIA_PATH.
                            boolean forbidHdContent;
                            if (currentConfig != null) {
                                int filter = controller.hdContentFilter;
                                DrmConfiguration drm = currentConfig.drmConfiguration;
                                boolean forbidden;
                                if ((filter & 0x20) <= 0) {
                                    if (drm == null) {
                                        forbidden = (filter & 2) > 0;
                                    } else {
                                        SecurityLevel level = drm.getSecurityLevel();
                                        forbidden = !((level != SecurityLevel.SOFTWARE || (filter & 0x10) <= 0)
                                                && (level != SecurityLevel.ROOT_OF_TRUST || (filter & 8) <= 0)
                                                && (level != SecurityLevel.SECURE_MEDIA_PATH || (filter & 4) <= 0));
                                    }
                                } else {
                                    forbidden = false;
                                }
                                forbidHdContent = forbidden;
                            } else {
                                forbidHdContent = false;
                            }
                            selector.hdPlaybackEnabled = !forbidHdContent;
                            selector.preferredVideoIndex = config.videoTrackGroupIdx;
                            TrackLimits currentFilter = controller.videoFilter;
                            TrackLimits secondaryFilter = controller.secondaryVideoFilter;
                            // A null filter falls back to the SDK default before the limits are
                            // written into the selector's evaluator.
                            controller.videoFilter = currentFilter == null ? PlayerSDK.defaultConfig : currentFilter;
                            controller.secondaryVideoFilter = secondaryFilter;
                            ExtendedTrackSelector registered = controller.rendererSession.get();
                            if (registered != null) {
                                TrackLimits appliedFilter = controller.videoFilter;
                                drm.today.filter.RangeTrackFilter settings = registered.videoEvaluator;
                                settings.primaryLimits = appliedFilter;
                                settings.fallbackLimits = secondaryFilter;
                                registered.d();
                            }
                            controller.applyCodecSettings(selector, controller.getCodecSelector(), config);
                            // Audio group -2 means select by preferred language; 0 or more forces
                            // that group and track; -1 disables audio selection; other negative
                            // values leave the selector as it is.
                            int audioGroup = config.audioTrackGroupIdx;
                            if (audioGroup != -2) {
                                if (audioGroup >= 0) {
                                    selector.audioOverride = new TrackOverride(audioGroup, config.audioTrackIdx);
                                    selector.audioOverrideTrack = null;
                                    selector.audioSelectionDisabled = false;
                                    selector.d();
                                } else if (audioGroup == -1) {
                                    selector.audioOverride = null;
                                    selector.audioOverrideTrack = null;
                                    selector.audioSelectionDisabled = true;
                                    selector.d();
                                }
                            } else {
                                selector.preferredAudioLanguage = config.preferredAudioLanguage;
                            }
                            // Text group -2 uses the preferred language, or clears the override
                            // when there is none; 0 or more forces that group and track; any other
                            // negative value clears the override.
                            int textGroup = config.subtitleTrackGroupIdx;
                            if (textGroup != -2) {
                                if (textGroup >= 0) {
                                    selector.setTextTrackOverride(new TrackOverride(textGroup, config.subtitleTrackIdx));
                                } else {
                                    selector.setTextTrackOverride(null);
                                }
                            } else {
                                String language = config.preferredTextLanguage;
                                if (language != null) {
                                    selector.preferredTextLanguage = language;
                                } else {
                                    selector.setTextTrackOverride(null);
                                }
                            }
                            PlayerHost host = controller.playerView;
                            if (host != null) {
                                host.detachView();
                            }
                            List<h.g.a.b.k0> rendererList = controller.renderers;
                            h.g.a.b.k0[] rendererArray = rendererList.toArray(new h.g.a.b.k0[rendererList.size()]);
                            BranovexLoadControl loadControl = controller.getLoadControl();
                            BandwidthMeterWrapper bandwidthMeter = controller.timeTracker;
                            Looper looper = h.g.a.b.d1.z.q();
                            boolean standaloneClock = config.useStandaloneMediaClock;
                            // The player uses the looper from z.q() and is stored before trick
                            // play and audio setup, since both read it from exoPlayer.
                            h.g.a.b.x player = new h.g.a.b.x(rendererArray, selector, loadControl, bandwidthMeter, h.g.a.b.d1.e.a, looper, standaloneClock);
                            controller.exoPlayer.set(player);
                            // Reapplied now that a player exists, so a trick play configuration
                            // set during open reaches the new player.
                            controller.setTrickplayConfiguration(controller.trickplayConfiguration);
                            controller.createAudioFocusManager();
                            PlayerEventListener playerEventListener = controller.eventListener;
                            player.h_4.addIfAbsent(new h.g.a.b.t.a(playerEventListener));
                            PlayerListeners playerListeners = controller.listeners;
                            if (!playerListeners.readyListeners.contains(selector)) {
                                playerListeners.readyListeners.add(selector);
                            }
                            // A surface given earlier, or kept from a preserved release, is
                            // applied now.
                            Surface surface = controller.pendingSurface;
                            if (surface != null) {
                                controller.setSurface(surface);
                                controller.pendingSurface = null;
                            }
                            float volume = controller.playbackVolume;
                            if (volume != 1.0F) {
                                // Volume is sent only when it differs from 1.0.
                                controller.setVolume(volume);
                            }
                            // Without adverts the media source is built and handed to the player
                            // directly; a positive positionToPlay goes through usToMs to player.l,
                            // and playback starts when getPlayWhenReady is true.
                            if (config.advertsData == null && config.adSchedule == null) {
                                controller.mediaSource = controller.createMediaSource(provider);
                                controller.clockHelper.a(player.l, 2);
                                h.g.a.b.y0.x source = player.k = controller.mediaSource;
                                h.g.a.b.g0 playbackInfo = player.v(true, true, true, 2);
                                player.o = true;
                                player.n++;
                                player.f.g.a.obtainMessage(0, 1, 1, source).sendToTarget();
                                player.C(playbackInfo, false, 4, 1, false);
                                long startPosition = config.positionToPlay;
                                if (startPosition > 0L) {
                                    player.l(CommonUtils.usToMs(startPosition));
                                }
                                if (controller.getPlayWhenReady()) {
                                    controller.playbackController.play();
                                }
                            } else {
                                // An existing ad player is reused; otherwise the first factory
                                // that returns one is used. When none can handle the request, the
                                // session fails with code 31.
                                int i = 0;
                                AdPlayer adPlayer = controller.adManager.get();
                                if (adPlayer == null) {
                                    AdRequest request = config.advertsData;
                                    for (; i < Collections.unmodifiableList(FactoryRegistry.factories).size(); i++) {
                                        AdPlayer created = ((SessionFactory) Collections.unmodifiableList(FactoryRegistry.factories)
                                                .get(i)).create(request);
                                        if (created != null) {
                                            foundAdPlayer = created;
                                            break;
                                        }
                                    }
                                    controller.adManager.set(foundAdPlayer);
                                    adPlayer = foundAdPlayer;
                                }
                                if (adPlayer != null) {
                                    adPlayer.setPlayerController(controller);
                                    ViewGroup adContainer = adPlayer.getAdContainer();
                                    PlayerHost adHost = controller.playerView;
                                    if (adHost != null && adContainer != null) {
                                        adHost.getRootView().addView(adContainer);
                                    }
                                    // A failure to build the ad media source ends the session with
                                    // code 31 after releasing the lock.
                                    try {
                                        adPlayer.createMediaSource(config, provider, new NoOpRendererListener(controller, config));
                                    } catch (Exception e) {
                                        openLock.release();
                                        controller.handleError(new BranovexPlayerException(2, 31, "Error creating media source", e, null));
                                        return;
                                    }
                                } else {
                                    openLock.release();
                                    controller.handleError(new BranovexPlayerException(2, 31, "Ad request is not supported", null, null));
                                    return;
                                }
                            }
                        }
                    }
                    openLock.release();
                }
            }
        }
    }

    /**
     * Trick play that advances a target position by elapsed time times speedRatio and hands it to
     * player.l while the player is in Pausing, at most once per tickIntervalNs. A new step waits
     * until the last one reached Pausing and either a video surface change or the frame timeout
     * has occurred.
     */
    public final class ScrubPlaybackController extends TrickplayControllerBase {
        public boolean playOnAttach;
        public PlaybackStateWatcher pauseListener;
        public SurfaceReadyListener surfaceListener;
        public float speedRatio;
        public long lastNanoTime;
        public long lastPositionMs;
        public boolean firstPause;
        public long tickIntervalNs;
        public boolean pendingResume;
        public boolean tickDue;
        public long updateIntervalMs;
        public final Handler tickHandler = new Handler();
        /**
         * With speedRatio 4 and 250 ms elapsed since the last step, the position moves 1000
         * forward; a step taken too early is rescheduled for the rest of the interval. A result
         * below 0 is clamped to 0, and at position 0 a backward step is skipped.
         */
        public final Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
                if (player != null && PlayerController.this.playbackState == PlayerState.Pausing) {
                    long nowNanoTime = System.nanoTime();
                    ScrubPlaybackController scrub = ScrubPlaybackController.this;
                    long elapsed = nowNanoTime - scrub.lastNanoTime;
                    long interval = scrub.tickIntervalNs;
                    if (elapsed < interval) {
                        scrub.tickHandler.postDelayed(this, TimeUnit.MILLISECONDS.convert(interval - elapsed, TimeUnit.NANOSECONDS));
                        return;
                    }
                    scrub.lastNanoTime = nowNanoTime;
                    float elapsedMs = TimeUnit.MILLISECONDS.convert(elapsed, TimeUnit.NANOSECONDS);
                    long delta = (long) (elapsedMs * scrub.speedRatio);
                    scrub.lastPositionMs = player.u();
                    if (delta != 0L) {
                        long position = scrub.lastPositionMs;
                        if (position != 0L || delta > 0L) {
                            if ((scrub.lastPositionMs = position + delta) < 0L) {
                                scrub.lastPositionMs = 0L;
                            }
                            player.l(scrub.lastPositionMs);
                        }
                    }
                }
            }
        };
        /**
         * Timeout fallback: when no surface change arrives within updateIntervalMs, the next step
         * is marked due anyway.
         */
        public final Runnable forcedTickRunnable = new Runnable() {
            @Override
            public void run() {
                ScrubPlaybackController scrub = ScrubPlaybackController.this;
                scrub.tickDue = true;
                scrub.scheduleTick();
            }
        };

        /**
         * The previous controller is not used; this one drives playback through its own
         * normalController.
         */
        public ScrubPlaybackController(TrickplayController previous) {
            super();
        }

        /**
         * Registers listeners if playing is requested and disables audio renderers unless the
         * configuration keeps audio. The step spacing follows from maxSeekFps, for example 4
         * frames per second gives 250000000 ns, and the listener speed becomes the configured
         * speed.
         */
        @Override
        public void applyConfig(TrickplayConfiguration config) {
            registerListeners();
            if (!config.keepAudioEnabled) {
                PlayerController controller = PlayerController.this;
                AudioTrackInfo audioTrack = controller.currentAudioTrack;
                if (audioTrack != null) {
                    controller.disabledAudioTrack = audioTrack;
                    setAudioRenderersEnabled(false);
                }
            } else {
                PlayerController controller = PlayerController.this;
                if (controller.disabledAudioTrack != null) {
                    controller.disabledAudioTrack = null;
                    setAudioRenderersEnabled(true);
                }
            }
            float speed = speedRatio = config.speed;
            tickIntervalNs = (long) (1E09 / config.maxSeekFps);
            updateIntervalMs = config.seekModeFrameRenderedTimeoutMs;
            PlayerController.this.setPlaybackSpeed(speed);
        }

        /**
         * The position is divided by 1000 before player.l and remembered as the starting point,
         * with the step clock restarted.
         */
        @Override
        public void seekTo(long position) {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                player.l(lastPositionMs = position / 1000L);
                lastNanoTime = System.nanoTime();
            }
        }

        /**
         * Remembers whether playback was running or requested, so pausing the normal controller
         * does not lose that; the first Pausing state will then trigger an initial small step.
         */
        @Override
        public void attach(PlayerController controller) {
            super.attach(controller);
            PlayerController outer = PlayerController.this;
            playOnAttach = outer.playbackState == PlayerState.Playing || outer.getPlayWhenReady();
            firstPause = true;
            registerListeners();
            normalController.pause();
        }

        /**
         * Saves the captured track groups and whether it meant to play.
         */
        @Override
        public void saveState(Bundle bundle) {
            bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroup);
            bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroup);
            bundle.putBoolean("INTENT_START_PLAYING", playOnAttach);
        }

        @Override
        public void play() {
            playOnAttach = true;
            registerListeners();
        }

        /**
         * On a release only the listeners are removed; on a plain switch, normal playback resumes
         * when play had been requested.
         */
        @Override
        public void detach(PlayerController controller, boolean released) {
            unregisterListeners();
            if (released) {
                return;
            }
            if (playOnAttach) {
                normalController.play();
                playOnAttach = false;
            }
            firstPause = true;
        }

        /**
         * Registers the watchers only when play is requested, none are registered yet and a player
         * exists, so repeated calls do not stack listeners; it calls player.a(10), which
         * unregisterListeners sets back with player.a(1000).
         */
        public final void registerListeners() {
            h.g.a.b.w player = PlayerController.this.exoPlayer.get();
            if (playOnAttach && pauseListener == null && player != null) {
                pauseListener = new PlaybackStateWatcher();
                SurfaceReadyListener listener = surfaceListener = new SurfaceReadyListener();
                PlayerController.this.addCodecListener(listener);
                PlayerController.this.addPlayerListener(pauseListener);
                player.a(10);
            }
        }

        public final void unregisterListeners() {
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler.removeCallbacks(forcedTickRunnable);
            PlaybackStateWatcher stateWatcher = pauseListener;
            if (stateWatcher != null) {
                PlayerController.this.removePlayerListener(stateWatcher);
                pauseListener = null;
            }
            SurfaceReadyListener readyListener = surfaceListener;
            if (readyListener != null) {
                PlayerController.this.removeCodecListener(readyListener);
                surfaceListener = null;
            }
            h.g.a.b.w player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                player.a(1000);
            }
        }

        /**
         * A step runs only after a Pausing state set pendingResume and tickDue is set; otherwise
         * the timeout fallback is scheduled.
         */
        public void scheduleTick() {
            if (pendingResume) {
                if (tickDue) {
                    tickDue = false;
                    pendingResume = false;
                    tickHandler.removeCallbacks(forcedTickRunnable);
                    tickHandler.post(tickRunnable);
                } else {
                    tickHandler.postDelayed(forcedTickRunnable, updateIntervalMs);
                }
            }
        }

        @Override
        public void pause() {
            playOnAttach = false;
            unregisterListeners();
        }

        /**
         * The first Pausing after attach hands u() plus 100 to player.l and starts timing; each
         * later Pausing marks the last step done and tries to schedule the next.
         */
        public final class PlaybackStateWatcher extends PlayerEventAdapter {
            public PlaybackStateWatcher() {
            }

            @Override
            public void onStateChanged(PlayerState state) {
                h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
                if (state == PlayerState.Pausing && player != null) {
                    ScrubPlaybackController scrub = ScrubPlaybackController.this;
                    if (scrub.firstPause) {
                        scrub.firstPause = false;
                        scrub.lastPositionMs = player.u();
                        ScrubPlaybackController.this.lastNanoTime = System.nanoTime();
                        player.l(ScrubPlaybackController.this.lastPositionMs + 100L);
                    } else {
                        scrub.pendingResume = true;
                        scrub.scheduleTick();
                    }
                }
            }
        }

        /**
         * A video surface change counts as a rendered frame and marks the next step as due.
         */
        public final class SurfaceReadyListener extends VideoListenerAdapter {
            public SurfaceReadyListener() {
            }

            @Override
            public void onVideoSurfaceChanged(Surface surface) {
                ScrubPlaybackController scrub = ScrubPlaybackController.this;
                scrub.tickDue = true;
                scrub.scheduleTick();
            }
        }
    }

    /**
     * Turns player callbacks into controller state: timeline changes, playback states mapped to
     * PlayerState, and discontinuities forwarded to renderer listeners and the ad player.
     */
    public final class PlayerEventListener extends h.g.a.b.i0.a {
        public PlayerEventListener() {
        }

        /**
         * Empty timelines are ignored. Reasons 0 and 2 record the window index, add thumbnail
         * tracks for the checked manifest type and notify renderer listeners; every non-empty
         * timeline then reports a duration of 0 or more and the default position, and may start
         * the catchup loop.
         */
        @Override
        public void a(h.g.a.b.p0 timeline, Object manifest, int reason) {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null && !timeline.p()) {
                if (reason == 0 || reason == 2) {
                    PlayerController.this.lastWindowIndex = player.h();
                    if (manifest instanceof h.g.a.b.y0.n0.j.b) {
                        ExtendedTrackSelector.addThumbnailTracks((h.g.a.b.y0.n0.j.b) manifest, timeline, PlayerController.this.trackCollection);
                    }
                    if (!PlayerController.this.listeners.getRendererListeners().isEmpty()) {
                        PlayerListeners playerListeners = PlayerController.this.listeners;
                        if (!playerListeners.renderListeners.isEmpty()) {
                            TimelineNotifier task = new TimelineNotifier(playerListeners, timeline, manifest);
                            if (playerListeners.handler.getLooper().getThread() != Thread.currentThread()) {
                                playerListeners.handler.post(task);
                            } else {
                                task.run();
                            }
                        }
                        h.g.a.b.p0.b period = new h.g.a.b.p0.b();
                        timeline.g(player.h(), period, true);
                        PlayerController.this.listeners.notifyTimelineChanged(period);
                    }
                }
                h.g.a.b.p0.c_2 window = new h.g.a.b.p0.c_2();
                long duration = timeline.m(player.m(), window).m;
                if (duration >= 0L) {
                    PlayerListeners playerListeners = PlayerController.this.listeners;
                    if (!playerListeners.playerListeners.isEmpty()) {
                        playerListeners.handler.post(new LongValueNotifier(playerListeners, duration));
                    }
                }
                PlayerListeners playerListeners = PlayerController.this.listeners;
                long defaultPosition = window.a();
                if (!playerListeners.playerListeners.isEmpty()) {
                    for (PlayerEventListener2 listener : playerListeners.playerListeners) {
                        listener.onProgress(0L, defaultPosition);
                    }
                }
                // The catchup loop starts once per session, only for live content with catchup
                // enabled.
                if (PlayerController.this.isLive()) {
                    PlayerController controller = PlayerController.this;
                    if (controller.liveConfiguration.catchupConfiguration.type != CatchupConfiguration.CatchupType.NONE && !controller.watchingCatchup) {
                        Logger2.info(TAG, "Start watching for catchup");
                        controller.watchingCatchup = true;
                        controller.mainHandler.postDelayed(controller.liveEdgeCatchup, 500L);
                    }
                }
            }
        }

        /**
         * State 4 while player.e() is true starts a seeking episode, during which player.g() minus
         * one is passed once to player.l; the episode ends at state 4 or 1 once player.e() is
         * false.
         */
        public void b(boolean playWhenReady, int state) {
            AdPlayer ad = PlayerController.this.adManager.get();
            if (ad != null) {
                ad.onPlayerStateChanged(playWhenReady, state);
            }
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                if (player.e() && state == 4) {
                    PlayerController controller = PlayerController.this;
                    controller.seeking = true;
                    controller.pendingSeekResume = false;
                }
                if (PlayerController.this.seeking && !player.e()) {
                    if (!PlayerController.this.pendingSeekResume) {
                        player.l(player.g() - 1L);
                        PlayerController.this.pendingSeekResume = true;
                    }
                    if (state == 4 || state == 1) {
                        PlayerController.this.seeking = false;
                    }
                }
            }
            PlayerController controller = PlayerController.this;
            // Player states map 1 to Idle, 2 to Buffering, 3 to Playing or Pausing depending on
            // playWhenReady, and 4 to Finished; an unknown state logs an error and falls back to
            // Idle.
            if (!controller.seeking) {
                PlayerState newState = PlayerState.Idle;
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state != 4) {
                                Logger2.error(TAG, "Unknown ExoPlayer state: " + state);
                            } else {
                                newState = PlayerState.Finished;
                            }
                        } else {
                            newState = playWhenReady ? PlayerState.Playing : PlayerState.Pausing;
                        }
                    } else {
                        newState = PlayerState.Buffering;
                    }
                }
                controller.setPlaybackState(newState);
            }
        }

        /**
         * Renderer listeners get the period for reason 0 or whenever the window index changed; the
         * ad player always hears the reason.
         */
        public void c(int reason) {
            PlayerController controller = PlayerController.this;
            h.g.a.b.i0 player = controller.exoPlayer.get();
            if (player != null) {
                int index = player.h();
                if (reason == 0 || index != controller.lastWindowIndex) {
                    controller.lastWindowIndex = index;
                    if (!controller.listeners.getRendererListeners().isEmpty()) {
                        h.g.a.b.p0 timeline = player.t();
                        if (!timeline.p()) {
                            h.g.a.b.p0.b period = new h.g.a.b.p0.b();
                            controller.listeners.notifyTimelineChanged(timeline.g(player.h(), period, true));
                        }
                    }
                }
            }
            AdPlayer ad = PlayerController.this.adManager.get();
            if (ad != null) {
                ad.onPositionDiscontinuity(reason);
            }
        }
    }

    /**
     * Background thread started once a session goes from Preparing to Buffering. It sends device,
     * content and DRM details with the license key to the registration endpoint and reports a
     * license error on the main thread when the answer rejects playback.
     */
    public final class LicenseRegistrar extends Thread {
        public final String assetId;
        public final String sessionId;
        public final String userId;
        public final boolean liveStream;
        public final int contentType;
        public final PlayerController playerController;
        public final DrmConfiguration drmConfig;

        /**
         * A non-empty user id in the config wins over the DRM user id; a duration of 0 or less,
         * including -1 for unknown, reports the stream as live.
         */
        public LicenseRegistrar(PlayerController playerController, PlayerConfig config) {
            DrmConfiguration drmConfiguration = config.drmConfiguration;
            String drmUserId = "";
            if (drmConfiguration != null && drmConfiguration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration todayConfiguration = (DrmTodayConfiguration) drmConfiguration;
                drmUserId = todayConfiguration.userId;
                assetId = todayConfiguration.assetId;
                sessionId = todayConfiguration.sessionId;
            } else {
                assetId = "";
                sessionId = "";
            }
            String reportedUserId = config.userId;
            userId = reportedUserId != null && reportedUserId.length() > 0 ? config.userId : drmUserId;
            liveStream = playerController.getDuration() <= 0L;
            contentType = config.contentType;
            this.playerController = playerController;
            drmConfig = drmConfiguration;
        }

        /**
         * BestAvailable, or no type, is resolved to the best supported scheme first; ordinals 0, 1
         * and 2 map to short CDM labels, anything else gives an empty string.
         */
        public final String getCdmName(DrmConfiguration config) {
            if (config != null) {
                DrmType type = config.drm;
                DrmType bestAvailable = DrmType.BestAvailable;
                if (type == null) {
                    type = bestAvailable;
                }
                int ordinal = (type == bestAvailable ? DrmUtils.selectBestScheme(DrmUtils.getSupportedSchemes()) : type).ordinal();
                if (ordinal == 0) {
                    return "wv";
                }
                if (ordinal == 1) {
                    return "oma";
                }
                if (ordinal == 2) {
                    return "pr";
                }
            }
            return "";
        }

        /**
         * "true" only when a key store exists and holds a record for the offline id.
         */
        public final String getOfflineSupport(DrmConfiguration config) {
            if (config != null) {
                String offlineId = config.offlineId;
                if (offlineId != null) {
                    OfflineKeyStore keyStore = PlayerSDK.controller;
                    if (keyStore != null && keyStore.loadKeyRecord(offlineId) != null) {
                        return "true";
                    }
                }
            }
            return "false";
        }

        /**
         * Ordinals 0, 1 and 2 map to L1, L2 and L3; no config or another level gives an empty
         * string.
         */
        public final String getSecurityLevel(DrmConfiguration config) {
            if (config != null) {
                int ordinal = config.getSecurityLevel().ordinal();
                if (ordinal == 0) {
                    return "L1";
                }
                if (ordinal == 1) {
                    return "L2";
                }
                if (ordinal == 2) {
                    return "L3";
                }
            }
            return "";
        }

        /**
         * Posted to the main thread: the error first releases the session through handleError,
         * then the whole controller is destroyed.
         */
        public final void reportError(final int error, final String message) {
            playerController.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerController.this.handleError(new BranovexPlayerException(2, error, null, null, message));
                    LicenseRegistrar.this.playerController.destroy();
                }
            });
        }

        @Override
        public void run() {
            LicenseLoader loader = PlayerSDK.licenseLoader;
            // Default error code for an invalid license; a 412 response changes it to 29.
            int errorCode = 23;
            if (loader == null) {
                reportError(23, "Unable to access License Loader (PlayerSDK.licenseLoader is null)");
                return;
            }
            boolean ilv = false;
            byte[] rawLicense = new byte[0];
            try {
                rawLicense = loader.getLicenseData();
            } catch (Exception e) {
                Logger2.exception(TAG, "Failed to load license data: " + e.getMessage(), e);
                reportError(23, "Failed to load license data: " + e.getMessage());
            }
            InputStream inputStream = null;
            HttpURLConnection registration = null;
            String output = null;
            int responseCode = 0;
            try {
                ContentResolver contentResolver = PlayerController.this.appContext.getContentResolver();
                if (contentResolver == null) {
                    Logger2.warn(TAG, "Skipping registration, no content resolver");
                    return;
                }
                TreeSet<String> pluginNames = new TreeSet<>();
                for (Object plugin : Collections.unmodifiableCollection(PlayerSDK.pluginsByClass.values())) {
                    Objects.requireNonNull((PlayerBase) plugin);
                }
                String plugins = CommonUtils.join(pluginNames, " ");
                // Tags this thread's network traffic with its id when no tag is set and the id
                // fits into an int.
                if (TrafficStats.getThreadStatsTag() < 0) {
                    long threadId = Thread.currentThread().getId();
                    if (threadId < 2147483647L) {
                        TrafficStats.setThreadStatsTag((int) threadId);
                    }
                }
                String androidId = Settings.Secure.getString(contentResolver, "android_id");
                // The endpoint comes from a system property with a built-in default; the request
                // uses a 5 s connect and 20 s read timeout.
                registration = (HttpURLConnection) new URL(System.getProperty("branovex.registration.url", "https://registration.example/r/register/")).openConnection();
                registration.setConnectTimeout(5000);
                registration.setReadTimeout(20000);
                registration.setRequestMethod("GET");
                registration.setRequestProperty("CL-KEY", new String(rawLicense));
                registration.setRequestProperty("CL-SDK-VERSION", "4.2.41");
                registration.setRequestProperty("CL-USER-ID", userId);
                registration.setRequestProperty("CL-ASSET-ID", assetId);
                registration.setRequestProperty("CL-SESSION-ID", sessionId);
                registration.setRequestProperty("CL-PLAYBACK-TYPE", liveStream ? "live" : "vod");
                registration.setRequestProperty("CL-CONTENT-TYPE", getContentTypeName(contentType));
                registration.setRequestProperty("CL-DEVICE-ID", androidId);
                registration.setRequestProperty("CL-DEVICE-BRAND", Build.MANUFACTURER);
                registration.setRequestProperty("CL-DEVICE-MODEL", Build.MODEL);
                registration.setRequestProperty("CL-OS-FAMILY", "Android");
                registration.setRequestProperty("CL-OS-VERSION", Integer.toString(Build.VERSION.SDK_INT));
                registration.setRequestProperty("CL-PLUGINS", plugins);
                DrmConfiguration drm = drmConfig;
                registration.setRequestProperty("CL-DRM", drm != null ? drm instanceof DrmTodayConfiguration ? "drmtoday" : "custom" : "no");
                registration.setRequestProperty("CL-DRM-CDM", getCdmName(drmConfig));
                registration.setRequestProperty("CL-DRM-SEC-LEVEL", getSecurityLevel(drmConfig));
                registration.setRequestProperty("CL-DRM-OFFLINE", getOfflineSupport(drmConfig));
                registration.connect();
                responseCode = registration.getResponseCode();
                // Codes of 400 and above are read from the error stream so the body can go into
                // the error message.
                if (responseCode >= 400) {
                    inputStream = registration.getErrorStream();
                } else {
                    inputStream = registration.getInputStream();
                }
                output = CommonUtils.readErrorStream(inputStream);
            } catch (FileNotFoundException e) {
                // A FileNotFoundException before any response code is treated as 404.
                if (responseCode == 0) {
                    responseCode = 404;
                }
            } catch (Exception e) {
                // Any other failure, including no network, is logged and ends the thread without
                // reporting an error, so playback continues.
                Logger2.log(5, TAG, "Error while registering view: " + e.getMessage(), e);
                return;
            } finally {
                if (inputStream != null) {
                    CommonUtils.closeQuietly(inputStream);
                }
                if (registration != null) {
                    registration.disconnect();
                }
            }

            // The license payload may allow playback regardless of the registration result
            try {
                Charset charset = Charset.forName("UTF-8");
                // The license text must split into exactly three dot-separated parts; the middle
                // one is Base64-decoded and parsed as JSON, and only an "ilv" boolean is read. Any
                // failure leaves ilv false.
                String[] split = new String(rawLicense, charset).split("\\.");
                if (split.length == 3) {
                    byte[] data = Base64.decode(split[1], 0);
                    String text = new String(data, charset);
                    JSONObject json = new JSONObject(text);
                    if (json.has("ilv")) {
                        ilv = json.getBoolean("ilv");
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, "Error reading ILV : " + e.getMessage());
            }
            if (!ilv) {
                String error;
                // Without ilv, 403 and 404 report code 23, where the 403 message also carries the
                // response body; 412 reports code 29; every other code, including success, ends
                // quietly.
                if (responseCode != 403 && responseCode != 404) {
                    if (responseCode != 412) {
                        return;
                    }
                    errorCode = 29;
                    error = "UserID is required for playback";
                } else {
                    error = responseCode == 404 ? "Acme Player License invalid!"
                            : "Acme Player License invalid: " + output;
                }
                reportError(errorCode, error);
            }
        }

        /**
         * Content types 0 to 3 map to dash, hls, ss and mp4; any other value gives an empty
         * string.
         */
        public final String getContentTypeName(int type) {
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            return "";
                        }
                        return "mp4";
                    }
                    return "ss";
                }
                return "hls";
            }
            return "dash";
        }
    }

    /**
     * Empty implementation handed to clockHelper so it has a listener to call.
     */
    public final class ClockEventListener implements h.g.a.b.s.a {
        public ClockEventListener() {
        }
    }

    public final class AdReadyChecker {
        public AdReadyChecker() {
        }

        /**
         * True only when an ad manager and a player exist and player.e() is true; setVideoTrack
         * ignores requests while this holds.
         */
        public boolean isPlayingAd() {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            return PlayerController.this.adManager.get() != null && player != null && player.e();
        }
    }

    /**
     * Trick play by playback speed: applyConfig passes the speed to player.d and reports it to
     * listeners, while play and pause go to a plain NormalPlaybackController.
     */
    public final class PlaybackSpeedController extends TrickplayControllerBase {
        public float lastSpeed = 0.0F;

        public PlaybackSpeedController(TrickplayController previous) {
            super();
        }

        @Override
        public void applyConfig(TrickplayConfiguration config) {
            // A speed of zero or less is refused; a speed equal to the last applied one is
            // skipped.
            float speed = config.speed;
            if (speed <= 0.0F) {
                Logger2.warn(TAG, "Cannot set a speed to " + speed);
                return;
            }
            if (speed == lastSpeed) {
                return;
            }
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            ExtendedTrackSelector trackSelector = PlayerController.this.rendererSession.get();
            // Without a player or selector nothing is applied and lastSpeed stays unchanged, so a
            // later call tries again.
            if (player != null && trackSelector != null) {
                if (!config.keepAudioEnabled) {
                    PlayerController controller = PlayerController.this;
                    AudioTrackInfo audioTrack = controller.currentAudioTrack;
                    if (audioTrack != null) {
                        controller.disabledAudioTrack = audioTrack;
                        setAudioRenderersEnabled(false);
                    }
                } else {
                    PlayerController controller = PlayerController.this;
                    if (controller.disabledAudioTrack != null) {
                        controller.disabledAudioTrack = null;
                        setAudioRenderersEnabled(true);
                    }
                }
                Logger2.debug(TAG, "Playback-Speed set to " + speed);
                player.d(PlayerController.this.createPlaybackParameters(speed));
                PlayerController.this.setPlaybackSpeed(speed);
                lastSpeed = speed;
            }
        }

        @Override
        public void seekTo(long position) {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                player.l(position / 1000L);
            }
        }

        @Override
        public void play() {
            normalController.play();
        }

        @Override
        public void pause() {
            normalController.pause();
        }

        @Override
        public void detach(PlayerController controller, boolean released) {
        }
    }

    /**
     * Shared base for trick play controllers: it captures the video and audio groups at attach for
     * saveState and can switch audio renderers on or off.
     */
    public abstract class TrickplayControllerBase implements TrickplayController {
        public int videoTrackGroup;
        public int audioTrackGroup;
        public final NormalPlaybackController normalController = new NormalPlaybackController();

        /**
         * Needs an open session, since it reads the config without a null check; the active video
         * and audio identities win over the configured group indices.
         */
        @Override
        public void attach(PlayerController controller) {
            videoTrackGroup = PlayerController.this.playerConfigRef.get().videoTrackGroupIdx;
            PlayerController outer = PlayerController.this;
            TrackIdentity group = outer.videoTrackGroup;
            if (group != null) {
                videoTrackGroup = group.streamIndex;
            }
            audioTrackGroup = outer.playerConfigRef.get().audioTrackGroupIdx;
            TrackIdentity audioTrack = PlayerController.this.currentAudioTrack;
            if (audioTrack != null) {
                audioTrackGroup = audioTrack.streamIndex;
            }
        }

        @Override
        public void saveState(Bundle bundle) {
            bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroup);
            bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroup);
        }

        /**
         * Renderer type 1 is the one switched; updateDisabledRenderers also calls selector.d().
         * Nothing happens without a selector.
         */
        public void setAudioRenderersEnabled(boolean enabled) {
            ExtendedTrackSelector session = PlayerController.this.rendererSession.get();
            if (session != null) {
                PlayerController controller = PlayerController.this;
                controller.updateDisabledRenderers(session, controller.renderers, 1, enabled);
            }
        }
    }

    /**
     * Plain playback at speed 1.0; it is the default controller and the target when trick play is
     * off.
     */
    public class NormalPlaybackController implements TrickplayController {
        public NormalPlaybackController() {
        }

        /**
         * Always resets player speed and listener speed to 1.0, whatever the configuration says.
         */
        @Override
        public void applyConfig(TrickplayConfiguration config) {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                player.d(PlayerController.this.createPlaybackParameters(1.0F));
            }
            PlayerController.this.setPlaybackSpeed(1.0F);
        }

        @Override
        public void seekTo(long position) {
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player != null) {
                player.l(position / 1000L);
            }
        }

        /**
         * Re-enables audio renderers that trick play had disabled and forgets the stashed track.
         */
        @Override
        public void attach(PlayerController controller) {
            PlayerController outer = PlayerController.this;
            ExtendedTrackSelector session = outer.rendererSession.get();
            if (session != null && outer.disabledAudioTrack != null) {
                outer.updateDisabledRenderers(session, outer.renderers, 1, true);
                outer.disabledAudioTrack = null;
            }
        }

        /**
         * The play request is recorded even without a player so getPlayWhenReady honours it later;
         * a deferred analytics session of type 1 starts here. With a player, clockHelper.a and
         * player.n both receive the request.
         */
        @Override
        public void play() {
            PlayerController controller = PlayerController.this;
            controller.playWhenReady = Boolean.TRUE;
            controller.seeking = false;
            if (controller.analyticsSessionType == 1) {
                controller.analyticsSessionType = 0;
                controller.startAnalyticsSession();
            }
            h.g.a.b.i0 player = PlayerController.this.exoPlayer.get();
            if (player == null) {
                return;
            }
            Logger2.info(TAG, "Play");
            PlayerController outer = PlayerController.this;
            outer.clockHelper.a(outer.playWhenReady, player.r());
            player.n(PlayerController.this.playWhenReady);
        }

        /**
         * Stashes the current audio track so the next controller or a later attach can restore
         * audio.
         */
        @Override
        public void detach(PlayerController controller, boolean released) {
            PlayerController outer = PlayerController.this;
            outer.disabledAudioTrack = outer.currentAudioTrack;
        }

        /**
         * Like play but with FALSE, and without starting a deferred analytics session.
         */
        @Override
        public void pause() {
            PlayerController controller = PlayerController.this;
            controller.playWhenReady = Boolean.FALSE;
            controller.seeking = false;
            h.g.a.b.i0 player = controller.exoPlayer.get();
            if (player == null) {
                return;
            }
            Logger2.info(TAG, "Pause");
            PlayerController outer = PlayerController.this;
            outer.clockHelper.a(outer.playWhenReady, player.r());
            player.n(PlayerController.this.playWhenReady);
        }

        @Override
        public void saveState(Bundle bundle) {
        }
    }

    /**
     * Contract for the objects that receive play, pause and seek: detach runs on the old
     * controller before attach on the new one, and detach with released true means the session is
     * ending.
     */
    public interface TrickplayController {
        void applyConfig(TrickplayConfiguration configuration);

        void seekTo(long position);

        void attach(PlayerController controller);

        void saveState(Bundle bundle);

        void play();

        void detach(PlayerController controller, boolean released);

        void pause();
    }

    /**
     * Holds a last position of -1 and a runnable that does nothing; the controller keeps one
     * instance in progressTracker.
     */
    public final class PositionTracker {
        public long lastPosition = -1L;
        public final Runnable positionUpdater = new Runnable() {
            @Override
            public void run() {
            }
        };

        public PositionTracker() {
        }
    }

    /**
     * Adds the config's headers and query parameters to requests: type 0 uses the content values,
     * type 1 the segment values, and any other type is returned unchanged.
     */
    public static final class ConfigRequestModifier implements RequestModifier {
        public final PlayerConfig config;

        public ConfigRequestModifier(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public RequestData modifyRequest(RequestData requestData) {
            int type = requestData.type;
            Bundle headers = null;
            Bundle query;
            if (type == 0) {
                PlayerConfig current = config;
                headers = current.contentHeaders;
                query = current.contentQueryParams;
            } else if (type == 1) {
                PlayerConfig current = config;
                headers = current.segmentHeaders;
                query = current.segmentQueryParams;
            } else {
                query = null;
            }

            // Headers replace entries with the same name; query parameters are appended, so a
            // parameter already in the URI appears twice, for example ?a=1 plus a=2 gives
            // ?a=1&a=2.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestData.headers.put(key, headers.getString(key));
                }
            }

            if (query != null) {
                Uri.Builder builder = requestData.uri.buildUpon();
                for (String key : query.keySet()) {
                    builder.appendQueryParameter(key, query.getString(key));
                }
                Uri uri = builder.build();
                Objects.requireNonNull(uri, "Null URI is not permitted");
                requestData.uri = uri;
            }

            return requestData;
        }
    }

    /**
     * Declaration order fixes the ordinals that setPlaybackState and updateProgress switch on;
     * reordering the constants would change the transition table and progress handling.
     */
    public enum PlayerState {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished;

        PlayerState() {
        }
    }
}
