/*
 * An abstract ViewProviderBase for views of type T that adds no members of its own.
 */
package ui.view;

import android.view.View;

import player.core.ViewProviderFactory;

public abstract class ViewBinder<T extends View> extends ViewProviderFactory.ViewProviderBase<T> {
}
