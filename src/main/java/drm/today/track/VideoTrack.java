/*
 * Wraps one player format as a video track, copying its size, bitrate, frame rate and DRM init
 * data into final fields when it is constructed. Sorting goes through compareTo. Equality and
 * hashing add the group and track indices to the inherited identity. The parcel holds only the
 * format, the identity and index fields and the DRM fields; the copied values are recomputed from
 * the format when it is read.
 */
package drm.today.track;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import app.drm.DrmType;
import app.drm.KeyStatus;
import h.g.a.b.a0;

/**
 * A video quality a stream offers: its format (size, bitrate, frame rate, DRM init data), where it
 * sits in the track groups and the state of its key. Tracks sort highest bitrate first, then largest
 * first: the order of a track selection's formats, whose indices name them.
 */
public class VideoTrack extends TrackIdentity implements Comparable<VideoTrack>, Parcelable {

    public final a0 format;
    public final int width;
    public final int height;
    public final int bitrate;
    public final float frameRate;
    public final h.g.a.b.t0.c_2 drmInitData;
    /**
     * These start at -1 until whoever builds the track sets them.
     */
    public int groupIndex = -1;
    public int trackIndex = -1;
    public int position = -1;
    public DrmType drmType;
    public KeyStatus keyStatus;

    public VideoTrack(a0 format) {
        this.format = format;
        this.width = format.o;
        this.height = format.p;
        this.bitrate = format.e;
        this.frameRate = format.q;
        this.drmInitData = format.l;
    }

    public a0 getFormat() {
        return format;
    }

    /** The label shown for the track, e.g. "720p (2.5 Mbps)", or its height alone without a bitrate. */
    public String getLabel() {
        if (bitrate <= 0) {
            return height + "p";
        }
        return String.format(Locale.ENGLISH, "%dp (%.1f Mbps)", height, bitrate / 1000000.0);
    }

    @Override
    public int compareTo(VideoTrack other) {
        // Other's value comes first, so the order is descending. For example, 1920x1080 and
        // 1280x720 both at 3000000 bps tie on bitrate; 2073600 pixels beats 921600, so the 1080p
        // track sorts first.
        if (bitrate != other.bitrate) {
            return Integer.compare(other.bitrate, bitrate);
        }
        return Integer.compare(other.width * other.height, width * height);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        VideoTrack that = (VideoTrack) obj;
        return groupIndex == that.groupIndex && trackIndex == that.trackIndex && width == that.width
                && height == that.height && bitrate == that.bitrate;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal tracks hash alike. Because
        // groupIndex and trackIndex can change, set them before the track becomes a hash set
        // member or map key.
        return 31 * (31 * (31 * super.hashCode() + groupIndex) + trackIndex) + bitrate;
    }

    @Override
    public String toString() {
        return "VideoTrack{" + width + "x" + height + "@" + bitrate + ", group=" + groupIndex + ", track=" + trackIndex + '}';
    }

    public VideoTrack(Parcel in) {
        // Reads in writeToParcel's order. Width, height, bitrate, frame rate and DRM init data are
        // not in the parcel; the delegated constructor recomputes them from the format.
        this(in.<a0>readParcelable(a0.class.getClassLoader()));
        trackId = in.readInt();
        streamIndex = in.readInt();
        representationIndex = in.readInt();
        groupIndex = in.readInt();
        trackIndex = in.readInt();
        position = in.readInt();
        String type = in.readString();
        // Both enums travel as their names, with null meaning unset, to match the nullable writes
        // in writeToParcel.
        drmType = type != null ? DrmType.valueOf(type) : null;
        String status = in.readString();
        keyStatus = status != null ? KeyStatus.valueOf(status) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(format, flags);
        dest.writeInt(trackId);
        dest.writeInt(streamIndex);
        dest.writeInt(representationIndex);
        dest.writeInt(groupIndex);
        dest.writeInt(trackIndex);
        dest.writeInt(position);
        dest.writeString(drmType != null ? drmType.name() : null);
        dest.writeString(keyStatus != null ? keyStatus.name() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTrack> CREATOR = new Creator<VideoTrack>() {
        @Override
        public VideoTrack createFromParcel(Parcel in) {
            return new VideoTrack(in);
        }

        @Override
        public VideoTrack[] newArray(int size) {
            return new VideoTrack[size];
        }
    };
}
