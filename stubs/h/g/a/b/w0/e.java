// Plain stand-in for the ExoPlayer fork's class MetadataOutput (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.w0;

public interface e {

    void a(a metadata);
}
