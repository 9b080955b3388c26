/*
 * Immutable, parcelable set of catch-up settings: a CatchupType, a lower and an upper millisecond
 * threshold and a speed coefficient. Instances come from DEFAULT, from the private four-argument
 * constructor or from a Parcel through CREATOR. Equality and hashing cover all four fields.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class CatchupConfiguration implements Parcelable {
    public enum CatchupType {
        /**
         * Catchup disabled
         */
        NONE,
        SPEED,
        SEEK,
    }

    /**
     * Type NONE, both thresholds 0 and coefficient 0.0f; the field is not final, so it can be
     * reassigned.
     */
    public static CatchupConfiguration DEFAULT = new CatchupConfiguration(CatchupType.NONE, 0, 0, 0.0f);

    public final CatchupType type;

    public final long lowerTimeThresholdMs;

    public final long upperTimeThresholdMs;
    /**
     * Speed coefficient to change the playback speed during the catchup.
     */
    public final float speedCoefficient;

    private CatchupConfiguration(CatchupType type, long lowerTimeThresholdMs, long upperTimeThresholdMs, float speedCoefficient) {
        this.type = type;
        this.lowerTimeThresholdMs = lowerTimeThresholdMs;
        this.upperTimeThresholdMs = upperTimeThresholdMs;
        this.speedCoefficient = speedCoefficient;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CatchupConfiguration that = (CatchupConfiguration) o;

        if (this.type != that.type) {
            return false;
        }
        if (this.lowerTimeThresholdMs != that.lowerTimeThresholdMs) {
            return false;
        }
        if (this.upperTimeThresholdMs != that.upperTimeThresholdMs) {
            return false;
        }

        return that.speedCoefficient == speedCoefficient;
    }

    /**
     * Folds the fields with multiplier 31, each long as the XOR of its two 32-bit halves and the
     * float through floatToIntBits; DEFAULT hashes to 0, since NONE has ordinal 0 and every other
     * term is 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + type.ordinal();
        result = 31 * result + (int) (lowerTimeThresholdMs ^ (lowerTimeThresholdMs >>> 32));
        result = 31 * result + (int) (upperTimeThresholdMs ^ (upperTimeThresholdMs >>> 32));
        result = 31 * result + Float.floatToIntBits(speedCoefficient);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CatchupConfiguration ");
        sb.append("type=").append(type);
        sb.append(", lowerTimeThresholdMs=").append(lowerTimeThresholdMs);
        sb.append(", upperTimeThresholdMs=").append(upperTimeThresholdMs);
        sb.append(", speedCoefficient=").append(speedCoefficient);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ordinal, lower, upper and coefficient in this order; the Parcel constructor reads
     * them back in the same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type.ordinal());
        dest.writeLong(this.lowerTimeThresholdMs);
        dest.writeLong(this.upperTimeThresholdMs);
        dest.writeFloat(this.speedCoefficient);
    }

    public CatchupConfiguration(Parcel in) {
        // The stored ordinal indexes values(), so reordering the enum constants changes what a
        // parcel decodes to, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        this.type = CatchupType.values()[in.readInt()];
        this.lowerTimeThresholdMs = in.readLong();
        this.upperTimeThresholdMs = in.readLong();
        this.speedCoefficient = in.readFloat();
    }

    public static final Creator<CatchupConfiguration> CREATOR = new Parcelable.Creator<CatchupConfiguration>() {
        @Override
        public CatchupConfiguration createFromParcel(Parcel source) {
            return new CatchupConfiguration(source);
        }

        @Override
        public CatchupConfiguration[] newArray(int size) {
            return new CatchupConfiguration[size];
        }
    };
}
