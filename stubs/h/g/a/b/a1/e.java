// Plain stand-in for the ExoPlayer fork's class TrackSelectionArray (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

public final class e {

    public final int a;
    public final d[] b;

    public e(d... selections) {
        this.b = selections;
        this.a = selections.length;
    }

    public d[] a() {
        return b.clone();
    }
}
