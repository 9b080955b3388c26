/*
 * Holds an immutable description of an external subtitle or thumbnail track: its url, label, time
 * span, duration, flags, language, codec and an extra string. Instances compare and hash by value
 * over all ten fields. They travel through a Parcel, with the type enum written as a Serializable.
 */
package drm.today.track;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.d1.z;

public class TextTrackDescriptor
        implements Parcelable {
    /**
     * Required by Parcelable; createFromParcel delegates to the reading constructor.
     */
    public static final Creator<TextTrackDescriptor> CREATOR = new Creator<TextTrackDescriptor>() {
        public TextTrackDescriptor createFromParcel(Parcel source) {
            return new TextTrackDescriptor(source);
        }

        public TextTrackDescriptor[] newArray(int size) {
            return new TextTrackDescriptor[size];
        }
    };
    public final TextTrackType type;
    public final String url;
    public final String label;
    public final long startUs;
    public final long endUs;
    public final long durationMs;
    public final int flags;
    public final String language;
    public final String codec;
    public final String extra;

    public TextTrackDescriptor(TextTrackType type, String url, String label, long startUs, long endUs, long durationMs, int flags, String language, String codec, String extra2) {
        // A null url is rejected before any field is assigned; the other arguments are not
        // checked.
        if (url == null) {
            throw new IllegalArgumentException("Url can't be null");
        }
        this.type = type;
        this.url = url;
        this.label = label;
        this.startUs = startUs;
        this.endUs = endUs;
        this.durationMs = durationMs;
        this.flags = flags;
        this.language = language;
        this.codec = codec;
        this.extra = extra2;
    }

    public boolean equals(Object obj) {
        // Requires the exact class, so a subclass instance never equals a TextTrackDescriptor; the
        // five strings go through z.a and the rest through ==.
        if (this == obj) {
            return true;
        }
        if (obj == null || TextTrackDescriptor.class != obj.getClass()) {
            return false;
        }
        TextTrackDescriptor that = (TextTrackDescriptor) obj;
        return this.type == that.type && z.a(this.url, that.url) && z.a(this.label, that.label) && this.startUs == that.startUs && this.endUs == that.endUs && this.durationMs == that.durationMs && this.flags == that.flags && z.a(this.language, that.language) && z.a(this.codec, that.codec) && z.a(this.extra, that.extra);
    }

    public int hashCode() {
        // Folds the type's ordinal, the strings (null adding 0), the three longs and flags with
        // factor 31, in the same order that equals compares them.
        int result = 0;
        int i = 31 * result;
        int i2 = Integer.valueOf(this.type.ordinal()).hashCode();
        int result2 = (i + i2) * 31;
        int hashCode = this.url != null ? this.url.hashCode() : 0;
        int result3 = (result2 + hashCode) * 31;
        int hashCode2 = this.label != null ? this.label.hashCode() : 0;
        int result4 = (result3 + hashCode2) * 31;
        // Each long is folded as (int)(v ^ (v >>> 32)), the same as Long.hashCode; for v = 1L <<
        // 32 that gives 1.
        result4 = (result4 + (int) (this.startUs ^ (this.startUs >>> 32))) * 31;
        result4 = (result4 + (int) (this.endUs ^ (this.endUs >>> 32))) * 31;
        result4 = (result4 + (int) (this.durationMs ^ (this.durationMs >>> 32))) * 31;
        result4 = (result4 + this.flags) * 31;
        result4 = (result4 + (this.language != null ? this.language.hashCode() : 0)) * 31;
        result4 = (result4 + (this.codec != null ? this.codec.hashCode() : 0)) * 31;
        return result4 + (this.extra != null ? this.extra.hashCode() : 0);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags2) {
        // The enum goes through writeSerializable and the rest follow in a fixed order; the
        // reading constructor must mirror this order exactly.
        dest.writeSerializable(this.type);
        dest.writeString(this.url);
        dest.writeString(this.label);
        dest.writeLong(this.startUs);
        dest.writeLong(this.endUs);
        dest.writeLong(this.durationMs);
        dest.writeInt(this.flags);
        dest.writeString(this.language);
        dest.writeString(this.codec);
        dest.writeString(this.extra);
    }

    public TextTrackDescriptor(Parcel in) {
        // readSerializable returns Object, hence the cast back to TextTrackType.
        this.type = (TextTrackType) in.readSerializable();
        this.url = in.readString();
        this.label = in.readString();
        this.startUs = in.readLong();
        this.endUs = in.readLong();
        this.durationMs = in.readLong();
        this.flags = in.readInt();
        this.language = in.readString();
        this.codec = in.readString();
        this.extra = in.readString();
    }

    /**
     * hashCode uses the ordinal, so reordering these constants changes hash values.
     */
    public enum TextTrackType {
        SUBTITLE,
        THUMBNAIL
    }
}
