/*
 * Runnable that passes the captured values to onSpeedUpdate on the load control's
 * speedChangeListener; the value stored as allowSpeedUp arrives as isFastEnough.
 */
package player.core;

public class SpeedChangeNotifier implements Runnable {
    public final BranovexLoadControl renderer;
    public final float speed;
    public final boolean allowSeek;
    public final boolean allowSpeedUp;

    public SpeedChangeNotifier(BranovexLoadControl renderer, boolean allowSpeedUp, boolean allowSeek, float speed) {
        this.renderer = renderer;
        this.allowSpeedUp = allowSpeedUp;
        this.allowSeek = allowSeek;
        this.speed = speed;
    }

    @Override
    public void run() {
        renderer.speedChangeListener.onSpeedUpdate(allowSpeedUp, allowSeek, speed);
    }
}
