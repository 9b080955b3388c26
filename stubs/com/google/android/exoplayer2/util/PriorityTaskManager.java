// Plain stand-in for the ExoPlayer fork's class PriorityTaskManager (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.util;

import java.util.Collections;
import java.util.PriorityQueue;

public final class PriorityTaskManager {

    public final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());

    /** add. */
    public void a(int priority) {
        synchronized (queue) {
            queue.add(priority);
        }
    }
}
