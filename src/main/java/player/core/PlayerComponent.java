/*
 * PlayerComponent is a factory that creates one ComponentListener per PlayerController. Each
 * listener receives attach, restore and configure calls and names itself by the Class from id(),
 * which lookups in controller.components compare.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.os.Bundle;

/**
 * Creates a component for a <code>PlayerController</code>.
 */
public interface PlayerComponent {

    ComponentListener createComponent(PlayerController controller);
    interface ComponentUpdater {
        void onUpdate(PlayerController controller);
    }

    interface ComponentListener {
        void onAttach(PlayerController controller);
        void onRestore(PlayerController controller, Bundle bundle);
        void onConfigure(PlayerController controller, PlayerConfig config);
        /**
         * Lookups compare this with equals, so it must be stable for the component's lifetime.
         */
        Class id();
    }
    interface ComponentCallbacks extends ComponentListener, ComponentUpdater { }
}
