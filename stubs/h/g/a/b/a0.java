// Plain stand-in for the ExoPlayer fork's class Format (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the public class, which compares formats field by field in equals and hashCode, two of
 * these are equal only when they are the same object.
 */
public class a0 implements Parcelable {

    public String a_4;
    public String b;
    public int c;
    public int d;
    public int e = -1;
    public String f;
    public h.g.a.b.w0.a g;
    public String h_4;
    public String i;
    public int j = -1;
    public List<byte[]> k = Collections.emptyList();
    public h.g.a.b.t0.c_2 l;
    public long m = Long.MAX_VALUE;
    public int o = -1;
    public int p = -1;
    public float q = -1f;
    public int r;
    public int s = -1;
    public int t = -1;
    public int u = -1;
    public float v = 1f;
    public h.g.a.b.e1.i_2 x;
    public int y = -1;
    public int z_2 = -1;
    public String D;
    public int E = -1;

    public a0() {
    }

    /** Container format: id, label, container and sample MIME types, codecs, bitrate, selection and role flags, language. */
    public static a0 m(String id, String label, String containerMimeType, String sampleMimeType, String codecs,
            int bitrate, int selectionFlags, int roleFlags, String language) {
        a0 format = new a0();
        format.a_4 = id;
        format.b = label;
        format.h_4 = containerMimeType;
        format.i = sampleMimeType;
        format.f = codecs;
        format.e = bitrate;
        format.c = selectionFlags;
        format.d = roleFlags;
        format.D = language;
        return format;
    }

    /** Text sample format: id, sample MIME type, codecs, bitrate, selection flags, language, accessibility channel, DRM data, subsample offset, initialisation data. */
    public static a0 u(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags, String language,
            int accessibilityChannel, h.g.a.b.t0.c_2 drmInitData, long subsampleOffsetUs, List<byte[]> initializationData) {
        a0 format = new a0();
        format.a_4 = id;
        format.i = sampleMimeType;
        format.f = codecs;
        format.e = bitrate;
        format.c = selectionFlags;
        format.D = language;
        format.E = accessibilityChannel;
        format.l = drmInitData;
        format.m = subsampleOffsetUs;
        format.k = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        return format;
    }

    /** Video sample format: id, sample MIME type, codecs, bitrate, max input size, size, frame rate, initialisation data, rotation, pixel ratio, DRM data. */
    public static a0 x(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int width, int height,
            float frameRate, List<byte[]> initializationData, int rotationDegrees, float pixelWidthHeightRatio,
            h.g.a.b.t0.c_2 drmInitData) {
        a0 format = new a0();
        format.a_4 = id;
        format.i = sampleMimeType;
        format.f = codecs;
        format.e = bitrate;
        format.j = maxInputSize;
        format.o = width;
        format.p = height;
        format.q = frameRate;
        format.k = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        // Stored as given, so -1 stays -1; the public class turns an unset rotation into 0 and an
        // unset pixel ratio into 1.
        format.r = rotationDegrees;
        format.v = pixelWidthHeightRatio;
        format.l = drmInitData;
        return format;
    }

    /** A copy with the given DRM data and metadata. */
    public a0 b(h.g.a.b.t0.c_2 drmInitData, h.g.a.b.w0.a metadata) {
        a0 copy = copy();
        copy.l = drmInitData;
        copy.g = metadata;
        return copy;
    }

    /** width * height, or -1 when either is unknown. */
    public int z() {
        return o == -1 || p == -1 ? -1 : o * p;
    }

    public static final Parcelable.Creator<a0> CREATOR = new Parcelable.Creator<a0>() {
        @Override
        public a0 createFromParcel(Parcel in) {
            // DRM data, metadata and colour info stay null here, where the public class reads them
            // back from the parcel.
            a0 format = new a0();
            format.a_4 = in.readString();
            format.b = in.readString();
            format.c = in.readInt();
            format.d = in.readInt();
            format.e = in.readInt();
            format.f = in.readString();
            format.h_4 = in.readString();
            format.i = in.readString();
            format.j = in.readInt();
            int initializationDataSize = in.readInt();
            List<byte[]> initializationData = new ArrayList<>(initializationDataSize);
            for (int n = 0; n < initializationDataSize; n++) {
                initializationData.add(in.createByteArray());
            }
            format.k = initializationData;
            format.m = in.readLong();
            format.o = in.readInt();
            format.p = in.readInt();
            format.q = in.readFloat();
            format.r = in.readInt();
            format.s = in.readInt();
            format.t = in.readInt();
            format.u = in.readInt();
            format.v = in.readFloat();
            format.y = in.readInt();
            format.z_2 = in.readInt();
            format.D = in.readString();
            format.E = in.readInt();
            return format;
        }

        @Override
        public a0[] newArray(int size) {
            return new a0[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the plain fields; DRM data, metadata and colour info are not kept. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a_4);
        dest.writeString(b);
        dest.writeInt(c);
        dest.writeInt(d);
        dest.writeInt(e);
        dest.writeString(f);
        dest.writeString(h_4);
        dest.writeString(i);
        dest.writeInt(j);
        dest.writeInt(k.size());
        for (byte[] data : k) {
            dest.writeByteArray(data);
        }
        dest.writeLong(m);
        dest.writeInt(o);
        dest.writeInt(p);
        dest.writeFloat(q);
        dest.writeInt(r);
        dest.writeInt(s);
        dest.writeInt(t);
        dest.writeInt(u);
        dest.writeFloat(v);
        dest.writeInt(y);
        dest.writeInt(z_2);
        dest.writeString(D);
        dest.writeInt(E);
    }

    protected a0 copy() {
        a0 copy = new a0();
        copy.a_4 = a_4; copy.b = b; copy.c = c; copy.d = d; copy.e = e; copy.f = f; copy.g = g; copy.h_4 = h_4;
        copy.i = i; copy.j = j; copy.k = k; copy.l = l; copy.m = m; copy.o = o; copy.p = p; copy.q = q; copy.r = r;
        copy.s = s; copy.t = t; copy.u = u; copy.v = v; copy.x = x; copy.y = y; copy.z_2 = z_2; copy.D = D; copy.E = E;
        return copy;
    }
}
