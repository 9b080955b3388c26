/*
 * Binds a home screen layout to a view model and a tab index. It looks up twenty views from the
 * inflated layout and keeps one dirty bit per input, and each rebind pass applies only the parts
 * whose bits are set. The setters store a value, set its bit and schedule a pass. executeBindings
 * takes and clears all bits under the lock, sizes the chat container from the tab index, and
 * observes the view model's thumbnail LiveData to show, hide or load the thumbnail image with
 * Glide. LiveData changes arrive through onFieldChange, which sets the thumbnail bit so the next
 * pass reloads the image.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.util.Executors;
import com.bumptech.glide.util.Util;
import com.branovex.android.player.PlayerView;
import com.branovex.sdk.playerui.PlayerControllerProgressBar;

import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView;
import jp.symetix.streaming.ui.widget.LocalizationTextView;
import jp.symetix.streaming.ui.widget.bottomview.ChatView;
import jp.symetix.streaming.ui.widget.bottomview.eventinfo.RelatedEventBottomSheetView;
import jp.symetix.viewerapp.R;

import kotlin.Pair;

/**
 * The base class receives most view references; only the root layout and the thumbnail view are
 * held here.
 */
public class HomeFragmentBinding extends FragmentHomeBindingBase  {
    /**
     * Maps layout view ids to slots in the array that mapBindings fills. Slots 0 to 2 are left
     * out; those are the views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewIdIndexMap;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;
    public final android.widget.ImageView thumbnailView;

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty slots: index 0 is the root layout, 1 and 2 are tagged views, and 3 through 19
        // come from sViewIdIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sViewIdIndexMap));
    }

    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        // The local field count of 1 reserves one observer slot, used for the thumbnail LiveData
        // in executeBindings. The array indexes here must stay in step with sViewIdIndexMap.
        super(bindingComponent, root, 1, (LocalizationTextView) viewsToBind[16], (ConstraintLayout) viewsToBind[11], (CoordinatorLayout) viewsToBind[18], (FrameLayout) viewsToBind[1], (ChatView) viewsToBind[17], (CustomPlayerControlView) viewsToBind[5], (PlayerControllerProgressBar) viewsToBind[4], (PlayerView) viewsToBind[3], (RelatedEventBottomSheetView) viewsToBind[19], (ImageView) viewsToBind[15], (LinearLayout) viewsToBind[14], (LinearLayout) viewsToBind[8], (TextView) viewsToBind[10], (TextView) viewsToBind[9], (LocalizationTextView) viewsToBind[7], (LocalizationTextView) viewsToBind[6], (View) viewsToBind[13], (WebView) viewsToBind[12]);
        // Bound views are found through their tags, which are cleared once the references are
        // held.
        this.chatContainer.setTag(null);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) viewsToBind[0];
        this.rootLayout2.setTag(null);
        this.thumbnailView = (android.widget.ImageView) viewsToBind[2];
        this.thumbnailView.setTag(null);
        // Storing the binding on the root view under R.id.dataBinding lets it be fetched from that
        // view later.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Starting with only bit 0x10 set forces the first pass to run both the chat height
            // branch and the thumbnail branch, since both masks include 0x10.
            this.mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings rather than running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any input bit is still waiting for a pass.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setTabIndex(Integer TabIndex) {
        // The tab index is kept in pageIndex and later becomes the chat container's layout height
        // in pixels.
        this.pageIndex = TabIndex;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x12, so this setter resizes the chat container but does not
            // reload the thumbnail.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(6);
        this.requestRebind();
    }

    @Override
    public void setViewModel(app.home.stream.HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in mask 0x19, so a new view model re-reads its thumbnail LiveData and
            // re-registers the observer, but leaves the chat height alone.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(7);
        this.requestRebind();
    }

    @Override
    public void setPageIndex(Integer SelectedIndex) {}

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the thumbnail LiveData; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelThumbnail((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelThumbnail(LiveData ViewModelThumbnail, int fieldId) {
        // field id 0 means that every property changed
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            // Returning true tells the caller a rebind is needed; any other field id is ignored
            // and returns false.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int layoutParamsHeight = 0;
        Pair thumbnail = null;
        LiveData viewModelThumbnail = null;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a setter that runs during
            // this pass sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.Integer tabIndex = this.pageIndex;
        app.home.stream.HomeViewModel viewModel = this.viewModel;
        // Mask 0x12 is the tab index bit (0x2) plus the initial bit (0x10). A null tab index
        // leaves the height at 0, so the container gets zero height.
        if (((dirtyFlags & 0x12L) != 0) && (tabIndex != null)) {
            layoutParamsHeight = tabIndex.intValue();
        }
        // Mask 0x19 combines the LiveData bit (0x1), the view model bit (0x8) and the initial bit
        // (0x10). For example, after setViewModel the bits are 0x8, and 0x8 & 0x19 = 0x8, so this
        // branch runs.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                viewModelThumbnail = viewModel.thumbnail;
            }
            // Observe the thumbnail LiveData, replacing an observer of a previous one
            this.mInLiveDataRegisterObserver = true;
            try {
                ViewDataBinding.CreateWeakListener listenerCreator = ViewDataBinding.CREATE_LIVE_DATA_LISTENER;
                // A null view model or LiveData drops the old observer, so a previous LiveData no
                // longer triggers passes.
                if (viewModelThumbnail == null) {
                    ViewDataBinding.WeakListener listener = this.mLocalFieldObservers[0];
                    if (listener != null) {
                        listener.unregister();
                    }
                } else {
                    ViewDataBinding.WeakListener[] observers = this.mLocalFieldObservers;
                    ViewDataBinding.WeakListener listener = observers[0];
                    if (listener == null) {
                        // registerTo puts the new observer in slot 0, the same slot that
                        // onFieldChange handles.
                        this.registerTo(0, viewModelThumbnail, listenerCreator);
                    } else if (listener.mTarget != viewModelThumbnail) {
                        ViewDataBinding.WeakListener previousListener = observers[0];
                        if (previousListener != null) {
                            previousListener.unregister();
                        }
                        this.registerTo(0, viewModelThumbnail, listenerCreator);
                    }
                }
            } finally {
                this.mInLiveDataRegisterObserver = false;
            }
            if (viewModelThumbnail != null) {
                // The value is a Pair: its first item is a Boolean visibility switch and its
                // second is the thumbnail URL. A null value leads to the view being hidden below.
                thumbnail = (Pair) viewModelThumbnail.getValue();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            View container = this.chatContainer;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // The layout params are written back through setLayoutParams so the new height takes
            // effect on the next layout.
            layoutParams.height = layoutParamsHeight;
            container.setLayoutParams(layoutParams);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ImageView imageView = this.thumbnailView;
            // The Boolean in the pair decides visibility. True shows the view; false hides it (GONE)
            // without loading anything.
            if (thumbnail != null && (Boolean) thumbnail.getFirst()) {
                CharSequence thumbnailUrl = (CharSequence) thumbnail.getSecond();
                // A null or empty URL shows the placeholder drawable directly, with no Glide
                // request, and the view is still made visible.
                if (thumbnailUrl == null || thumbnailUrl.length() == 0) {
                    imageView.setImageResource(R.drawable.espa_bg_no_thumbnail);
                } else {
                    // Load the thumbnail URL with Glide into the image view
                    RequestManager requestManager = Glide.with(imageView.getContext());
                    String model = (String) thumbnail.getSecond();
                    // Loads as a Drawable and shows the no-thumbnail image as a placeholder while
                    // the request runs.
                    RequestBuilder builder = requestManager.as(Drawable.class);
                    builder = builder.load(model);
                    RequestBuilder request = (RequestBuilder) builder.placeholder(R.drawable.espa_bg_no_thumbnail);
                    // Glide requires this call to run on the main thread; Util.assertMainThread
                    // throws otherwise.
                    Util.assertMainThread();
                    BaseRequestOptions options;
                    // A scale-type transformation is added only when the request has none and
                    // allows one. It is applied to a clone, so the builder itself stays unchanged.
                    // FIT_XY maps to center-inside, and scale types such as CENTER or MATRIX keep
                    // the request as is.
                    if (!request.isTransformationSet() && request.isTransformationAllowed() && imageView.getScaleType() != null) {
                        switch (imageView.getScaleType()) {
                            case CENTER_CROP:
                                options = request.clone().optionalCenterCrop();
                                break;
                            case CENTER_INSIDE:
                                options = request.clone().optionalCenterInside();
                                break;
                            case FIT_CENTER:
                            case FIT_START:
                            case FIT_END:
                                options = request.clone().optionalFitCenter();
                                break;
                            case FIT_XY:
                                options = request.clone().optionalCenterInside();
                                break;
                            default:
                                options = request;
                                break;
                        }
                    } else {
                        options = request;
                    }
                    Class transcodeClass = Drawable.class;
                    com.bumptech.glide.request.target.ImageViewTarget target;
                    // The transcode class decides the target: Bitmap gets a bitmap target, any
                    // Drawable subtype gets a drawable target, and anything else is rejected.
                    if (Bitmap.class.equals(transcodeClass)) {
                        target = new BitmapImageViewTarget(imageView);
                    } else {
                        if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                            throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                                    + ", try .as*(Class).transcode(ResourceTranscoder)");
                        }
                        target = new DrawableImageViewTarget(imageView);
                    }
                    ((RequestBuilder) options).into(target);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                // A null pair also lands here, so the view stays hidden until the LiveData holds a
                // value.
                imageView.setVisibility(View.GONE);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.thumbnail
        flag 1 (0x2L): tabIndex
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    static {
        // Built once when the class loads, before any constructor passes it to mapBindings.
        sViewIdIndexMap = new SparseIntArray();
        sViewIdIndexMap.put(R.id.espa_fragment_home_video_view, 3);
        sViewIdIndexMap.put(R.id.espa_fragment_home_progress_bar, 4);
        sViewIdIndexMap.put(R.id.espa_fragment_home_player_controls, 5);
        sViewIdIndexMap.put(R.id.tv_status_message_top, 6);
        sViewIdIndexMap.put(R.id.tv_status_message, 7);
        sViewIdIndexMap.put(R.id.ln_event_info, 8);
        sViewIdIndexMap.put(R.id.tv_event_title, 9);
        sViewIdIndexMap.put(R.id.tv_event_time, 10);
        sViewIdIndexMap.put(R.id.cl_below_player, 11);
        sViewIdIndexMap.put(R.id.webViewFreeText, 12);
        sViewIdIndexMap.put(R.id.viewFreeTextShadow, 13);
        sViewIdIndexMap.put(R.id.llFreeTextState, 14);
        sViewIdIndexMap.put(R.id.imgFreeTextState, 15);
        sViewIdIndexMap.put(R.id.btn_collapse_bottom_sheet, 16);
        sViewIdIndexMap.put(R.id.espa_chat_view, 17);
        sViewIdIndexMap.put(R.id.cl_bottom_sheet, 18);
        sViewIdIndexMap.put(R.id.eventInfoBottomSheetView, 19);
    }
}
