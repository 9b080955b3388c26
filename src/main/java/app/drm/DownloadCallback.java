package app.drm;

import com.branovex.android.player.exceptions.DownloadException;

/**
 * Told of a download's progress: when it starts, fails and completes, and when playback is paused
 * and resumed while it runs.
 */
public interface DownloadCallback {

    void onStarted();

    void onError(int category, int code, DownloadException error);

    void onCompleted();

    default void onPlaybackPaused() {
    }

    default void onPlaybackResumed() {
    }
}
