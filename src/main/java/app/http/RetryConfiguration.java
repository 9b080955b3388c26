/*
 * Immutable retry settings made of five numbers and two optional arrays; toRetryPolicy turns them
 * into an r, and they travel through Android Parcels. The two presets differ only in maxAttempts:
 * 3 for DEFAULT_RETRY and 1 for NO_RETRY. Equality and hashing cover every field, the arrays
 * included.
 */
package app.http;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.c1.r;

import java.util.Arrays;

public class RetryConfiguration implements Parcelable {

    public static final RetryConfiguration DEFAULT_RETRY = new RetryConfiguration(
            3,
            1000,
            2f,
            .5f,
            5000);

    /**
     * Identical to DEFAULT_RETRY except that maxAttempts is 1.
     */
    public static final RetryConfiguration NO_RETRY = new RetryConfiguration(
            1,
            1000,
            2f,
            .5f,
            5000);

    public final int maxAttempts;
    public final long initialDelayMs;
    public final float backoffMultiplier;
    public final float jitterRatio;
    public final long maxDelayMs;
    /**
     * Both arrays are null after the five-argument constructor; only the Parcel constructor can
     * restore non-null arrays, and toRetryPolicy never passes them on.
     */
    public final int[] retryStatusCodes;
    public final String[] retryableMessages;

    public RetryConfiguration(
            final int maxAttempts,
            final long initialDelayMs,
            final float backoffMultiplier,
            final float jitterRatio,
            final long maxDelayMs
    ) {
        this.maxAttempts = maxAttempts;
        this.initialDelayMs = initialDelayMs;
        this.backoffMultiplier = backoffMultiplier;
        this.jitterRatio = jitterRatio;
        this.maxDelayMs = maxDelayMs;
        this.retryStatusCodes = null;
        this.retryableMessages = null;
    }

    /**
     * Builds a new r from the five scalar fields on each call; the two arrays are not part of it.
     */
    public r toRetryPolicy() {
        return new r(
                this.maxAttempts,
                this.initialDelayMs,
                this.backoffMultiplier,
                this.jitterRatio,
                this.maxDelayMs
        );
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || RetryConfiguration.class != o.getClass()) return false;
        final RetryConfiguration that = (RetryConfiguration) o;
        // Floats are compared with ==, while hashCode uses their bit patterns; the arrays compare
        // by content, and two nulls count as equal.
        return maxAttempts == that.maxAttempts &&
                initialDelayMs == that.initialDelayMs &&
                backoffMultiplier == that.backoffMultiplier &&
                jitterRatio == that.jitterRatio &&
                maxDelayMs == that.maxDelayMs &&
                Arrays.equals(retryStatusCodes, that.retryStatusCodes) &&
                Arrays.equals(retryableMessages, that.retryableMessages);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + maxAttempts;
        // Each long is folded to an int by XOR of its high and low halves, so 1000, having zero
        // high bits, contributes 1000. Null arrays hash to 0.
        result = 31 * result + (int) (initialDelayMs ^ (initialDelayMs >>> 32));
        result = 31 * result + Float.floatToIntBits(backoffMultiplier);
        result = 31 * result + Float.floatToIntBits(jitterRatio);
        result = 31 * result + (int) (maxDelayMs ^ (maxDelayMs >>> 32));
        result = 31 * result + Arrays.hashCode(retryStatusCodes);
        result = 31 * result + Arrays.hashCode(retryableMessages);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order must mirror the Parcel constructor: int, long, float, float, long, int array,
        // string array. Null arrays are written as null and come back as null.
        dest.writeInt(this.maxAttempts);
        dest.writeLong(this.initialDelayMs);
        dest.writeFloat(this.backoffMultiplier);
        dest.writeFloat(this.jitterRatio);
        dest.writeLong(this.maxDelayMs);
        dest.writeIntArray(this.retryStatusCodes);
        dest.writeStringArray(this.retryableMessages);
    }

    public RetryConfiguration(final Parcel in) {
        this.maxAttempts = in.readInt();
        this.initialDelayMs = in.readLong();
        this.backoffMultiplier = in.readFloat();
        this.jitterRatio = in.readFloat();
        this.maxDelayMs = in.readLong();
        this.retryStatusCodes = in.createIntArray();
        this.retryableMessages = in.createStringArray();
    }

    public static final Parcelable.Creator<RetryConfiguration> CREATOR = new Parcelable.Creator<RetryConfiguration>() {
        @Override
        public RetryConfiguration createFromParcel(final Parcel source) {
            return new RetryConfiguration(source);
        }

        @Override
        public RetryConfiguration[] newArray(final int size) {
            return new RetryConfiguration[size];
        }
    };
}
