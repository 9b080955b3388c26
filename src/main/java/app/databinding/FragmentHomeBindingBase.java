/*
 * Abstract base for the home screen binding, holding final references to its views. These include
 * the title and date texts, the player view with its controls and progress bar, the chat and
 * related event sheets, the bottom layouts and a help WebView. It also keeps two mutable variable
 * fields, viewModel and pageIndex, and declares setters for the page index, tab index and view
 * model that a concrete binding must implement. The constructor only stores what it is given, and
 * nothing in this class reads the variables.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.branovex.android.player.PlayerView;
import com.branovex.sdk.playerui.PlayerControllerProgressBar;

import app.home.stream.HomeViewModel;
import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView;
import jp.symetix.streaming.ui.widget.LocalizationTextView;
import jp.symetix.streaming.ui.widget.bottomview.ChatView;
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView;

public abstract class FragmentHomeBindingBase extends ViewDataBinding {

    public final LocalizationTextView titleText;
    public final ConstraintLayout rootLayout;
    public final FrameLayout chatContainer;
    public final ChatView chatView;
    public final CustomPlayerControlView playerControls;
    public final PlayerControllerProgressBar playerProgressBar;
    public final PlayerView playerView;
    public final RelatedEventBottomSheetView relatedEventView;
    public final ImageView closeImage;
    public final LinearLayout bottomLeftLayout;
    public final LinearLayout bottomRightLayout;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final LocalizationTextView eventTitleText;
    public final LocalizationTextView eventDateText;
    public final View dividerView;
    public final WebView helpWebView;
    /**
     * Both start null and are public and non-final, unlike the views above. The tab index has no
     * field in this class.
     */
    public HomeViewModel viewModel;
    public Integer pageIndex;

    /**
     * Views are passed by position, and several share a type (LocalizationTextView, LinearLayout,
     * TextView), so swapped arguments still compile but bind the wrong views.
     */
    public FragmentHomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LocalizationTextView titleText, ConstraintLayout rootLayout,
            CoordinatorLayout mainContentView, FrameLayout chatContainer, ChatView chatView,
            CustomPlayerControlView playerControls,
            PlayerControllerProgressBar playerProgressBar, PlayerView playerView,
            RelatedEventBottomSheetView relatedEventView, ImageView closeImage,
            LinearLayout bottomLeftLayout, LinearLayout bottomRightLayout, TextView startTimeText,
            TextView endTimeText, LocalizationTextView eventTitleText,
            LocalizationTextView eventDateText, View dividerView, WebView helpWebView) {
        // Base state first; the views are then stored in the order given.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.chatContainer = chatContainer;
        this.chatView = chatView;
        this.playerControls = playerControls;
        this.playerProgressBar = playerProgressBar;
        this.playerView = playerView;
        this.relatedEventView = relatedEventView;
        this.closeImage = closeImage;
        this.bottomLeftLayout = bottomLeftLayout;
        this.bottomRightLayout = bottomRightLayout;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.eventTitleText = eventTitleText;
        this.eventDateText = eventDateText;
        this.dividerView = dividerView;
        this.helpWebView = helpWebView;
    }

    /**
     * Takes Integer rather than int, so null can be passed as a page index.
     */
    public abstract void setPageIndex(Integer pageIndex);

    /**
     * Declared for subclasses; this class keeps no tab index of its own.
     */
    public abstract void setTabIndex(Integer tabIndex);

    public abstract void setViewModel(HomeViewModel viewModel);

}
