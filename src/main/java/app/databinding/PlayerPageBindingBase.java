/*
 * Holds final references to each view of the player page, plus the video height input. A subclass
 * constructor looks up the views and passes them in. The subclass also implements setVideoHeight,
 * which marks the height dirty and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.branovex.android.player.PlayerView;
import com.branovex.sdk.playerui.PlayerControllerProgressBar;

import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView;
import jp.symetix.streaming.ui.widget.LockableScrollView;

public abstract class PlayerPageBindingBase extends ViewDataBinding {
    /**
     * Each argument is stored as is in the field of the same name. The argument order must match
     * the subclass call: several arguments share a type, so a swap would still compile and bind
     * the wrong view.
     */
    public PlayerPageBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout headerLayout, ConstraintLayout toolbarLayout, FrameLayout playerContainer, ImageView errorBackgroundView, ImageView logoView, ImageView menuView, CustomPlayerControlView playerControls, PlayerControllerProgressBar playerProgressBar, PlayerView playerVideoView, LockableScrollView scrollView, TextView errorMessageText, TextView headerText, TextView languageText, TextView playerDescriptionText, View shadowView, WebView bottomWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.playerContainer = playerContainer;
        this.errorBackgroundView = errorBackgroundView;
        this.logoView = logoView;
        this.menuView = menuView;
        this.playerControls = playerControls;
        this.playerProgressBar = playerProgressBar;
        this.playerVideoView = playerVideoView;
        this.scrollView = scrollView;
        this.errorMessageText = errorMessageText;
        this.headerText = headerText;
        this.languageText = languageText;
        this.playerDescriptionText = playerDescriptionText;
        this.shadowView = shadowView;
        this.bottomWebView = bottomWebView;
    }
    /**
     * These fields are final, so the set of views is fixed for the life of the binding.
     */
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout toolbarLayout;
    public final FrameLayout playerContainer;
    public final ImageView errorBackgroundView;
    public final ImageView logoView;
    public final ImageView menuView;
    public final CustomPlayerControlView playerControls;
    public final PlayerControllerProgressBar playerProgressBar;
    public final PlayerView playerVideoView;
    public final LockableScrollView scrollView;
    public final TextView errorMessageText;
    public final TextView headerText;
    public final TextView languageText;
    public final TextView playerDescriptionText;
    public final View shadowView;
    public final WebView bottomWebView;

    /**
     * Writing this field directly sets no dirty bit and schedules no pass; setVideoHeight does
     * both.
     */
    public java.lang.Integer videoHeight;
    public abstract void setVideoHeight(java.lang.Integer VideoHeight);
}
