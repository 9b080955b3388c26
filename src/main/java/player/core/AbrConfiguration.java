package player.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adaptive rate configuration.
 */
@SuppressWarnings("unused")
public class AbrConfiguration implements Parcelable {

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them, feeding
     * constructor parameters positionally. A reordered or missing read shifts every later field.
     */
    public static final Creator<AbrConfiguration> CREATOR = new Creator<AbrConfiguration>() {
        @Override
        public AbrConfiguration createFromParcel(Parcel in) {
            // The boolean comes back from an int, and only 1 counts as true. manualSelection is
            // read with this class's loader and may be null.
            return new AbrConfiguration(in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readFloat(),
                    in.readFloat(),
                    (h.g.a.b.a0) in.readParcelable(AbrConfiguration.class.getClassLoader()),
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt(),
                    in.readInt(),
                    in.readFloat(),
                    in.readInt(),
                    in.readInt(),
                    in.readLong(),
                    in.readFloat(),
                    in.readFloat(),
                    in.readInt());
        }

        @Override
        public AbrConfiguration[] newArray(int size) {
            return new AbrConfiguration[size];
        }
    };
    /**
     * max initial (startup) bitrate, in bit/s;
     */
    public final long maxInitialBitrate;

    /**
     * Minimum duration of buffered data required for quality increase with the adaptive algorithm, in microseconds.
     */
    public final long minDurationForQualityIncreaseUs;

    /**
     * Maximum duration of buffered data for a quality decrease to be considered, in microseconds.
     */
    public final long maxDurationForQualityDecreaseUs;
    /**
     * Minimum duration of buffered data to retain after a discard, in microseconds.
     */
    public final long minDurationToRetainAfterDiscardUs;
    /**
     * The fraction of the available bandwidth that the selection should consider available for use.
     */
    public final float bandwidthFraction;
    /**
     * Multiplicative factor to control initial download target buffer duration.
     */
    public final float downloadTimeFactor;
    /**
     * The safe buffer size, in microseconds.
     */
    public final long safeBufferSizeUs;
    /**
     * The adaptive rate method.
     */
    public final int method;
    /**
     * These nine fields are parcelled and printed but are left out of equals and hashCode.
     */
    public final float percentile;
    public final long minSampledBytes;
    public final int percentileWeight;
    public final int bytesThreshold;
    public final int timeThresholdMs;
    public final float degradationPenalty;
    public final float degradationRecovery;
    public final int minDegradationSamples;
    /**
     * Whenever this trackSelection will stick to its initial selection
     */
    public final boolean keepInitialSelection;
    /**
     * The manual selection, may be null
     */
    public final h.g.a.b.a0 manualSelection;
    /**
     * The initial track selection
     */
    public final int initialTrackSelection;

    /**
     * Construct an Adaptive rate configuration.
     *
     * @param maxInitialBitrate                The maximum bitrate in bit/s that should be used to
     *                                         start playing.
     * @param minDurationForQualityIncreaseUs  The minimum duration of buffered media for a quality increase to be considered.
     * @param maxDurationForQualityDecreaseUs  The maximum duration of buffered media for a quality decrease to be considered.
     * @param minDurationToRetainAfterDiscardUs The minimum duration of buffer to retain after a discard.
     * @param safeBufferSizeUs                  The safe buffer size.
     * @param downloadTimeFactor               The download time factor.
     * @param bandwidthFraction                The fraction of the available bandwidth that the selection should
     *                                         consider available for use.
     * @param manualSelection                  The manual selection, may be null.
     * @param initialTrackSelection            The initial track selection.
     * @param keepInitialSelection             Whether this configuration will stick to its initial
     *                                         selection.
     * @param adaptiveMethod                   The adaptive rate method.
     * @param percentileWeight                 The desired percentile weight.
     * @param percentile                       The desired percentile.
     * @param bytesThreshold                   The weighted bytes threshold.
     * @param timeThresholdMs                  The time threshold.
     * @param minSampledBytes                  The minimum sampled bytes.
     * @param degradationPenalty               The degradation penalty.
     * @param degradationRecovery              The degradation recovery.
     * @param minDegradationSamples            The minimum number of degradation samples.
     */
    public AbrConfiguration(
            long maxInitialBitrate,
            long minDurationForQualityIncreaseUs,
            long maxDurationForQualityDecreaseUs,
            long minDurationToRetainAfterDiscardUs,
            long safeBufferSizeUs,
            float downloadTimeFactor,
            float bandwidthFraction,
            h.g.a.b.a0 manualSelection,
            int initialTrackSelection,
            boolean keepInitialSelection,
            int adaptiveMethod,
            int percentileWeight,
            float percentile,
            int bytesThreshold,
            int timeThresholdMs,
            long minSampledBytes,
            float degradationPenalty,
            float degradationRecovery,
            int minDegradationSamples) {
        // Parameters are in parcel order, not field declaration order. adaptiveMethod is stored as
        // method.
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
        this.safeBufferSizeUs = safeBufferSizeUs;
        this.downloadTimeFactor = downloadTimeFactor;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manualSelection;
        this.initialTrackSelection = initialTrackSelection;
        this.keepInitialSelection = keepInitialSelection;
        this.method = adaptiveMethod;
        this.percentileWeight = percentileWeight;
        this.percentile = percentile;
        this.bytesThreshold = bytesThreshold;
        this.timeThresholdMs = timeThresholdMs;
        this.minSampledBytes = minSampledBytes;
        this.degradationPenalty = degradationPenalty;
        this.degradationRecovery = degradationRecovery;
        this.minDegradationSamples = minDegradationSamples;
    }

    /**
     * Only the first eleven parameters take part. Two configurations that differ only in
     * percentile, threshold or degradation values compare equal.
     */
    @Override
    public boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals an
        // AbrConfiguration.
        if (pO == null || AbrConfiguration.class != pO.getClass()) {
            return false;
        }

        AbrConfiguration that = (AbrConfiguration) pO;

        return maxInitialBitrate == that.maxInitialBitrate &&
                minDurationForQualityIncreaseUs == that.minDurationForQualityIncreaseUs &&
                maxDurationForQualityDecreaseUs == that.maxDurationForQualityDecreaseUs &&
                minDurationToRetainAfterDiscardUs == that.minDurationToRetainAfterDiscardUs &&
                safeBufferSizeUs == that.safeBufferSizeUs &&
                downloadTimeFactor == that.downloadTimeFactor &&
                bandwidthFraction == that.bandwidthFraction &&
                h.g.a.b.d1.z.a(manualSelection, that.manualSelection) &&
                initialTrackSelection == that.initialTrackSelection &&
                keepInitialSelection == that.keepInitialSelection &&
                method == that.method
                ;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each long is folded to an int by XORing its high and low halves. For example, 2^32 + 1
        // gives 1 ^ 1 = 0.
        result = 31 * result + (int) (maxInitialBitrate ^ (maxInitialBitrate >>> 32));
        result = 31 * result + (int) (minDurationForQualityIncreaseUs ^ (minDurationForQualityIncreaseUs >>> 32));
        result = 31 * result + (int) (maxDurationForQualityDecreaseUs ^ (maxDurationForQualityDecreaseUs >>> 32));
        result = 31 * result + (int) (minDurationToRetainAfterDiscardUs ^ (minDurationToRetainAfterDiscardUs >>> 32));
        result = 31 * result + (int) (safeBufferSizeUs ^ (safeBufferSizeUs >>> 32));
        result = 31 * result + ((Float) downloadTimeFactor).hashCode();
        result = 31 * result + ((Float) bandwidthFraction).hashCode();
        // A null manualSelection contributes 0.
        result = 31 * result + (manualSelection != null ? manualSelection.hashCode() : 0);
        result = 31 * result + initialTrackSelection;
        result = 31 * result + (keepInitialSelection ? 1 : 0);
        // The fields hashed are the same ones equals compares, so equal configurations produce
        // equal hashes.
        result = 31 * result + method;


        return result;
    }

    @Override
    public String toString() {
        // Unlike equals, this lists all nineteen values, so two equal configurations can print
        // differently.
        return "AbrConfiguration{" +
                "maxInitialBitrate=" + maxInitialBitrate +
                ", minDurationForQualityIncreaseUs=" + minDurationForQualityIncreaseUs +
                ", maxDurationForQualityDecreaseUs=" + maxDurationForQualityDecreaseUs +
                ", bandwidthFraction=" + bandwidthFraction +
                ", initialTrackSelection=" + initialTrackSelection +
                ", keepInitialSelection=" + keepInitialSelection +
                ", method=" + method +
                ", minDurationToRetainAfterDiscardUs=" + minDurationToRetainAfterDiscardUs +
                ", safeBufferSizeUs=" + safeBufferSizeUs +
                ", downloadTimeFactor=" + downloadTimeFactor +
                ", manualSelection=" + manualSelection +
                ", percentileWeight=" + percentileWeight +
                ", percentile=" + percentile +
                ", bytesThreshold=" + bytesThreshold +
                ", timeThresholdMs=" + timeThresholdMs +
                ", minSampledBytes=" + minSampledBytes +
                ", degradationPenalty=" + degradationPenalty +
                ", degradationRecovery=" + degradationRecovery +
                ", minDegradationSamples=" + minDegradationSamples +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with CREATOR. A new field has to be written here and read there at the
     * same position, with the same type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(maxInitialBitrate);
        dest.writeLong(minDurationForQualityIncreaseUs);
        dest.writeLong(maxDurationForQualityDecreaseUs);
        dest.writeLong(minDurationToRetainAfterDiscardUs);
        dest.writeLong(safeBufferSizeUs);
        dest.writeFloat(downloadTimeFactor);
        dest.writeFloat(bandwidthFraction);
        // A null manualSelection is allowed, and readParcelable returns it as null.
        dest.writeParcelable(manualSelection, 0);
        dest.writeInt(initialTrackSelection);
        // Written as 1 or 0, because the reader tests for exactly 1.
        dest.writeInt(keepInitialSelection ? 1 : 0);
        dest.writeInt(method);
        dest.writeInt(percentileWeight);
        dest.writeFloat(percentile);
        dest.writeInt(bytesThreshold);
        dest.writeInt(timeThresholdMs);
        dest.writeLong(minSampledBytes);
        dest.writeFloat(degradationPenalty);
        dest.writeFloat(degradationRecovery);
        dest.writeInt(minDegradationSamples);
    }
}
