/*
 * Immutable, parcelable trick-play settings: speed-up mode and speed, track preference, track and
 * bitrate limit, whether audio and DASH event callbacks stay on, and seek-mode rate and timeout.
 * Instances come from the no-argument constructor with fixed defaults, from a Builder or from a
 * Parcel. The Builder's only constructor copies an existing configuration, so a changed copy is
 * made by editing a Builder's fields and passing it back. equals, hashCode and toString cover all
 * nine fields.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

import drm.today.track.VideoTrack;

/**
 * Configuration for trick play.
 */
public final class TrickplayConfiguration implements Parcelable {
    /**
     * The ordinal is what gets parcelled, so reordering DECODER and SEEK changes how stored
     * parcels read back.
     */
    public enum SpeedupMode {
        DECODER,
        SEEK
    }

    /**
     * Determines how to speed up while in speed up mode
     */
    public final SpeedupMode speedupMode;

    /**
     * The speed to use when trick-playing
     */
    public final float speed;
    public final boolean preferTrickPlayTracks;
    /**
     * Whether audio stays enabled during trick play
     */
    public final boolean keepAudioEnabled;
    /**
     * Whether DASH event callbacks stay enabled during trick play
     */
    public final boolean keepDashEventCallbackEnabled;

    /**
     * Defaults to 0 in both the no-argument constructor and the Builder.
     */
    public final int maxTrackBitrate;
    public final VideoTrack trickplayTrack;
    public final double maxSeekFps;

    public final long seekModeFrameRenderedTimeoutMs;

    /**
     * Copies all nine Builder fields; the Builder's fields are public and mutable, so later edits
     * to it do not reach this instance.
     */
    public TrickplayConfiguration(Builder builder) {
        this.speedupMode = builder.speedupMode;
        this.speed = builder.speed;
        this.preferTrickPlayTracks = builder.preferTrickPlayTracks;
        this.trickplayTrack = builder.trickplayTrack;
        this.maxTrackBitrate = builder.maxTrackBitrate;
        this.keepAudioEnabled = builder.keepAudioEnabled;
        this.keepDashEventCallbackEnabled = builder.keepDashEventCallbackEnabled;
        this.maxSeekFps = builder.maxSeekFps;
        this.seekModeFrameRenderedTimeoutMs = builder.seekModeFrameRenderedTimeoutMs;
    }

    /**
     * Its one constructor assigns every field from the given configuration, so the initializers
     * below are always overwritten; they repeat the no-argument constructor's defaults.
     */
    public static final class Builder {
        public SpeedupMode speedupMode = SpeedupMode.DECODER;
        public float speed = 2;
        public boolean preferTrickPlayTracks = false;
        public VideoTrack trickplayTrack = null;
        public int maxTrackBitrate = 0;
        public boolean keepAudioEnabled = false;
        public boolean keepDashEventCallbackEnabled = true;
        /**
         * Default is 10fps.
         */
        public double maxSeekFps = 10;
        public long seekModeFrameRenderedTimeoutMs = 250;

        public Builder(TrickplayConfiguration configuration) {
            this.speedupMode = configuration.speedupMode;
            this.speed = configuration.speed;
            this.preferTrickPlayTracks = configuration.preferTrickPlayTracks;
            this.trickplayTrack = configuration.trickplayTrack;
            this.maxTrackBitrate = configuration.maxTrackBitrate;
            this.keepAudioEnabled = configuration.keepAudioEnabled;
            this.keepDashEventCallbackEnabled = configuration.keepDashEventCallbackEnabled;
            this.maxSeekFps = configuration.maxSeekFps;
            this.seekModeFrameRenderedTimeoutMs = configuration.seekModeFrameRenderedTimeoutMs;
        }
    }

    /**
     * Compares all nine fields: speed with float ==, maxSeekFps with double ==, and trickplayTrack
     * through h.g.a.b.d1.z.a rather than a direct equals call.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TrickplayConfiguration that = (TrickplayConfiguration) o;

        if (speedupMode != that.speedupMode) {
            return false;
        }
        if (that.speed != speed) {
            return false;
        }
        if (seekModeFrameRenderedTimeoutMs != that.seekModeFrameRenderedTimeoutMs) {
            return false;
        }
        if (preferTrickPlayTracks != that.preferTrickPlayTracks) {
            return false;
        }
        if (!h.g.a.b.d1.z.a(trickplayTrack, that.trickplayTrack)) {
            return false;
        }
        if (maxTrackBitrate != that.maxTrackBitrate) {
            return false;
        }
        if (keepAudioEnabled != that.keepAudioEnabled) {
            return false;
        }
        if (keepDashEventCallbackEnabled != that.keepDashEventCallbackEnabled) {
            return false;
        }

        return that.maxSeekFps == maxSeekFps;

    }

    /**
     * Combines the fields with multiplier 31, booleans as 1 or 0, a null track as 0 and each long
     * or double as the XOR of its 64-bit halves; for the defaults the first two steps give 0 for
     * DECODER, then floatToIntBits(2.0f), which is 1073741824.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + speedupMode.ordinal();
        result = 31 * result + Float.floatToIntBits(speed);
        result = 31 * result + (preferTrickPlayTracks ? 1 : 0);
        result = 31 * result + (trickplayTrack != null ? trickplayTrack.hashCode() : 0);
        result = 31 * result + maxTrackBitrate;
        result = 31 * result + (keepAudioEnabled ? 1 : 0);
        result = 31 * result + (keepDashEventCallbackEnabled ? 1 : 0);
        long temp = Double.doubleToLongBits(maxSeekFps);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // With the default 250 the upper half is zero, so this step adds exactly 250 to 31 times
        // the previous result.
        result = 31 * result + (int) (seekModeFrameRenderedTimeoutMs ^ (seekModeFrameRenderedTimeoutMs >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Lists all nine fields inside braces; a null track prints as null.
        final StringBuilder sb = new StringBuilder("TrickplayConfiguration{");
        sb.append("speedupMode=").append(speedupMode);
        sb.append(", speed=").append(speed);
        sb.append(", preferTrickPlayTracks=").append(preferTrickPlayTracks);
        sb.append(", trickplayTrack=").append(trickplayTrack);
        sb.append(", maxTrackBitrate=").append(maxTrackBitrate);
        sb.append(", keepAudioEnabled=").append(keepAudioEnabled);
        sb.append(", keepDashEventCallbackEnabled=").append(keepDashEventCallbackEnabled);
        sb.append(", maxSeekFps=").append(maxSeekFps);
        sb.append(", seekModeFrameRenderedTimeoutMs=").append(seekModeFrameRenderedTimeoutMs);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in a fixed order, booleans as one byte of 1 or 0 and the track
     * through writeParcelable; the Parcel constructor must read them with the same order and
     * types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.speedupMode.ordinal());
        dest.writeFloat(this.speed);
        dest.writeByte((byte) (this.preferTrickPlayTracks ? 1 : 0));
        dest.writeParcelable(this.trickplayTrack, flags);
        dest.writeInt(this.maxTrackBitrate);
        dest.writeByte((byte) (this.keepAudioEnabled ? 1 : 0));
        dest.writeByte((byte) (this.keepDashEventCallbackEnabled ? 1 : 0));
        dest.writeDouble(this.maxSeekFps);
        dest.writeLong(this.seekModeFrameRenderedTimeoutMs);
    }

    public TrickplayConfiguration(Parcel in) {
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        this.speedupMode = SpeedupMode.values()[in.readInt()];
        this.speed = in.readFloat();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.preferTrickPlayTracks = in.readByte() != 0;
        // Rebuilds the track with VideoTrack's class loader; a null written by writeParcelable
        // reads back as null.
        this.trickplayTrack = in.readParcelable(VideoTrack.class.getClassLoader());
        this.maxTrackBitrate = in.readInt();
        this.keepAudioEnabled = in.readByte() != 0;
        this.keepDashEventCallbackEnabled = in.readByte() != 0;
        this.maxSeekFps = in.readDouble();
        this.seekModeFrameRenderedTimeoutMs = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TrickplayConfiguration> CREATOR = new Parcelable.Creator<TrickplayConfiguration>() {
        @Override
        public TrickplayConfiguration createFromParcel(Parcel source) {
            return new TrickplayConfiguration(source);
        }

        @Override
        public TrickplayConfiguration[] newArray(int size) {
            return new TrickplayConfiguration[size];
        }
    };

    /**
     * Same values as the Builder field initializers: DECODER, speed 2, no track preference or
     * track, bitrate 0, audio off, DASH event callbacks on, 10 fps and 250 ms.
     */
    public TrickplayConfiguration() {
        this.speedupMode = SpeedupMode.DECODER;
        this.speed = 2;
        this.preferTrickPlayTracks = false;
        this.keepAudioEnabled = false;
        this.keepDashEventCallbackEnabled = true;
        this.maxTrackBitrate = 0;
        this.trickplayTrack = null;
        this.maxSeekFps = 10;
        this.seekModeFrameRenderedTimeoutMs = 250;
    }
}
