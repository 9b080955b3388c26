/*
 * Runnable that passes the stored Surface to onVideoSurfaceChanged on every listener in the
 * player's videoListeners list, in list order, each time it runs.
 */
package player.core;

import android.view.Surface;

public class VideoSurfaceNotifier implements Runnable {
   public final PlayerListeners player;
   public final Surface surface;

   public VideoSurfaceNotifier(PlayerListeners player, Surface surface) {
      this.player = player;
      this.surface = surface;
   }

   @Override
   public void run() {
      for (VideoRendererListener listener : this.player.videoListeners) {
         listener.onVideoSurfaceChanged(this.surface);
      }
   }
}
