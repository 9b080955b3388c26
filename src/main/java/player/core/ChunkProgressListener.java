/*
 * Captures a position, duration and buffered position, and when a(chunk) is called passes them to
 * a(...) on the chunk after casting it to h.g.a.b.c1.d.a.
 */
package player.core;

public class ChunkProgressListener implements h.g.a.b.d1.i_2.a {

    public final AbrBandwidthMeter listener;
    public final long position;
    public final long duration;
    public final long bufferedPosition;

    public ChunkProgressListener(AbrBandwidthMeter sampleCollectionLoadListener, long position, long duration, long bufferedPosition) {
        this.listener = sampleCollectionLoadListener;
        this.position = position;
        this.duration = duration;
        this.bufferedPosition = bufferedPosition;
    }

    /**
     * A chunk of any other type throws ClassCastException.
     */
    @Override
    public void a(Object chunk) {
        // hand the sample to the dispatched bandwidth listener
        ((h.g.a.b.c1.d.a) chunk).a((int) position, duration, bufferedPosition);
    }
}
