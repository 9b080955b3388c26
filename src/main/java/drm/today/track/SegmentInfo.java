/*
 * Records per-segment measurements (size, buffer range, bitrate, timing, sequence position and
 * state flags) and can be passed through a Parcel. Only the fields written by writeToParcel
 * survive that trip; the thumbnail fields come back at their Java defaults.
 */
package drm.today.track;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.a0;

public class SegmentInfo
        implements Parcelable {
    /**
     * Parcelable requires this static CREATOR; createFromParcel hands the parcel to the reading
     * constructor and newArray allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<SegmentInfo> CREATOR = new Parcelable.Creator<SegmentInfo>() {
        public SegmentInfo createFromParcel(Parcel source) {
            return new SegmentInfo(source);
        }

        public SegmentInfo[] newArray(int size) {
            return new SegmentInfo[size];
        }
    };
    public int width;
    public int height;
    public long bufferStartUs;
    public long bufferEndUs;
    public int bitrate;
    public long durationUs;
    public String uri;
    public long offsetUs;
    public int sequenceNumber;
    public int sizeBytes;
    public int segmentCount;
    public boolean failed;
    public long startPositionUs;
    public boolean enabled;
    public boolean isLast;
    /** Thumbnail tracks (not parcelled): period id, start time, first segment number, segment duration in s, tile grid. */
    public String periodId;
    public long startTimeMs;
    public long startNumber;
    public long segmentDuration;
    public int columns;
    public int rows;

    /**
     * New instances start enabled and not failed; the numeric fields start at 0 and uri at null.
     */
    public SegmentInfo() {
        this.enabled = true;
        this.failed = false;
    }

    /**
     * Copies the format's o, p and e into width, height and bitrate; everything else keeps its
     * default.
     */
    public SegmentInfo(a0 format) {
        this.enabled = true;
        this.failed = false;
        this.width = format.o;
        this.height = format.p;
        this.bitrate = format.e;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that the Parcel constructor reads back one for one, so a field added
     * here must be read at the same position there. Booleans go out as one byte, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startPositionUs);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.bufferStartUs);
        dest.writeLong(this.bufferEndUs);
        dest.writeInt(this.bitrate);
        dest.writeLong(this.durationUs);
        dest.writeString(this.uri);
        dest.writeLong(this.offsetUs);
        dest.writeInt(this.sequenceNumber);
        dest.writeInt(this.sizeBytes);
        dest.writeInt(this.segmentCount);
        dest.writeByte(this.enabled ? (byte) 1 : 0);
        dest.writeByte(this.failed ? (byte) 1 : 0);
        dest.writeByte(this.isLast ? (byte) 1 : 0);
    }

    /**
     * Reads in writeToParcel's order; the enabled and failed values read here replace the defaults
     * set just above, and any non-zero byte counts as true.
     */
    public SegmentInfo(Parcel in) {
        this.enabled = true;
        this.failed = false;
        this.startPositionUs = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bufferStartUs = in.readLong();
        this.bufferEndUs = in.readLong();
        this.bitrate = in.readInt();
        this.durationUs = in.readLong();
        this.uri = in.readString();
        this.offsetUs = in.readLong();
        this.sequenceNumber = in.readInt();
        this.sizeBytes = in.readInt();
        this.segmentCount = in.readInt();
        this.enabled = in.readByte() != 0;
        this.failed = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }
}
