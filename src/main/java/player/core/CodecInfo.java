package player.core;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.d1.z;

/**
 * A preferred codec for one stream type: type is "video", "audio" or a MIME type, codec the
 * codec name to prefer for it, or null to drop a preference set before.
 */
public class CodecInfo implements Parcelable {

    public final String type;

    public final String codec;

    public CodecInfo(String type, String codec) {
        this.type = type;
        this.codec = codec;
    }

    protected CodecInfo(Parcel in) {
        type = in.readString();
        codec = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CodecInfo that = (CodecInfo) o;
        return z.a(type, that.type) && z.a(codec, that.codec);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        return 31 * result + (codec != null ? codec.hashCode() : 0);
    }

    public static final Creator<CodecInfo> CREATOR = new Creator<CodecInfo>() {
        @Override
        public CodecInfo createFromParcel(Parcel source) {
            return new CodecInfo(source);
        }

        @Override
        public CodecInfo[] newArray(int size) {
            return new CodecInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(codec);
    }
}
