/*
 * Provides an on-screen playback bar for a PlayerController. It inflates a configurable layout,
 * finds its optional buttons, seek bar and time labels, and routes taps, key presses, seek-bar
 * drags and swipe gestures to the player, its playlist source and several track-selection dialogs.
 * attachPlayerView connects the bar to a host by registering playerListener and
 * playbackEventListener, and detachPlayer undoes that. Player callbacks come back through
 * onPlaybackStateChanged and updateTimeLabels, which enable buttons, mark the play/pause state and
 * move the seek bar. Shared state includes weak references to the player, host, playlist and seek
 * listener, the pending seekPosition and seeking flag, and the live range reported by onProgress.
 * Key presses, seek-bar drags and button clicks with a player attached pause the
 * AutoHideController's hide timer while they run and restart it afterwards.
 */
package app.ui.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import player.core.MediaLoadListenerAdapter;
import player.core.PlayerController;
import player.core.PlayerEventAdapter;
import player.core.PlayerEventListener2;
import player.core.PlayerHost;
import player.core.PlayerListeners;
import player.core.ProvisionSource;
import drm.today.track.AudioTrackInfo;
import drm.today.track.TextTrack;
import drm.today.track.VideoTrack;
import app.config.subtitles.CaptionStyle;
import app.config.subtitles.CaptionStyleListener;
import ui.view.ViewProvider;
import player.options.AudioTrackOptions;
import player.options.OptionPage;
import player.options.ScalingModeOptions;
import player.options.TrackSelectionDialog;
import player.options.VideoTrackOptions;
import app.util.Converter;
import app.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import jp.symetix.viewerapp.R;

/**
 * Acts as its own click and seek-bar listener, so onClick and the SeekBar callbacks below receive
 * the events of every child wired in inflateControls.
 */
public class PlayerControlsView extends LinearLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Notified from setVisibility only when the visibility actually changes. The copy-on-write
     * list lets a listener add or remove listeners during notification without breaking the loop.
     */
    public final List<VisibilityListener> visibilityListeners = new
            CopyOnWriteArrayList<>();

    /**
     * Colour state list resource applied as a tint to every ImageView button in inflateControls; a
     * new value takes effect only at the next inflation.
     */
    public int buttonColorRes = R.color.presto_controls_button_state_colors;
    /**
     * Each of these views is looked up by id in inflateControls and stays null when the current
     * layout lacks it, which is why most uses below check for null first.
     */
    public TextView playbackSpeedText;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public View rewindButton;
    public View fastForwardButton;
    public View skipForwardButton;
    public View skipBackButton;
    public View playPauseButton;
    public View nextButton;
    public View previousButton;

    public View selectAudioButton;
    public View selectVideoButton;
    public View selectSubtitleButton;
    public View selectScaleButton;
    /**
     * Weak references keep the bar from holding the player, host and playlist reachable. Callers
     * must check get() for null, as the methods below do.
     */
    public WeakReference<PlayerHost> playerViewRef;

    public WeakReference<PlayerController> playerRef;
    /**
     * Holds the controller only when it also implements ProvisionSource. Otherwise it wraps null,
     * so next/previous keys do nothing and flings only toggle the bar.
     */
    public WeakReference<ProvisionSource> playlistRef;
    /**
     * Start and end of the seekable range from onProgress, used when the player reports a negative
     * buffered duration; -1 marks that no range has arrived yet. Both are multiplied by 1000
     * before being compared with player positions.
     */
    public long rangeStart = -1L;
    public long rangeEnd = -1L;
    /**
     * Target chosen while dragging the seek bar. onProgressChanged computes it and
     * onStopTrackingTouch finally passes it to seekTo.
     */
    public long seekPosition;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While set, player callbacks
     * neither apply state changes nor move the thumb under the user's finger.
     */
    public boolean seeking;
    /**
     * Set from player.isLive() on each onProgress call; it adds the Live prefix to the total-time
     * label.
     */
    public boolean liveStream;
    /**
     * Skip distances for the skip buttons; onClick multiplies them by 1000 before calling seekBy.
     */
    public int skipIncreaseMs = 10000;   //default 10 sec
    public int skipDecreaseMs = 10000;  //default 10 sec
    /**
     * Last state applied by onPlaybackStateChanged; updateTimeLabels reads it to decide how the
     * labels are filled.
     */
    public PlayerController.PlayerState playerState = PlayerController.PlayerState.Idle;
    /**
     * Created in the constructor as an AutoHideController. The rest of the class casts it to that
     * type, so anything passed to setVisibilityController must be one.
     */
    public VisibilityController visibilityController;

    public boolean showOnStart = true;
    /**
     * When false, toggleController only ever shows the bar and never hides it.
     */
    public boolean autoHide = true;
    /**
     * Layout resource inflated by inflateControls. It is read from attributes in the constructor
     * or replaced through setControllerLayoutId.
     */
    public int controllerLayoutId;

    /**
     * Receives each drag step as the absolute target position plus its fraction of the bar from 0
     * to 1, then a single finish call once the finger lifts.
     */
    public interface SeekListener {
        void onSeekProgress(long seekPosition, double progress);
        void onSeekFinished();
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Held weakly and cleared by detachPlayer, which attachPlayerView calls first. A listener set
     * before attaching is therefore dropped and must be set again afterwards.
     */
    public WeakReference<SeekListener> seekListenerRef;
    /**
     * Default constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public PlayerControlsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes are read into a fresh AutoHideController before inflation, so the layout id
        // taken from attributes is already known when inflateControls runs at the end.
        AutoHideController controller = new AutoHideController(this);
        if (attrs != null) {

            // Attribute initialization
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ControlsStyleable.PLAYER_CONTROLS_VIEW, 0, 0);
            // Each index into the styled array feeds the field it is assigned to; the defaults
            // given in the get calls apply when an attribute is absent.
            controllerLayoutId = a.getResourceId(5, R.layout.cl_player_controller_view);
            autoHide = a.getBoolean(8, true);

            // AutoHide
            controller.autoHideEnabled = a.getBoolean(3, true);
            // Drops any queued hide message when auto-hide is turned off, so a hide that is
            // already pending cannot fire.
            if (!controller.autoHideEnabled) {
                controller.handler.removeMessages(0);
            }

            controller.autoHideDelay = a.getInt(4, 5000);
            // Reschedules with the delay just read, 5000 ms by default, so a visible bar hides
            // after that delay instead of a previously queued one.
            if (controller.autoHideEnabled && controller.visible) {
                controller.handler.removeMessages(0);
                controller.handler.scheduleHide(controller.autoHideDelay);
            }

            // Animation
            controller.animationDuration = a.getInt(0, 200);
            controller.animationEnabled = a.getBoolean(1, true);

            // Alignment
            int gravity = a.getInt(2, Gravity.BOTTOM);
            // Any other gravity, such as CENTER, aborts construction with an exception instead of
            // falling back to a default.
            if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
                throw new IllegalArgumentException("Currently only Gravity.TOP and Gravity.BOTTOM are supported!");
            }
            controller.gravity = gravity;
            // The TypedArray must be recycled after the last read, so every read above comes
            // first.
            a.recycle();
        }

        setVisibilityController(controller);

        // Inflation comes last so the chosen layout id is used and setEnabled(false) in
        // inflateControls runs while no player is attached.
        inflateControls(context);
    }

    /**
     * Empty adapter added to the player's analytics listeners on attach and removed on detach. It
     * can be replaced before attaching; requireNonNull rejects null.
     */
    public MediaLoadListenerAdapter playbackEventListener = new MediaLoadListenerAdapter() {
    };

    /* Default converters */
    public Converter<TextTrack, String> subtitleTrackConverter = new Converter<TextTrack, String>() {
        // A null track stands for subtitles turned off and is labelled Disable in the dialog.
        @Override
        public String convert(final TextTrack textTrack) {
            return textTrack == null ? "Disable" : textTrack.getDisplayName();
        }
    };

    public Converter<VideoTrack, String> videoTrackConverter = new Converter<VideoTrack, String>() {
        @Override
        public String convert(final VideoTrack videoTrack) {
            // A null video track stands for automatic selection and is labelled Auto.
            if (videoTrack == null) {
                return "Auto";
            } else {
                return videoTrack.getLabel();
            }
        }
    };

    public Converter<AudioTrackInfo, String> audioTrackConverter = new Converter<AudioTrackInfo, String>() {
        @Override
        public String convert(final AudioTrackInfo audioTrackInfo) {
            // A null audio track is labelled Disable.
            return audioTrackInfo == null ? "Disable" :
                    audioTrackInfo.getDisplayName();
        }
    };

    /**
     * Labels integer scaling modes for the scale dialog; replace it through
     * setScalingModeConverter.
     */
    public Converter<Integer, String> scalingModeConverter = new ScalingModeOptions.ScalingModeLabels();

    public void setSkipIncreaseMs(final int skipIncreaseMs) {
        this.skipIncreaseMs = skipIncreaseMs;
    }

    public void setSkipDecreaseMs(final int skipDecreaseMs) {
        this.skipDecreaseMs = skipDecreaseMs;
    }

    public void setVisibilityController(VisibilityController controller) {
        this.visibilityController = controller;
    }

    public void attachPlayerView(PlayerHost playerView) {
        PlayerController playerController = playerView.getPlayerController();
        ProvisionSource playlist = playerController instanceof ProvisionSource ?
                (ProvisionSource) playerController : null;
        // Must run before the new references are stored, because detachPlayer clears playerRef,
        // playerViewRef, playlistRef and seekListenerRef and removes the old player's listeners.
        detachPlayer();

        playerRef = new WeakReference<>(playerController);
        // Registers playerListener so state, seek and progress callbacks update this bar.
        playerRef.get().addPlayerListener(playerListener);
        playerViewRef = new WeakReference<>(playerView);
        final View rootView = playerView.getRootView();
        // Taps and flings anywhere on the host's root view go through GestureHandler, which
        // toggles the bar or steps the playlist.
        final GestureDetectorCompat gesture = new GestureDetectorCompat(rootView.getContext(), new GestureHandler());
        rootView.setOnTouchListener(new ControlsTouchListener(this, gesture));

        playlistRef = new WeakReference<>(playlist);
        PlayerListeners listeners = playerController.listeners;
        Objects.requireNonNull(playbackEventListener, "NULL listener not permitted");
        // The contains check keeps the adapter from being added twice when the same player is
        // attached again.
        if (!listeners.analyticsListeners.contains(playbackEventListener)) {
            listeners.analyticsListeners.add(playbackEventListener);
        }
        // Applies the player's current state and speed at once, since listener callbacks only
        // report later changes.
        onPlaybackStateChanged(playerController.playbackState, playerController);
        updateSpeedLabel(playerController.playbackSpeed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Resolved once so the track-button checks below all use the same player; with no player
        // attached, the track buttons simply follow the flag.
        PlayerController player = playerRef != null ? playerRef.get() : null;

        if (this.playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
            playPauseButton.setFocusable(enabled);
        }

        if (this.rewindButton != null) {
            this.rewindButton.setEnabled(enabled);
            this.rewindButton.setFocusable(enabled);
        }

        if (this.fastForwardButton != null) {
            this.fastForwardButton.setEnabled(enabled);
            this.fastForwardButton.setFocusable(enabled);
        }

        if (this.skipBackButton != null) {
            skipBackButton.setEnabled(enabled);
            skipBackButton.setFocusable(enabled);
        }

        if (this.skipForwardButton != null) {
            skipForwardButton.setEnabled(enabled);
            skipForwardButton.setFocusable(enabled);
        }

        // Track buttons need the flag and at least one track of their kind. For example, with zero
        // audio tracks the audio button stays disabled even after setEnabled(true).
        if (this.selectAudioButton != null) {
            selectAudioButton.setEnabled(enabled & ((player == null || player.getAudioTracks().size() > 0)));
            selectAudioButton.setFocusable(enabled & ((player == null || player.getAudioTracks().size() > 0)));

        }

        if (this.selectVideoButton != null) {
            this.selectVideoButton.setEnabled(enabled & ((player == null || player.getVideoTracks().size() > 0)));
            this.selectVideoButton.setFocusable(enabled & ((player == null || player.getVideoTracks().size() > 0)));
        }

        if (this.selectSubtitleButton != null) {
            this.selectSubtitleButton.setEnabled(enabled & ((player == null || player.getSubtitleTracks().size() > 0)));
            this.selectSubtitleButton.setFocusable(enabled & ((player == null || player.getSubtitleTracks().size() > 0)));
        }

        if (this.selectScaleButton != null) {
            this.selectScaleButton.setEnabled(enabled);
            this.selectScaleButton.setFocusable(enabled);
        }

        // The seek bar is enabled or disabled, but its focusability stays false as set in
        // inflateControls.
        if (this.seekBar != null) {
            this.seekBar.setEnabled(enabled);
        }
    }

    /**
     * Prefers the holder exposed by a ViewProvider context over the host given to
     * attachPlayerView. It returns null when neither is available, and the dialog methods then log
     * a warning and stop.
     */
    public PlayerHost getPlayerView() {
        ViewProvider viewProvider = null;
        if (getContext() instanceof ViewProvider) {
            viewProvider = (ViewProvider) getContext();
        }

        if (viewProvider != null) {
            return viewProvider.getHolder();
        }

        return playerViewRef != null ? playerViewRef.get() : null;
    }

    /**
     * Returns null when the context is not an Activity; the dialog code treats null as a reason to
     * log and show nothing.
     */
    public FragmentManager getFragmentManager() {
        FragmentManager fragmentManager;
        try {
            fragmentManager = ((Activity) getContext()).getFragmentManager();
        } catch (ClassCastException ex) {
            fragmentManager = null;
        }
        return fragmentManager;
    }

    /**
     * Clears the previous weak reference before replacing it; this view does not keep the listener
     * itself alive.
     */
    public void setSeekBarListener(SeekListener seekListener) {
        if (seekListenerRef != null) {
            seekListenerRef.clear();
        }
        seekListenerRef = new WeakReference<>(seekListener);
    }

    /**
     * Trick-play speeds skip zero. Stepping down from 1.0 goes straight to -1.0; otherwise one is
     * subtracted, so 2.0 becomes 1.0 and -1.0 becomes -2.0. The label is then refreshed from the
     * speed the player reports.
     */
    public final void decreaseSpeed(final PlayerController player) {
    if (player != null) {
        float playbackSpeed = player.playbackSpeed;
        player.setTrickplaySpeed(playbackSpeed == 1.0f ? -1.0f : playbackSpeed - 1.0f);
        updateSpeedLabel(player.playbackSpeed);
    }
    }

    /**
     * Mirror of decreaseSpeed: -1.0 jumps to 1.0 and any other speed gains one, so 1.0 becomes 2.0
     * and -2.0 becomes -1.0.
     */
    public final void increaseSpeed(final PlayerController player) {
    if (player != null) {
        float playbackSpeed = player.playbackSpeed;
        player.setTrickplaySpeed(playbackSpeed != -1.0f ? 1.0f + playbackSpeed : 1.0f);
        updateSpeedLabel(player.playbackSpeed);
    }
    }

    /**
     * Normal speed hides the label. Any other speed is shown through the pattern %.0fx, for
     * example 2.0 as 2x and -1.0 as -1x.
     */
    public final void updateSpeedLabel(float playbackSpeed) {
        if (playbackSpeedText != null) {
            if (playbackSpeed == 1.0f) {
                playbackSpeedText.setText("");
                playbackSpeedText.setVisibility(INVISIBLE);
            } else {
                playbackSpeedText.setVisibility(VISIBLE);
                playbackSpeedText.setText(CommonUtils.formatString(Locale.ENGLISH, "%.0fx", playbackSpeed));
            }
        }
    }


    /**
     * The pending hide is cancelled before the key is handled and rescheduled at the end, so each
     * key press keeps the bar up for a fresh delay. Only ACTION_DOWN events with a player attached
     * are handled here; all other events go to the normal view dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ((AutoHideController) visibilityController).cancelScheduledHide();
        boolean isHandled = false;
        if (playerRef != null && playerRef.get() != null) {
            final int keyCode = event.getKeyCode();
            final PlayerController player = playerRef.get();
            final ProvisionSource playlist = playlistRef != null ? playlistRef.get() : null;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        // Up or down on a hidden bar only reveals it and focuses play/pause. When
                        // the bar is already shown, the key is left for normal focus movement.
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            if (!((AutoHideController) visibilityController).visible) {
                                ((AutoHideController) visibilityController).show(true);
                                playPauseButton.requestFocus();
                                isHandled = true;
                            }
                        }
                        break;

                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            togglePlayback(player);
                            isHandled = true;
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            player.playbackController.play();
                            isHandled = true;
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            player.playbackController.pause();
                            isHandled = true;
                            break;

                        // Next and previous need a ProvisionSource. Without one the key is still
                        // reported as handled and does nothing.
                        case KeyEvent.KEYCODE_BUTTON_R1:
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            if (playlist != null) {
                                playlist.getResponse();
                            }
                            isHandled = true;
                            break;

                        case KeyEvent.KEYCODE_BUTTON_L1:
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            if (playlist != null) {
                                playlist.getRequest();
                            }
                            isHandled = true;
                            break;

                        case KeyEvent.KEYCODE_CAPTIONS:
                            showSubtitleDialog();
                            isHandled = true;
                            break;
                        case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                            showAudioDialog();
                            isHandled = true;
                            break;
                        // Rewind and fast-forward step the trick-play speed; they do not seek.
                        case KeyEvent.KEYCODE_MEDIA_REWIND:
                            decreaseSpeed(player);
                            isHandled = true;
                            break;

                        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            increaseSpeed(player);
                            isHandled = true;
                            break;

                    }

                    break;
            }
        }

        // Keys not taken above fall through to super. Any key handled by either path shows the
        // bar.
        isHandled = isHandled || super.dispatchKeyEvent(event);
        if (isHandled) {
            ((AutoHideController) visibilityController).show(true);
        }
        ((AutoHideController) visibilityController).rescheduleHide();
        return isHandled;
    }

    /**
     * Re-inflates at once and replaces all children. Views from the previous layout are dropped,
     * and listeners and tints are applied again to the new ones.
     */
    public void setControllerLayoutId(int controllerLayoutId) {
        this.controllerLayoutId = controllerLayoutId;
        inflateControls(this.getContext());
        requestLayout();
    }

    public void setAudioTrackConverter(Converter<AudioTrackInfo, String> audioTrackConverter) {
        this.audioTrackConverter = audioTrackConverter;
    }

    public void setScalingModeConverter(Converter<Integer, String> scalingModeConverter) {
        this.scalingModeConverter = scalingModeConverter;
    }

    public void setSubtitleTrackConverter(Converter<TextTrack, String> subtitleTrackConverter) {
        this.subtitleTrackConverter = subtitleTrackConverter;
    }

    public void setVideoTrackConverter(Converter<VideoTrack, String> videoTrackConverter) {
        this.videoTrackConverter = videoTrackConverter;
    }

    public void inflateControls(Context context) {
        // Removing the children first keeps a re-inflation from stacking a second copy of the
        // layout.
        this.removeAllViews();
        inflate(context, controllerLayoutId, this);

        // findViewById returns null for views the layout lacks, and the fields keep that null.
        currentTimeView = (TextView) findViewById(R.id.presto_current_time);
        totalTimeView = (TextView) findViewById(R.id.presto_total_time);
        seekBar = (SeekBar) findViewById(R.id.presto_seek_bar);
        rewindButton = findViewById(R.id.presto_rewind_button);
        fastForwardButton = findViewById(R.id.presto_fastforward_button);
        skipForwardButton = findViewById(R.id.presto_skip_forward_button);
        skipBackButton = findViewById(R.id.presto_skip_back_button);
        playPauseButton = findViewById(R.id.presto_play_pause_button);
        nextButton = findViewById(R.id.presto_next_button);
        previousButton = findViewById(R.id.presto_previous_button);
        selectVideoButton = findViewById(R.id.presto_select_video_button);
        selectAudioButton = findViewById(R.id.presto_select_audio_button);
        selectSubtitleButton = findViewById(R.id.presto_select_subtitle_button);
        selectScaleButton = findViewById(R.id.presto_select_scale_button);
        playbackSpeedText = (TextView) findViewById(R.id.presto_playback_speed_text);

        View[] mediaButtons = new View[]{rewindButton, fastForwardButton, skipForwardButton, skipBackButton,
                playPauseButton, nextButton, previousButton, selectAudioButton, selectVideoButton, selectSubtitleButton, selectScaleButton};

        // Only ImageView buttons are tinted, and each tinted drawable is set back on its view.
        ColorStateList stateList = getResources().getColorStateList(buttonColorRes);
        for (int i = 0; i < mediaButtons.length; i++) {
            View button = mediaButtons[i];
            if (button != null && button instanceof ImageView) {
                ImageView imageView = (ImageView) button;
                Drawable drawable = imageView.getDrawable();
                drawable.setTintList(stateList);
                imageView.setImageDrawable(drawable);
            }
        }

        // Time labels and the seek bar are made unfocusable, so D-pad navigation moves only
        // between buttons and seeking is done by touch.
        if (currentTimeView != null) {
            currentTimeView.setFocusable(false);
            currentTimeView.setFocusableInTouchMode(false);
        }

        if (totalTimeView != null) {
            totalTimeView.setFocusable(false);
            totalTimeView.setFocusableInTouchMode(false);
        }

        if (seekBar != null) {
            seekBar.setFocusable(false);
            seekBar.setFocusableInTouchMode(false);
        }

        // Only these views route taps into onClick; the next and previous buttons are tinted above
        // but get no listener here.
        View[] clickables = new View[]{
                playPauseButton,
                rewindButton, fastForwardButton,
                skipBackButton, skipForwardButton,
                selectAudioButton, selectVideoButton, selectSubtitleButton, selectScaleButton
        };
        for (int i = 0; i < clickables.length; i++) {
            View clickable = clickables[i];
            if (clickable != null)
                clickable.setOnClickListener(this);
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }

        // Controls start disabled. onPlaybackStateChanged or onStopped enables them once the
        // player reports a suitable state.
        setEnabled(false);
        // Prevent click events to pass below the controller
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A Finished player is rewound to 0 before play, so pressing play restarts it instead of
     * resuming at the end.
     */
    public final void togglePlayback(final PlayerController player) {
        if (player.isPlaying()) {
            player.playbackController.pause();
        } else {
            if (player.playbackState == PlayerController.PlayerState.Finished) {
                player.seekTo(0L);
            }
            player.playbackController.play();
        }
    }

    @Override
    public void onClick(final View v) {

        // Taps are ignored while no player is attached. Otherwise the hide timer is paused for the
        // action and restarted afterwards.
        if (playerRef != null && playerRef.get() != null) {
            ((AutoHideController) visibilityController).cancelScheduledHide();

            final PlayerController player = playerRef.get();

            switch (v.getId()) {
                case R.id.presto_play_pause_button:
                    togglePlayback(player);
                    break;

                case R.id.presto_skip_back_button:
                    if (player != null) {
                        // The skip distance is multiplied by 1000, so the default 10000 passes
                        // -10,000,000 to seekBy; the forward button passes the positive value.
                        player.seekBy(-skipDecreaseMs * 1000);
                    }
                    break;

                case R.id.presto_skip_forward_button:
                    if (player != null) {
                        player.seekBy(skipIncreaseMs * 1000);
                    }
                    break;

                case R.id.presto_fastforward_button:
                    increaseSpeed(player);
                    break;

                case R.id.presto_rewind_button:
                    decreaseSpeed(player);
                    break;

                case R.id.presto_select_video_button:
                    PlayerHost playerView = getPlayerView();
                    if (playerView == null) {
                        Logger2.warn("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
                    } else {
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager == null) {
                            Logger2.warn("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
                        } else {
                            // The quality dialog is shown only when the controller has a
                            // track store. A selected index of -1 passes null as the current
                            // track, which the default converter labels "Auto".
                            if (playerView.getPlayerController().trackCollection != null) {
                                String title = getResources().getString(R.string.presto_controls_quality_selection_dialog_title);
                                Converter<VideoTrack, String> converter = videoTrackConverter;
                                VideoTrackOptions fragment = new VideoTrackOptions();
                                PlayerController playerController = playerView.getPlayerController();
                                VideoTrack currentTrack = playerController.trackCollection.currentVideoTrack;
                                OptionPage.DialogOptions dialogOptions = fragment.buildOptions(playerController.getVideoTrackSelectionMode() == -1 ? null : currentTrack, playerView.getPlayerController().getVideoTracks(), converter, true);
                                fragment.setPlayerView(playerView);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putBoolean("allowDisable", true);
                                bundle.putStringArray("items", dialogOptions.items);
                                bundle.putInt("selected", dialogOptions.selected);
                                fragment.setArguments(bundle);
                                fragment.show(fragmentManager, "qualities");
                            }
                        }
                    }
                    break;

                case R.id.presto_select_audio_button:
                    showAudioDialog();
                    break;

                case R.id.presto_select_subtitle_button:
                    showSubtitleDialog();
                    break;

                case R.id.presto_select_scale_button:
                    playerView = getPlayerView();
                    if (playerView == null) {
                        Logger2.warn("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
                    } else {
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager == null) {
                            Logger2.warn("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
                        } else {
                            String title = getResources().getString(R.string.presto_controls_scaling_selection_dialog_title);
                            Converter<Integer, String> converter = scalingModeConverter;
                            ScalingModeOptions fragment = new ScalingModeOptions();
                            // Scaling has no off option, so allowDisable is false and the host's
                            // current scaling mode is preselected.
                            OptionPage.DialogOptions dialogOptions = fragment.buildOptions(playerView.getScalingMode(), fragment.getOptions(playerView), converter, false);
                            fragment.setPlayerView(playerView);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putBoolean("allowDisable", false);
                            bundle.putStringArray("items", dialogOptions.items);
                            bundle.putInt("selected", dialogOptions.selected);
                            fragment.setArguments(bundle);
                            fragment.show(fragmentManager, "select_scale");
                        }
                    }
                    break;
            }

            ((AutoHideController) visibilityController).rescheduleHide();

        }

    }

    /**
     * Builds the audio dialog through TrackSelectionDialog.newInstance. Any exception while
     * building or showing it is logged instead of thrown, unlike the subtitle path.
     */
    public void showAudioDialog() {
        PlayerHost playerView = getPlayerView();
        if (playerView == null) {
            Logger2.warn("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger2.warn("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }

        try {
            String title = getResources().getString(R.string.presto_controls_language_selection_dialog_title);
            TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(playerView, title, true, true, audioTrackConverter);
            dialog.show(fragmentManager, "select_audio");
        } catch (Exception e) {
            Logger2.error("PlayerControlsView", "Error while preparing audio selection dialog: " + e.getMessage(), e);
        }
    }

    /**
     * Fills the dialog arguments the same way as the quality and scale dialogs: a title,
     * allowDisable set to true, and the labels and selected index that buildOptions derives from
     * the current text track and the subtitle list.
     */
    public void showSubtitleDialog() {
        PlayerHost playerView = getPlayerView();
        if (playerView == null) {
            Logger2.warn("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger2.warn("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }

        String title = getResources().getString(R.string.presto_controls_subtitle_selection_dialog_title);

        Converter<TextTrack, String> converter = subtitleTrackConverter;
        AudioTrackOptions fragment = new AudioTrackOptions();
        OptionPage.DialogOptions dialogOptions = fragment.buildOptions(playerView.getPlayerController().currentTextTrack, playerView.getPlayerController().getSubtitleTracks(), converter, true);
        fragment.setPlayerView(playerView);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("allowDisable", true);
        bundle.putStringArray("items", dialogOptions.items);
        bundle.putInt("selected", dialogOptions.selected);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "select_subtitle");

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Only user drags update seekPosition; setProgress calls from updateTimeLabels arrive with
        // fromUser false and are ignored. Example: progress 250 of max 1000 with a buffered
        // duration of 60,000,000 gives p 0.25 and seekPosition 15,000,000.
        if (playerRef != null && playerRef.get() != null && fromUser) {
            long duration = playerRef.get().getBufferedDuration();

            // With no positive duration and no range yet, there is nothing to map the thumb
            // position onto.
            if (duration <= 0 && rangeEnd <= 0) {
                return;
            }
            double p = ((double) progress) / seekBar.getMax();
            if (duration >= 0) {
                seekPosition = (long) (p * duration);
            } else {
                // A negative duration falls back to the range: start 100, end 300 and p 0.5 give
                // (100 + 100) * 1000 = 200,000.
                seekPosition = (rangeStart + (long) ((rangeEnd - rangeStart) * p)) * 1000L;
            }

            updateTimeLabels(seekPosition, duration);

            if (seekListenerRef != null && seekListenerRef.get() != null) {
                seekListenerRef.get().onSeekProgress(seekPosition, (double) progress / (double) seekBar.getMax());
            }
        }

    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // Marks a drag so player callbacks and updateTimeLabels leave the thumb alone, and stops
        // the bar from hiding during the drag.
        seeking = true;
        ((AutoHideController) visibilityController).cancelScheduledHide();
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The seek happens only here, once, with the last position computed during the drag.
        // seeking is cleared first so the state callbacks that follow update the bar again.
        seeking = false;
        if (playerRef != null && playerRef.get() != null) {
            playerRef.get().seekTo(seekPosition);
        }
        ((AutoHideController) visibilityController).rescheduleHide();
        if (seekListenerRef != null && seekListenerRef.get() != null) {
            seekListenerRef.get().onSeekFinished();
        }
    }

    public final void onPlaybackStateChanged(PlayerController.PlayerState playbackState, PlayerController player) {
        // The new state is stored before the switch so that updateTimeLabels, called inside it,
        // formats the labels for that state.
        PlayerController.PlayerState previousState = playerState;
        playerState = playbackState;
        // Cases follow the declaration order of PlayerState
        switch (playbackState.ordinal()) {
            // The first two states disable the controls.
            case 0:
            case 1:
                setEnabled(false);
                break;
            // Controls are enabled here only when the previous state is not Buffering, Idle or
            // Preparing; a null previous state keeps them disabled.
            case 2:
                updateTimeLabels(player.getPosition(), player.getBufferedDuration());
                setEnabled(previousState != null && previousState != PlayerController.PlayerState.Buffering && previousState != PlayerController.PlayerState.Idle && previousState != PlayerController.PlayerState.Preparing);
                break;
            // Marks play/pause as selected and refreshes the labels without changing whether
            // controls are enabled.
            case 3:
                if (playPauseButton != null) {
                    playPauseButton.setSelected(true);
                }
                updateTimeLabels(player.getPosition(), player.getBufferedDuration());
                break;
            // Deselects play/pause, refreshes the labels and always enables the controls.
            case 4:
                if (playPauseButton != null) {
                    playPauseButton.setSelected(false);
                }
                updateTimeLabels(player.getPosition(), player.getBufferedDuration());
                setEnabled(true);
                break;
            // Selects play/pause without refreshing the labels. Ordinals above 5 change nothing.
            case 5:
                if (playPauseButton != null) {
                    playPauseButton.setSelected(true);
                }
                break;
        }
    }

    /**
     * Positions arrive in microseconds and are shown in whole seconds, so 90,000,000 becomes 90.
     * In states other than those listed, the labels keep their old text.
     */
    @SuppressLint({"SetTextI18n"})
    public final void updateTimeLabels(long currentPositionUs, long totalDurationUs) {
        if (playerState == PlayerController.PlayerState.Playing ||
                playerState == PlayerController.PlayerState.Pausing ||
                playerState == PlayerController.PlayerState.Finished) {

            long totalDurationSec = TimeUnit.SECONDS.convert(totalDurationUs, TimeUnit.MICROSECONDS);
            long currentPositionSec = TimeUnit.SECONDS.convert(currentPositionUs, TimeUnit.MICROSECONDS);

            if (currentTimeView != null) {
                currentTimeView.setText(CommonUtils.formatTime((int) currentPositionSec, true));
            }

            if (totalTimeView != null) {
                String prefix = liveStream ? "Live " : "";
                totalTimeView.setText(prefix + CommonUtils.formatTime((int) totalDurationSec, true));
            }
        } else if (playerState == PlayerController.PlayerState.Preparing || playerState == PlayerController.PlayerState.Idle) {
            // Before playback starts, both labels show the unknown-time string.
            String defaultTimeText = getResources().getString(R.string.presto_controls_text_unknown_time);
            if (totalTimeView != null) {
                totalTimeView.setText(defaultTimeText);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(defaultTimeText);
            }
        }

        // The thumb is not moved during a drag, and not at all until there is a positive duration
        // or a range.
        if (seekBar != null && !seeking) {
            if (totalDurationUs > 0 || rangeEnd > 0) {
                float p;
                if (totalDurationUs >= 0) {
                    float duration = totalDurationUs;
                    // Example: position 30,000,000 of 120,000,000 gives p 0.25, which with max
                    // 1000 sets progress 250 after Math.ceil.
                    p = currentPositionUs / duration;
                    if (playerRef != null) {
                        // Secondary progress is scaled against the same duration and is set only
                        // when getDuration returns a positive value.
                        long bufferedPositionUs = playerRef.get().getDuration();
                        if (bufferedPositionUs > 0) {
                            seekBar.setSecondaryProgress((int) (seekBar.getMax() * (bufferedPositionUs / duration)));
                        }
                    }

                } else {
                    // Range case: start 100 and end 300 span 100,000 to 300,000, so position
                    // 150,000 gives p 0.25.
                    p = (float) (currentPositionUs - (rangeStart * 1000L))
                            / ((rangeEnd - rangeStart) * 1000L);
                }

                seekBar.setProgress((int) Math.ceil(seekBar.getMax() * p));
            }

        }

    }

    /**
     * Player callbacks drive the bar. State and seek updates are skipped while the user drags, so
     * they cannot fight the thumb.
     */
    public final PlayerEventListener2 playerListener = new PlayerEventAdapter() {

        @Override
        public void onVolumeChanged(float volume) {
            updateSpeedLabel(volume);
        }

        @Override
        public void onStateChanged(PlayerController.PlayerState playbackState) {
            if (!seeking && playerRef != null && playerRef.get() != null) {
                PlayerController playerController = playerRef.get();
                onPlaybackStateChanged(playbackState, playerController);
            }
        }

        @Override
        public void onSeekStarted(long seekPosition) {
            if (!seeking && playerRef != null && playerRef.get() != null) {
                PlayerController playerController = playerRef.get();
                updateTimeLabels(playerController.getPosition(), playerController.getBufferedDuration());
            }
        }

        @Override
        public void onStopped() {
            setEnabled(true);
        }

        @Override
        public void onProgress(final long startTime, final long endTime) {

            // Stores the seekable range and live flag. They are used at the next seek-bar or label
            // update, not immediately.
            rangeStart = startTime;
            rangeEnd = endTime;
            PlayerController player = playerRef != null ? playerRef.get() : null;
            liveStream = player != null && player.isLive();
        }

    };

    public void detachPlayer() {
        // Works with nothing attached, because each step checks for null. Both listeners are
        // removed before the references are cleared, since the player cannot be reached
        // afterwards.
        if (playerRef != null && playerRef.get() != null) {
            PlayerController player = playerRef.get();
            player.removePlayerListener(playerListener);
            PlayerListeners listeners = player.listeners;
            Objects.requireNonNull(playbackEventListener, "NULL listener not permitted");
            listeners.analyticsListeners.remove(playbackEventListener);

        }

        if (playerRef != null) {
            playerRef.clear();
        }

        if (playerViewRef != null) {
            playerViewRef.clear();
        }
        if (playlistRef != null) {
            playlistRef.clear();
        }
        // Also drops the seek listener, which callers must set again after the next attach.
        if (seekListenerRef != null) {
            seekListenerRef.clear();
        }

    }

    /**
     * Receives events from the root-view touch listener that attachPlayerView installs.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        public GestureHandler() {
        }

        /**
         * Returning true on down lets GestureDetector go on to report taps and flings for the same
         * gesture.
         */
        @Override
        public boolean onDown(final MotionEvent e) {

            return true;
        }

        /**
         * A single tap is confirmed only after the double-tap timeout passes, and then toggles the
         * bar.
         */
        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            toggleController(PlayerControlsView.this);
            return true;
        }

        /**
         * A mostly horizontal fling longer than 100 px and faster than 100 px/s steps the
         * playlist: rightward calls getRequest and leftward calls getResponse. Any other fling, or
         * any fling with no playlist, toggles the bar instead; the event is always consumed.
         */
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            boolean handled = false;
            if (playlistRef != null && playlistRef.get() != null) {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0) {
                            playlistRef.get().getRequest();
                        } else {
                            playlistRef.get().getResponse();
                        }
                        handled = true;
                    }
                }
            }

            if (!handled) {
                toggleController(PlayerControlsView.this);
            }

            return true;
        }
    }

    /**
     * With autoHide off, the bar can only be shown; with it on, each call flips between shown and
     * hidden.
     */
    public static void toggleController(PlayerControlsView v){
        if(!v.autoHide) {
         ((AutoHideController)v.getVisibilityController()).show(true);
        } else if (((AutoHideController)v.getVisibilityController()).visible) {
            ((AutoHideController)v.getVisibilityController()).hide(true);
        } else {
            ((AutoHideController)v.getVisibilityController()).show(true);
        }
    }
    @Override
    public void setVisibility(final int visibility) {
        // Listeners fire only on an actual change, so setting the same visibility again notifies
        // no one.
        int currentVisibility = getVisibility();
        super.setVisibility(visibility);

        if (currentVisibility != visibility) {
            for (VisibilityListener listener : visibilityListeners) {
                listener.onVisibilityChanged(visibility);
            }
        }
    }

    public VisibilityController getVisibilityController() {
        return visibilityController;
    }

    /**
     * When true, each vertical translation of the bar also rebuilds the player's caption style
     * with a margin derived from that translation.
     */
    public boolean animateSubtitleMargins;

    public void setAnimateSubtitleMargins(final boolean animateSubtitleMargins) {
        this.animateSubtitleMargins = animateSubtitleMargins;
    }

    @Override
    public void setTranslationY(final float translationY) {
        // Margin example: height 200 and translation 0 give -(200 + 100 - 0) / 2 = -150, and
        // translation 200 gives -50. The view itself is always translated afterwards, whether or
        // not a style was rebuilt.
        if (animateSubtitleMargins) {
            if (playerRef != null) {
                PlayerController player = playerRef.get();
                if (player != null) {
                    CaptionStyle style = player.captionStyle;
                    if (style != null) {
                        int marginValue = -(getHeight() + 100 - (int) translationY) / 2;
                        int edgeWidth = style.edgeWidth;
                        boolean edgeWidthSet = style.edgeWidthSet;
                        // Negative edge widths are clamped to 0 and marked as not set, and a font
                        // scale of zero or below becomes 1.0.
                        if (edgeWidth < 0) {
                            edgeWidth = 0;
                            edgeWidthSet = false;
                        }
                        float fontScale = style.fontScale <= 0.0f ? 1.0f : style.fontScale;
                        Typeface typeface = CaptionStyle.DEFAULT_TYPEFACE;
                        boolean typefaceSet;
                        // The typeface counts as set only when it differs from the default
                        // typeface.
                        if (style.typeface == null) {
                            typefaceSet = false;
                        } else {
                            typefaceSet = !style.typeface.equals(typeface);
                            typeface = style.typeface;
                        }
                        CaptionStyle updatedStyle = new CaptionStyle(style.foregroundColor, style.backgroundColor,
                                style.windowColor, style.edgeColor, style.edgeType, style.textOpacity,
                                style.backgroundOpacity, edgeWidth, typeface, fontScale, style.textGravity,
                                style.textGravitySet, style.foregroundColorSet, style.backgroundColorSet,
                                style.windowColorSet, style.edgeColorSet, style.textOpacitySet,
                                style.backgroundOpacitySet, edgeWidthSet, typefaceSet, style.edgeTypeSet, marginValue,
                                style.marginLeft, style.marginRight, style.marginTop, style.applyEmbeddedStyles,
                                style.captionMode);
                        // The rebuilt style replaces the player's style object first, and only
                        // then is the caption style listener told about it.
                        player.captionStyle = updatedStyle;
                        CaptionStyleListener listener = player.captionStyleListener;
                        if (listener != null) {
                            listener.onCaptionStyleChanged(updatedStyle);
                        }
                    }
                }
            }
        }

        super.setTranslationY(translationY);
    }

}
