/*
 * Runnable that passes the stored counters to onVideoDisabled on every listener in the player's
 * videoListeners list, in list order, each time it runs.
 */
package player.core;

public class VideoDisabledNotifier implements Runnable {
   public final PlayerListeners player;
   public final h.g.a.b.s0.d decoderCounters;

   public VideoDisabledNotifier(PlayerListeners playerListeners, h.g.a.b.s0.d counters) {
      this.player = playerListeners;
      this.decoderCounters = counters;
   }

   @Override
   public void run() {
      for (VideoRendererListener listener : this.player.videoListeners) {
         listener.onVideoDisabled(this.decoderCounters);
      }
   }
}
