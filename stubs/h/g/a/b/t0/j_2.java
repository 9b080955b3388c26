// Plain stand-in for the ExoPlayer fork's class ExoMediaDrm.OnKeyStatusChangeListener (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public interface j_2<T extends f_2> {

}
