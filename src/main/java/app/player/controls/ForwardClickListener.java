/*
 * Turns a click on the control view into a call to onPlayPauseClicked on the VideoViewListener
 * that the held CustomPlayerControlView currently has.
 */
package app.player.controls;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView;

public final class ForwardClickListener implements View.OnClickListener {

    public final CustomPlayerControlView view;

    public ForwardClickListener(CustomPlayerControlView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        CustomPlayerControlView controlView = view;
        int none = CustomPlayerControlView.NONE;
        Intrinsics.checkNotNullParameter(controlView, "this$0");
        CustomPlayerControlView.VideoViewListener videoViewListener = controlView.viewListener;
        // viewListener is read on each click, so a listener set or replaced later is picked up;
        // while it is null, the click is ignored.
        if (videoViewListener != null) {
            videoViewListener.onPlayPauseClicked();
        }
    }
}
