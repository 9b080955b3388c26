/*
 * Receives each non-empty list of cue entries that CuesListenerAdapter forwards.
 */
package player.core;

import java.util.List;

import h.g.a.b.w0.a.b;

public interface CuesListener {
    void onCuesChanged(List<b> cues);
}
