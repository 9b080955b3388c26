// Plain stand-in for the ExoPlayer fork's class StreamVolumeManager (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public class r {

    public Object d;
    public float h_4 = 1f;

    public void a() {
    }
}
