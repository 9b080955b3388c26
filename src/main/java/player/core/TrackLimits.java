/*
 * Stores the limits as final fields copied from a changeable Builder, so a built object stays the
 * same when the builder is edited later. A Builder either starts from defaults that let every
 * track through, or copies an existing object so only a few fields need changing. Objects can be
 * passed through a Parcel and compare by all twelve fields.
 */
package player.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Limits a video track must keep to be selected: frame rate, bitrate, width, height and pixel
 * count ranges (RangeTrackFilter flags the first one a format breaks). With ignoreMaxSize only the
 * lower width and height bounds apply. With the viewport filter on (the builder's enabled), the
 * track selector also leaves out tracks larger than the view.
 */
public final class TrackLimits implements Parcelable {

    public final boolean viewportFilterEnabled;
    public final float minFrameRate;
    public final float maxFrameRate;
    public final int minBitrate;
    public final int maxBitrate;
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final int minPixelCount;
    public final int maxPixelCount;
    public final boolean ignoreMaxSize;

    /**
     * Starts from no limits, or from the given limits; fromDefaults tells whether a field was changed.
     */
    public static final class Builder {
        /**
         * The defaults leave every range open: each minimum is 0 and each maximum is the type's
         * largest value. A builder left as it is therefore limits nothing, apart from the viewport
         * filter, which starts on.
         */
        public boolean enabled = true;
        public float minFrameRate = 0;
        public float maxFrameRate = Float.MAX_VALUE;
        public int minBitrate = 0;
        public int maxBitrate = Integer.MAX_VALUE;
        public int minWidth = 0;
        public int maxWidth = Integer.MAX_VALUE;
        public int minHeight = 0;
        public int maxHeight = Integer.MAX_VALUE;
        public int minPixelCount = 0;
        public int maxPixelCount = Integer.MAX_VALUE;
        public boolean ignoreMaxSize;
        /**
         * Neither constructor nor build reads or sets this field. It is not part of the built
         * object and stays true unless set directly.
         */
        public boolean fromDefaults = true;

        public Builder() {
        }

        /**
         * Copies every limit field, so calling build with no change gives an object equal to
         * limits.
         */
        public Builder(TrackLimits limits) {
            enabled = limits.viewportFilterEnabled;
            minFrameRate = limits.minFrameRate;
            maxFrameRate = limits.maxFrameRate;
            minBitrate = limits.minBitrate;
            maxBitrate = limits.maxBitrate;
            minWidth = limits.minWidth;
            maxWidth = limits.maxWidth;
            minHeight = limits.minHeight;
            maxHeight = limits.maxHeight;
            minPixelCount = limits.minPixelCount;
            maxPixelCount = limits.maxPixelCount;
            ignoreMaxSize = limits.ignoreMaxSize;
        }

        /**
         * Each call makes a new object from the builder's current values.
         */
        public TrackLimits build() {
            return new TrackLimits(this);
        }
    }

    /**
     * Copies the builder's values, so the builder can be reused afterwards without changing this
     * object.
     */
    private TrackLimits(Builder b) {
        viewportFilterEnabled = b.enabled;
        minFrameRate = b.minFrameRate;
        maxFrameRate = b.maxFrameRate;
        minBitrate = b.minBitrate;
        maxBitrate = b.maxBitrate;
        minWidth = b.minWidth;
        maxWidth = b.maxWidth;
        minHeight = b.minHeight;
        maxHeight = b.maxHeight;
        minPixelCount = b.minPixelCount;
        maxPixelCount = b.maxPixelCount;
        ignoreMaxSize = b.ignoreMaxSize;
    }

    private TrackLimits(Parcel in) {
        // Booleans are stored as ints, with 1 for true; the read order matches writeToParcel field
        // by field.
        viewportFilterEnabled = in.readInt() != 0;
        minFrameRate = in.readFloat();
        maxFrameRate = in.readFloat();
        minBitrate = in.readInt();
        maxBitrate = in.readInt();
        minWidth = in.readInt();
        maxWidth = in.readInt();
        minHeight = in.readInt();
        maxHeight = in.readInt();
        minPixelCount = in.readInt();
        maxPixelCount = in.readInt();
        ignoreMaxSize = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A new field has to be added at the same
        // position in both.
        dest.writeInt(viewportFilterEnabled ? 1 : 0);
        dest.writeFloat(minFrameRate);
        dest.writeFloat(maxFrameRate);
        dest.writeInt(minBitrate);
        dest.writeInt(maxBitrate);
        dest.writeInt(minWidth);
        dest.writeInt(maxWidth);
        dest.writeInt(minHeight);
        dest.writeInt(maxHeight);
        dest.writeInt(minPixelCount);
        dest.writeInt(maxPixelCount);
        dest.writeInt(ignoreMaxSize ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrackLimits> CREATOR = new Creator<TrackLimits>() {
        @Override
        public TrackLimits createFromParcel(Parcel in) {
            return new TrackLimits(in);
        }

        @Override
        public TrackLimits[] newArray(int size) {
            return new TrackLimits[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is enough here because the class is final, so no subclass can make equals
        // lopsided.
        if (!(o instanceof TrackLimits)) {
            return false;
        }
        TrackLimits that = (TrackLimits) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==. This
        // matches the boxed Float hashes, so equal objects keep equal hash codes.
        return viewportFilterEnabled == that.viewportFilterEnabled && Float.compare(minFrameRate, that.minFrameRate) == 0
                && Float.compare(maxFrameRate, that.maxFrameRate) == 0 && minBitrate == that.minBitrate
                && maxBitrate == that.maxBitrate && minWidth == that.minWidth && maxWidth == that.maxWidth
                && minHeight == that.minHeight && maxHeight == that.maxHeight && minPixelCount == that.minPixelCount
                && maxPixelCount == that.maxPixelCount && ignoreMaxSize == that.ignoreMaxSize;
    }

    @Override
    public int hashCode() {
        // Boxes the twelve fields into an array; the boxed float hashes agree with the
        // Float.compare checks in equals.
        return Arrays.hashCode(new Object[]{viewportFilterEnabled, minFrameRate, maxFrameRate, minBitrate, maxBitrate, minWidth,
                maxWidth, minHeight, maxHeight, minPixelCount, maxPixelCount, ignoreMaxSize});
    }
}
