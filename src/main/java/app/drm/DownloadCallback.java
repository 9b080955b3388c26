package app.drm;

import com.branovex.android.player.exceptions.DownloadException;

/**
 * Told of a licence download's progress: when its keys are loaded (onStarted), when it fails, and
 * when the keys' statuses change (onCompleted).
 */
public interface DownloadCallback {

    void onStarted();

    void onError(int category, int code, DownloadException error);

    void onCompleted();
}
