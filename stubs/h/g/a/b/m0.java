// Plain stand-in for the ExoPlayer fork's class RendererConfiguration (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

public final class m0 {

    public static final m0 a = new m0(0);

    public final int b;

    public m0(int tunnelingAudioSessionId) {
        this.b = tunnelingAudioSessionId;
    }
}
