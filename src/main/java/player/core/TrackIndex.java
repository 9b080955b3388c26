/*
 * Immutable Parcelable triple of group, track and format indexes with value equality, so it can
 * travel in a Bundle or Intent and serve as a map key.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackIndex implements Parcelable {
    public final int groupIndex;
    public final int trackIndex;
    public final int formatIndex;

    public TrackIndex(int groupIndex, int trackIndex, int formatIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.formatIndex = formatIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TrackIndex rhs = (TrackIndex) other;
        return (groupIndex == rhs.groupIndex)
            && (trackIndex == rhs.trackIndex)
            && (formatIndex == rhs.formatIndex);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares; (1, 2, 3) gives (1*31+2)*31+3 =
        // 1026.
        int result = groupIndex;
        result = 31 * result + trackIndex;
        result = 31 * result + formatIndex;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written as group, track, format; the Parcel constructor reads them back in this order,
        // so both must change together.
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.trackIndex);
        dest.writeInt(this.formatIndex);
    }

    public TrackIndex(final Parcel in) {
        this.groupIndex = in.readInt();
        this.trackIndex = in.readInt();
        this.formatIndex = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild instances from a Parcel.
     */
    public static final Creator<TrackIndex> CREATOR = new Creator<TrackIndex>() {
        @Override
        public TrackIndex createFromParcel(final Parcel source) {
            return new TrackIndex(source);
        }

        @Override
        public TrackIndex[] newArray(final int size) {
            return new TrackIndex[size];
        }
    };
}
