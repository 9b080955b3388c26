package player.core;

/**
 * A Runnable, so the call can be posted. It hands the stored sample to each video listener's
 * onVideoEnabled.
 */
public class VideoEnabledNotifier implements Runnable {

    public final h.g.a.b.s0.d sample;

    public final PlayerListeners owner;


    public VideoEnabledNotifier(PlayerListeners owner, h.g.a.b.s0.d sample) {
        this.owner = owner;
        this.sample = sample;
    }

    @Override
    public void run() {
        for (VideoRendererListener l : owner.videoListeners) {
            l.onVideoEnabled(sample);
        }

    }

}
