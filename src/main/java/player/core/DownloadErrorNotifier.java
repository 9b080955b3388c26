/*
 * Runnable that captures one download error (category, code and exception) at construction and,
 * when run, passes it to each callback in the listeners' readyListeners collection, so delivery
 * can happen later wherever the runnable is executed.
 */
package player.core;

import app.drm.DownloadCallback;
import com.branovex.android.player.exceptions.DownloadException;

public class DownloadErrorNotifier implements Runnable {
    public final PlayerListeners player;
    public final int category;
    public final int code;
    public final DownloadException error;

    public DownloadErrorNotifier(PlayerListeners playerListeners, int category, int code, DownloadException error) {
        this.player = playerListeners;
        this.category = category;
        this.code = code;
        this.error = error;
    }

    @Override
    public void run() {

        for (DownloadCallback callback : this.player.readyListeners) {
            callback.onError(this.category, this.code, this.error);
        }
    }
}
