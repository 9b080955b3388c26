// Plain stand-in for the ExoPlayer fork's class BaseTrackSelection (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.a1;

import h.g.a.b.a0;
import h.g.a.b.y0.j0;
import h.g.a.b.y0.m0.l_2;
import java.util.Arrays;
import java.util.List;

public abstract class a implements d {

    public final j0 a;
    public final int b_4;
    public final int[] c;
    public final a0[] d_3;

    /** The selection's tracks are held highest bitrate first, as the SDK's selections expect. */
    public a(j0 group, int... tracks) {
        this.a = group;
        this.b_4 = tracks.length;
        Integer[] order = new Integer[b_4];
        for (int n = 0; n < b_4; n++) {
            order[n] = tracks[n];
        }
        Arrays.sort(order, (x, y) -> Integer.compare(group.c[y].e, group.c[x].e));
        this.c = new int[b_4];
        this.d_3 = new a0[b_4];
        for (int n = 0; n < b_4; n++) {
            c[n] = order[n];
            d_3[n] = group.c[order[n]];
        }
    }

    @Override
    public void e() {
    }

    @Override
    public void g() {
    }

    @Override
    public int h(long playbackPositionUs, List<? extends l_2> queue) {
        return queue.size();
    }

    @Override
    public a0 d(int index) {
        return d_3[index];
    }

    @Override
    public int length() {
        return c.length;
    }

    @Override
    public a0 l() {
        return d_3[b()];
    }

    @Override
    public void p() {
    }

    /** Index of the format in this selection, or -1. */
    public int i(a0 format) {
        for (int n = 0; n < b_4; n++) {
            if (d_3[n] == format) {
                return n;
            }
        }
        return -1;
    }

    /** Plain: no track is ever blacklisted. */
    public boolean r(int index, long nowMs) {
        return false;
    }
}
