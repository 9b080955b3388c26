/*
 * Abstract base that holds the title text view and the bound menu item for a menu title binding; a
 * subclass supplies setMenuItem and the rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.symetix.streaming.core.model.entity.MenuItem;

public abstract class MenuTitleBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int sLayoutId = 0;
    public MenuTitleBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
    public final TextView titleText;

    public MenuItem mMenuItem;
    public abstract void setMenuItem(MenuItem MenuItem);

}
