package player.core;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.d1.z;

/**
 * A class that holds configuration options for live streams.
 */
@SuppressWarnings("WeakerAccess")
public class LiveConfiguration implements Parcelable {

    /**
     * An optional custom UTCTiming element; {@code null} by default.
     */
    public DrmKeyInfo customUtcTimingElement = null;

    /**
     * Live edge latency in ms; -1 by default.
     */
    public int liveEdgeLatencyMs = -1;

    /**
     * Index distance of the tail segment for live HLS streams.
     */
    public int hlsLiveTailSegmentIndex = 2;

    /**
     * A coefficient that defines how often a HLS media playlist is reloaded:
     * (EXT-X-TARGETDURATION * coefficient) = reload period.
     */
    public float hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;

    /**
     * Forces the HLS stack to update the playlist periodically based on its target duration.
     * Also see {@link #hlsPlaylistUpdateTargetDurationCoefficient}.
     */
    public boolean hlsForcePlaylistUpdateTargetDuration = false;

    /**
     * Configuration for catchup.
     */
    public CatchupConfiguration catchupConfiguration = CatchupConfiguration.DEFAULT;

    /**
     * The minimum manifest update period in ms.
     * Default value: -9223372036854775807L (not set)
     */
    public long minManifestUpdatePeriodMs = -9223372036854775807L;

    /**
     * Whether seeking snaps to the start of a segment; enabled by default.
     */
    public boolean snapToSegmentStart = true;

    /**
     * Overwrites the offset of the availability start time (AST) in ms.
     * Default value: -9223372036854775807L (not set)
     */
    public long availabilityStartTimeOffsetOverwriteMs = -9223372036854775807L;

    /**
     * Adds a safety buffer in ms to the time synchronization.
     */
    public long timesyncSafetyMs = 0;

    /**
     * Creates a new configuration for live streams with the default values.
     */
    public LiveConfiguration(){
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added in one place but
     * not the other shifts every later value.
     */
    public LiveConfiguration(Parcel parcel) {
        customUtcTimingElement = (DrmKeyInfo) parcel.readParcelable(DrmKeyInfo.class.getClassLoader());
        liveEdgeLatencyMs = parcel.readInt();
        hlsLiveTailSegmentIndex = parcel.readInt();
        // With the default 0.5 and an EXT-X-TARGETDURATION of 6 s, the playlist reloads every 3 s.
        hlsPlaylistUpdateTargetDurationCoefficient = parcel.readFloat();
        // Booleans travel as ints: 1 for true, 0 for false.
        hlsForcePlaylistUpdateTargetDuration = parcel.readInt() != 0;
        catchupConfiguration = parcel.readParcelable(CatchupConfiguration.class.getClassLoader());
        // The "not set" default -9223372036854775807L equals Long.MIN_VALUE + 1.
        minManifestUpdatePeriodMs = parcel.readLong();
        snapToSegmentStart = parcel.readInt() != 0;
        availabilityStartTimeOffsetOverwriteMs = parcel.readLong();
        timesyncSafetyMs = parcel.readLong();
    }

    /**
     * Required by Parcelable to rebuild instances through the Parcel constructor.
     */
    public static final Creator<LiveConfiguration> CREATOR = new Creator<LiveConfiguration>() {
        @Override
        public LiveConfiguration createFromParcel(Parcel source) {
            return new LiveConfiguration(source);
        }

        @Override
        public LiveConfiguration[] newArray(int size) {
            return new LiveConfiguration[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class comparison, so a subclass instance never equals a LiveConfiguration.
        if (obj == null || LiveConfiguration.class != obj.getClass()) {
            return false;
        }
        LiveConfiguration other = (LiveConfiguration) obj;
        return z.a(customUtcTimingElement, other.customUtcTimingElement) &&
                liveEdgeLatencyMs == other.liveEdgeLatencyMs &&
                hlsLiveTailSegmentIndex == other.hlsLiveTailSegmentIndex &&
                hlsPlaylistUpdateTargetDurationCoefficient == other.hlsPlaylistUpdateTargetDurationCoefficient &&
                hlsForcePlaylistUpdateTargetDuration == other.hlsForcePlaylistUpdateTargetDuration &&
                z.a(catchupConfiguration, other.catchupConfiguration) &&
                minManifestUpdatePeriodMs == other.minManifestUpdatePeriodMs &&
                snapToSegmentStart == other.snapToSegmentStart &&
                availabilityStartTimeOffsetOverwriteMs == other.availabilityStartTimeOffsetOverwriteMs &&
                timesyncSafetyMs == other.timesyncSafetyMs;
    }

    /**
     * Combines the same fields as equals with multiplier 31. A field added to equals must also be
     * added here, or equal objects could hash differently.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (customUtcTimingElement != null ? customUtcTimingElement.hashCode() : 0);
        result = 31 * result + liveEdgeLatencyMs;
        result = 31 * result + hlsLiveTailSegmentIndex;
        // Float and Long hash codes derive from the value's bits, so these fields hash
        // consistently with the == comparisons in equals for ordinary values.
        result = 31 * result + Float.valueOf(hlsPlaylistUpdateTargetDurationCoefficient).hashCode();
        result = 31 * result + (hlsForcePlaylistUpdateTargetDuration ? 1 : 0);
        result = 31 * result + (catchupConfiguration != null ? catchupConfiguration.hashCode() : 0);
        result = 31 * result + Long.valueOf(minManifestUpdatePeriodMs).hashCode();
        result = 31 * result + (snapToSegmentStart ? 1 : 0);
        result = 31 * result + Long.valueOf(availabilityStartTimeOffsetOverwriteMs).hashCode();
        result = 31 * result + Long.valueOf(timesyncSafetyMs).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LiveConfiguration customUtcTimingElement=" + customUtcTimingElement +
                ", liveEdgeLatencyMs=" + liveEdgeLatencyMs +
                ", hlsLiveTailSegmentIndex=" + hlsLiveTailSegmentIndex +
                ", hlsPlaylistUpdateTargetDurationCoefficient=" + hlsPlaylistUpdateTargetDurationCoefficient +
                ", hlsForcePlaylistUpdateTargetDuration=" + hlsForcePlaylistUpdateTargetDuration +
                ", minManifestUpdatePeriodMs=" + minManifestUpdatePeriodMs +
                ", snapToSegmentStart=" + snapToSegmentStart +
                ", availabilityStartTimeOffsetOverwriteMs=" + availabilityStartTimeOffsetOverwriteMs +
                ", timesyncSafetyMs=" + timesyncSafetyMs +
                ", catchup configuration=" + catchupConfiguration.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeParcelable(customUtcTimingElement, flags);
        dest.writeInt(liveEdgeLatencyMs);
        dest.writeInt(hlsLiveTailSegmentIndex);
        dest.writeFloat(hlsPlaylistUpdateTargetDurationCoefficient);
        dest.writeInt(hlsForcePlaylistUpdateTargetDuration ? 1 : 0);
        dest.writeParcelable(catchupConfiguration, flags);
        dest.writeLong(minManifestUpdatePeriodMs);
        dest.writeInt(snapToSegmentStart ? 1 : 0);
        dest.writeLong(availabilityStartTimeOffsetOverwriteMs);
        dest.writeLong(timesyncSafetyMs);
    }
}
