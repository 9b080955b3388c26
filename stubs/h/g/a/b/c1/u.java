// Plain stand-in for the ExoPlayer fork's class TransferListener (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

public interface u {

    void a(f_2 source, h_2 dataSpec, boolean isNetwork);

    void b(f_2 source, h_2 dataSpec, boolean isNetwork);

    void g(f_2 source, h_2 dataSpec, boolean isNetwork, int bytesTransferred);

    void i(f_2 source, h_2 dataSpec, boolean isNetwork);
}
