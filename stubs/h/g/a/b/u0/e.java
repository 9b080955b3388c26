// Plain stand-in for the ExoPlayer fork's class DefaultExtractorsFactory (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.u0;

public final class e {

}
