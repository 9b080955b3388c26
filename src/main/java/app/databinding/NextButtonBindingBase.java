/*
 * Abstract base for the next-button row binding. It holds the bound menu item and the slide-menu
 * listener that the row passes on clicks; a subclass provides both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.symetix.streaming.core.model.entity.MenuItem;

public abstract class NextButtonBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int sLayoutId = 0;
    public NextButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgNext) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public MenuItem mMenuItem;
    public abstract void setMenuItem(MenuItem MenuItem);
    public app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener mHandler;
    public abstract void setHandler(app.ui.slidemenu.SlideMenuAdapter.OnSlideMenuListener Handler);

}
