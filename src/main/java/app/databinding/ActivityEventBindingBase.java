/*
 * Abstract binding base for the activity_event layout. ActivityEventBinding maps the inflated
 * views and passes them in, and this class keeps final references to the drawer, close image, menu
 * list and version text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityEventBindingBase extends ViewDataBinding {

    public final DrawerLayout navMain;
    public final ImageView imgClose;
    public final RecyclerView recyclerViewMenu;
    public final TextView tvVersion;

    public ActivityEventBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clToolbar,
            DrawerLayout navMain,
            ImageView imgClose,
            FragmentContainerView navMainContainer,
            RecyclerView recyclerViewMenu,
            TextView tvVersion) {
        // ViewDataBinding is built first and the fields after it; ActivityEventBinding calls
        // navMain.setTag as soon as this returns, so navMain must be set here.
        super(_bindingComponent, _root, _localFieldCount);
        this.navMain = navMain;
        this.imgClose = imgClose;
        this.recyclerViewMenu = recyclerViewMenu;
        this.tvVersion = tvVersion;
    }

}
