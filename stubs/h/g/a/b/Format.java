// Plain stand-in for the ExoPlayer fork's class Format (under its second name; the class is h.g.a.b.a0) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public class Format extends a0 {

    /** a0.e under its readable name. */
    public final int bitrate;

    public Format(a0 format) {
        this.bitrate = format.e;
    }
}
