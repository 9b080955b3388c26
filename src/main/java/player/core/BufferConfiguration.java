/*
 * Holds buffering parameters in public mutable fields and carries them across processes through
 * Parcelable. The no-argument constructor sets a 16,777,216-byte size with low and high media
 * times of 15,000 and 60,000 ms. In the size-and-times constructors the other eight fields keep
 * their initializer values; the Parcel constructor reads all eleven fields. equals, hashCode,
 * toString, writeToParcel and the Parcel constructor each cover the same eleven fields, so a new
 * field must be added to all five.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Buffer Configuration.
 */
public class BufferConfiguration implements Parcelable {

    public int bufferSizeBytes;
    public long lowMediaTimeMs;
    public long highMediaTimeMs;
    /**
     * 1024 * 64 = 65,536 bytes.
     */
    public int bufferSegmentSize = 1024 * 64;
    public long minPlaybackStartMs = 2500;
    public long minRebufferStartMs = 5000;
    public boolean prioritizeTimeOverSizeThresholds = true;
    public boolean drainWhileCharging = false;
    public long backBufferDuration = 0;
    public boolean audioFeedAlignedWithVideo = true;
    public boolean videoFeedAlignedWithAudio = true;

    /**
     * The default configuration
     */
    public BufferConfiguration() {
        // 15 * 1000 and 60 * 1000 give the low and high marks of 15,000 ms and 60,000 ms.
        this(1024 * 1024 * 16, 15 * 1000, 60 * 1000); // 16 MB
    }

    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs) {
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a plain BufferConfiguration and
        // equals stays symmetric.
        if (o == null || BufferConfiguration.class != o.getClass()) return false;

        BufferConfiguration that = (BufferConfiguration) o;

        if (bufferSizeBytes != that.bufferSizeBytes) return false;
        if (lowMediaTimeMs != that.lowMediaTimeMs) return false;
        if (highMediaTimeMs != that.highMediaTimeMs) return false;
        if (bufferSegmentSize != that.bufferSegmentSize) return false;
        if (minPlaybackStartMs != that.minPlaybackStartMs) return false;
        if (minRebufferStartMs != that.minRebufferStartMs) return false;
        if (prioritizeTimeOverSizeThresholds != that.prioritizeTimeOverSizeThresholds) return false;
        if (drainWhileCharging != that.drainWhileCharging) return false;
        if (backBufferDuration != that.backBufferDuration) return false;
        if (audioFeedAlignedWithVideo != that.audioFeedAlignedWithVideo) return false;
        return videoFeedAlignedWithAudio == that.videoFeedAlignedWithAudio;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order with multiplier 31, so configurations that are
        // equal under equals hash alike.
        int result = 0;
        result = 31 * result + bufferSizeBytes;
        // A long is folded to an int by XOR of its high and low 32-bit halves; e.g. 15000 has a
        // zero high half and contributes 15000.
        result = 31 * result + (int) (lowMediaTimeMs ^ (lowMediaTimeMs >>> 32));
        result = 31 * result + (int) (highMediaTimeMs ^ (highMediaTimeMs >>> 32));
        result = 31 * result + bufferSegmentSize;
        result = 31 * result + (int) (minPlaybackStartMs ^ (minPlaybackStartMs >>> 32));
        result = 31 * result + (int) (minRebufferStartMs ^ (minRebufferStartMs >>> 32));
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + Boolean.valueOf(prioritizeTimeOverSizeThresholds).hashCode();
        result = 31 * result + Boolean.valueOf(drainWhileCharging).hashCode();
        result = 31 * result + (int) (backBufferDuration ^ (backBufferDuration >>> 32));
        result = 31 * result + Boolean.valueOf(audioFeedAlignedWithVideo).hashCode();
        result = 31 * result + Boolean.valueOf(videoFeedAlignedWithAudio).hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BufferConfiguration ");
        sb.append("bufferSizeBytes=").append(bufferSizeBytes);
        sb.append(", lowMediaTimeMs=").append(lowMediaTimeMs);
        sb.append(", highMediaTimeMs=").append(highMediaTimeMs);
        sb.append(", bufferSegmentSize=").append(bufferSegmentSize);
        sb.append(", minPlaybackStartMs=").append(minPlaybackStartMs);
        sb.append(", minRebufferStartMs=").append(minRebufferStartMs);
        sb.append(", prioritizeTimeOverSizeThresholds=").append(prioritizeTimeOverSizeThresholds);
        sb.append(", drainWhileCharging=").append(drainWhileCharging);
        sb.append(", backBufferDuration=").append(backBufferDuration);
        sb.append(", audioFeedAlignedWithVideo=").append(audioFeedAlignedWithVideo);
        sb.append(", videoFeedAlignedWithAudio=").append(videoFeedAlignedWithAudio);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the read order in the Parcel
        // constructor field for field; Parcel stores no field tags, so a mismatch shifts every
        // later value.
        dest.writeInt(this.bufferSizeBytes);
        dest.writeLong(this.lowMediaTimeMs);
        dest.writeLong(this.highMediaTimeMs);
        dest.writeInt(this.bufferSegmentSize);
        dest.writeLong(minPlaybackStartMs);
        dest.writeLong(minRebufferStartMs);
        // Booleans are written as one byte, 1 or 0.
        dest.writeByte(prioritizeTimeOverSizeThresholds ? (byte) 0x01 : 0x00);
        dest.writeByte(drainWhileCharging ? (byte) 0x01 : 0x00);
        dest.writeLong(backBufferDuration);
        dest.writeByte(audioFeedAlignedWithVideo ? (byte) 0x01 : 0x00);
        dest.writeByte(videoFeedAlignedWithAudio ? (byte) 0x01 : 0x00);
    }

    public BufferConfiguration(Parcel in) {
        this.bufferSizeBytes = in.readInt();
        this.lowMediaTimeMs = in.readLong();
        this.highMediaTimeMs = in.readLong();
        this.bufferSegmentSize = in.readInt();
        this.minPlaybackStartMs = in.readLong();
        this.minRebufferStartMs = in.readLong();
        // Any nonzero byte reads back as true.
        this.prioritizeTimeOverSizeThresholds = in.readByte() != 0;
        this.drainWhileCharging = in.readByte() != 0;
        this.backBufferDuration = in.readLong();
        this.audioFeedAlignedWithVideo = in.readByte() != 0;
        this.videoFeedAlignedWithAudio = in.readByte() != 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BufferConfiguration> CREATOR = new Parcelable.Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel source) {
            return new BufferConfiguration(source);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };
}
