// Plain stand-in for the ExoPlayer fork's class PlaybackInfo (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public final class g0 {

}
