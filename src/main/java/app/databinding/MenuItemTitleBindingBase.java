/*
 * Abstract base for a menu item title binding. It holds the title text view, the bound menu item
 * and the slide-menu listener, and leaves the setters that mark bits and schedule a rebind to a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.symetix.streaming.core.model.entity.MenuItem;

public abstract class MenuItemTitleBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int sLayoutId = 0;
    public MenuItemTitleBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = tvTitle;
    }
    public final TextView titleText;

    public MenuItem mMenuItem;
    public abstract void setMenuItem(MenuItem MenuItem);
    public app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener mHandler;
    public abstract void setHandler(app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener Handler);

}
