// Plain stand-in for the ExoPlayer fork's class ExoMediaCrypto (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.t0;

public interface f_2 {

}
