/*
 * Keeps a static, ordered registry of native library names, seeded with one default. loadLibraries
 * loads them once and then runs the post-load actions. Names registered after a successful load
 * are still added to the list but are never loaded, because loaded stays true.
 */
package player.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger2;

public class NativeLibraryLoader {

    public static final String TAG = "m";

    public static final List<String> DEFAULT_LIBRARIES = Collections.singletonList("gnustl_shared");

    public static final List<String> libraries = new ArrayList<>(DEFAULT_LIBRARIES);

    public static final List<PostLoadAction> postLoadActions = new ArrayList<>();

    public static boolean loaded = false;

    /**
     * When false, loadLibraries does nothing and loaded stays false.
     */
    public static boolean enabled = true;

    /**
     * Loads the registered native libraries once and then runs the post load actions.
     */
    public static void loadLibraries() {
        if (loaded || !enabled) {
            return;
        }
        // Iterates over a copy, so registrations made during loading do not disturb the loop.
        final List<String> libraries = new ArrayList<>(NativeLibraryLoader.libraries);

        // Load all the libraries
        for (String library: libraries) {
            Logger2.debug(TAG, "Loading library: " + library);
            // If a library is missing, System.loadLibrary throws UnsatisfiedLinkError. loaded then
            // stays false and no actions run, so a later call tries every library again.
            System.loadLibrary(library);
        }

        loaded = true;

        // Run actions when the libraries were loaded
        for (final PostLoadAction action: postLoadActions) {
            Logger2.debug(TAG, "Executing post load action: " + action);
            action.run();
        }
    }

    public static void registerLibrary(String library) {
        Logger2.debug(TAG, "Registering library:" + library);
        // Only a warning; the name is still added below but will never be loaded.
        if (loaded && !libraries.contains(library)) {
            Logger2.warn(TAG, "Libraries are already loaded, unable to add " + library);
        }
        if (!libraries.contains(library)) {
            libraries.add(library);
        }
    }

    public interface PostLoadAction {

        void run();
    }
}
