/*
 * Contract for showing the thumbnail at a playback position, reporting through a ProviderCallback.
 */
package thumbnail.view;

public interface ThumbnailProvider {
    interface ProviderCallback {
    }
    void showThumbnail(long position, ProviderCallback callback);
}
