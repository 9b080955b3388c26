// Plain stand-in for the ExoPlayer fork's class LoadControl (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public interface c0 {

}
