package app.ui.controls;

import jp.symetix.viewerapp.R;

/**
 * The attributes PlayerControlsView reads, by position: 0 animation duration, 1 animation enabled,
 * 2 gravity, 3 auto-hide enabled, 4 auto-hide delay, 5 controller layout, 6 show on start,
 * 7 skip ms, 8 hide on touch. In ascending id order, as obtainStyledAttributes needs them.
 */
public final class ControlsStyleable {
    public static final int[] PLAYER_CONTROLS_VIEW = new int[]{
            R.attr.presto_animation_duration,
            R.attr.presto_animation_enabled,
            R.attr.presto_controls_gravity,
            R.attr.presto_auto_hide_enabled,
            R.attr.presto_auto_hide_delay,
            R.attr.presto_controller_layout,
            R.attr.presto_show_on_start,
            R.attr.presto_skip_ms,
            R.attr.presto_hide_on_touch,
    };

    private ControlsStyleable() {
    }
}
