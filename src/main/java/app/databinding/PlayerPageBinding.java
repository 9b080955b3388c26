/*
 * Binds a player page layout with a header, a toolbar, scrollable content and a video player, and
 * sizes the player container from a video height. setVideoHeight stores the value, sets bit 0x1
 * and schedules a pass. executeBindings takes and clears the bits under the lock. When the height
 * bit or the initial bit 0x4 is set, it writes the height into the container's layout params.
 * Every other view is only looked up and handed to the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branovex.android.player.PlayerView;
import com.branovex.sdk.playerui.PlayerControllerProgressBar;

import jp.symetix.streaming.playermodule.core.view.widget.CustomPlayerControlView;
import jp.symetix.streaming.ui.widget.LockableScrollView;
import jp.symetix.viewerapp.R;

public class PlayerPageBinding extends PlayerPageBindingBase {
    public static final SparseIntArray sViewIdIndexMap;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PlayerPageBinding(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: 0 is the root layout, 1 is the player container found by tag, and 2
        // through 16 come from sViewIdIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sViewIdIndexMap));
    }

    private PlayerPageBinding(DataBindingComponent bindingComponent, View root, Object[] viewsToBind) {
        // Local field count 0 means nothing is observed, so after the first pass only
        // setVideoHeight triggers a rebind. The array indexes must match sViewIdIndexMap.
        super(bindingComponent, root, 0, (ConstraintLayout) viewsToBind[5], (ConstraintLayout) viewsToBind[2], (FrameLayout) viewsToBind[1], (ImageView) viewsToBind[12], (ImageView) viewsToBind[6], (ImageView) viewsToBind[3], (CustomPlayerControlView) viewsToBind[11], (PlayerControllerProgressBar) viewsToBind[10], (PlayerView) viewsToBind[9], (LockableScrollView) viewsToBind[4], (TextView) viewsToBind[13], (TextView) viewsToBind[8], (TextView) viewsToBind[7], (TextView) viewsToBind[14], (View) viewsToBind[16], (WebView) viewsToBind[15]);
        this.playerContainer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) viewsToBind[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // The initial bit 0x4 makes the first pass set the container height even before any
            // setVideoHeight call.
            this.mDirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setVideoHeight(java.lang.Integer VideoHeight) {
        this.videoHeight = VideoHeight;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(6);
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int JavaDataBinding = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.Integer videoHeight = this.videoHeight;
        // Mask 0x5 is the height bit plus the initial bit. A null height leaves 0, so a first pass
        // with no height set gives the container a height of 0.
        if (((dirtyFlags & 0x5L) != 0) && (videoHeight != null)) {
            JavaDataBinding = videoHeight.intValue();
        }
        if ((dirtyFlags & 0x5L) != 0) {
            View container = this.playerContainer;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = JavaDataBinding;
            // setLayoutParams is called so the changed height is applied on the next layout.
            container.setLayoutParams(layoutParams);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoHeight
        flag 2 (0x4L): null
    flag mapping end*/
    static {
        sViewIdIndexMap = new SparseIntArray();
        sViewIdIndexMap.put(R.id.clToolbar, 2);
        sViewIdIndexMap.put(R.id.imgMenu, 3);
        sViewIdIndexMap.put(R.id.scrollView, 4);
        sViewIdIndexMap.put(R.id.clHeader, 5);
        sViewIdIndexMap.put(R.id.imgLogo, 6);
        sViewIdIndexMap.put(R.id.tvLanguage, 7);
        sViewIdIndexMap.put(R.id.tvHeader, 8);
        sViewIdIndexMap.put(R.id.playerVideoView, 9);
        sViewIdIndexMap.put(R.id.playerProgressBar, 10);
        sViewIdIndexMap.put(R.id.playerControls, 11);
        sViewIdIndexMap.put(R.id.imgErrorBackground, 12);
        sViewIdIndexMap.put(R.id.tvErrorMessage, 13);
        sViewIdIndexMap.put(R.id.tvPlayerDescription, 14);
        sViewIdIndexMap.put(R.id.webViewBottom, 15);
        sViewIdIndexMap.put(R.id.view_shadow, 16);
    }
}
