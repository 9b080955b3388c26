// Plain stand-in for the ExoPlayer fork's class ExoPlayer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public interface w extends i0 {

    void a(int value);

    j0 b(k0 target);
}
