// Plain stand-in for the ExoPlayer fork's class EventMessage (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.w0.g;

import android.os.Parcel;

public final class a implements h.g.a.b.w0.a.b {

    public final String c;
    public final String d;
    public final long e;
    public final long f;
    public final byte[] g;

    public a(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.c = schemeIdUri;
        this.d = value;
        this.e = durationMs;
        this.f = id;
        this.g = messageData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
        dest.writeString(d);
        dest.writeLong(e);
        dest.writeLong(f);
        dest.writeByteArray(g);
    }
}
