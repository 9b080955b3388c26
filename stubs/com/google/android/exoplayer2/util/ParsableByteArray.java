// Plain stand-in for the ExoPlayer fork's class ParsableByteArray (under its real name; a h.g.a.b.d1.q) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.util;

import h.g.a.b.d1.q;

public final class ParsableByteArray extends q {

    public byte[] data = new byte[0];

    public ParsableByteArray() {
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.a = data;
        this.c = limit;
        this.b = 0;
    }

    public int bytesLeft() {
        return c - b;
    }

    public int getPosition() {
        return b;
    }

    public void skipBytes(int bytes) {
        b += bytes;
    }

    public int readInt() {
        return (data[b++] & 0xFF) << 24 | (data[b++] & 0xFF) << 16 | (data[b++] & 0xFF) << 8 | (data[b++] & 0xFF);
    }
}
