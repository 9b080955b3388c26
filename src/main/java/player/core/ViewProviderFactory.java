/*
 * Factory for view providers that create views for a PlayerView. ViewProviderBase creates its view
 * once and caches it, then on each createViews call sets the view's id and configures it again; if
 * creation yields null it logs a warning and returns an empty list.
 */
package player.core;

import android.view.View;

import com.branovex.android.player.PlayerView;
import app.log.Logger2;

import java.util.Collection;
import java.util.Collections;

public interface ViewProviderFactory {

    abstract class ViewProviderBase<ViewType extends View> implements ViewProvider {
        public ViewType view;


        public abstract void configureView(PlayerView playerView, ViewType viewtype);


        public abstract ViewType createView(PlayerView playerView);

        @Override

        public Collection<? extends View> createViews(PlayerView playerView) {
            // While createView keeps returning null, creation is retried on each later call.
            if (this.view == null) {
                this.view = createView(playerView);
            }
            ViewType viewtype = this.view;
            if (viewtype == null) {
                String name = getClass().getSimpleName();
                StringBuilder builder = new StringBuilder("Could not create ");
                // The warning names the class's first type parameter if it declares one, else just
                // view, so a subclass Foo<T> logs Could not create T.
                builder.append(getClass().getTypeParameters().length > 0 ? getClass().getTypeParameters()[0].getName() : "view");

                Logger2.warn(name, builder.toString());

                return Collections.emptyList();
            }
            viewtype.setId(getResourceId());
            configureView(playerView, this.view);
            return Collections.singletonList(this.view);
        }

        @Override

        public Class id() {
            // The provider's own class serves as its identity.
            return getClass();
        }

        public abstract int getResourceId();
    }

    interface ViewProvider {

        int getViewId();

        Collection<? extends View> createViews(PlayerView playerView);


        Class id();
    }

    ViewProvider create();
}
