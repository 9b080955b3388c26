// Plain stand-in for the ExoPlayer fork's class Renderer (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public interface k0 {

    h.g.a.b.y0.e0 r();

    int z();
}
