// Plain stand-in for the ExoPlayer fork's class Cue (under its obfuscated name; the class is com.google.android.exoplayer2.text.Cue) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.z0;

import com.google.android.exoplayer2.text.Cue;

public class b extends Cue {

    public b(CharSequence text) {
        super(text);
    }
}
