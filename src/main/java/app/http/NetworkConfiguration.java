/*
 * Holds connection and read timeouts for each request type, plus retry settings for manifest,
 * segment and DRM requests, and carries them across Android Parcels. The no-argument constructor
 * fills in defaults, while the Parcel constructor restores every field in the order writeToParcel
 * wrote them. Callers pick a timeout by passing a request type number to getConnectionTimeoutMs or
 * getReadTimeoutMs, and both map types the same way. All fields are final, so an instance never
 * changes after construction.
 */
package app.http;

import android.os.Parcel;
import android.os.Parcelable;

import h.g.a.b.c1.r;
import h.g.a.b.d1.z;

/**
 * <p>Configuration object used for customising network requests used by the player.</p>
 */
public class NetworkConfiguration implements Parcelable {

    public final int manifestReadTimeoutMs;
    public final int segmentsReadTimeoutMs;
    public final int segmentsConnectionTimeoutMs;
    public final int manifestConnectionTimeoutMs;

    // Retry
    public final RetryConfiguration manifestRetryConfiguration;
    public final RetryConfiguration segmentsRetryConfiguration;
    public final RetryConfiguration drmRetryConfiguration;

    /**
     * Neither per-type getter returns this value; its default is 100 ms, far below the 8000 ms
     * used by the other non-DRM timeouts.
     */
    public final int drainConnectionTimeoutMs;

    /**
     * These serve request types 3 and 4 in the getters, and both default to -1, unlike the
     * manifest, segment and callback timeouts.
     */
    public final int drmConnectionTimeoutMs;
    public final int drmReadTimeoutMs;
    /**
     * Maximum amount of time allowed to acquire a stream license.
     */
    public final int drmAcquisitionTimeoutMs;

    /**
     * These serve request type 5 in the getters; each defaults to 8000 ms.
     */
    public final int dashCallbackConnectionTimeoutMs;
    public final int dashCallbackReadTimeoutMs;

    /**
     * Defaults: manifest, segment and callback timeouts are 8000 ms, drain is 100 ms and every DRM
     * timeout is -1. Manifest and segment retries use DEFAULT_RETRY (3 attempts), while DRM uses
     * NO_RETRY (1 attempt).
     */
    public NetworkConfiguration() {
        this.manifestReadTimeoutMs = 8000;
        this.manifestConnectionTimeoutMs = 8000;
        this.segmentsReadTimeoutMs = 8000;
        this.segmentsConnectionTimeoutMs = 8000;
        this.manifestRetryConfiguration = RetryConfiguration.DEFAULT_RETRY;
        this.segmentsRetryConfiguration = RetryConfiguration.DEFAULT_RETRY;
        this.drmRetryConfiguration = RetryConfiguration.NO_RETRY;
        this.drainConnectionTimeoutMs = 100;
        this.drmConnectionTimeoutMs = -1;
        this.drmReadTimeoutMs = -1;
        this.drmAcquisitionTimeoutMs = -1;
        this.dashCallbackConnectionTimeoutMs = 8000;
        this.dashCallbackReadTimeoutMs = 8000;
    }

    // Request types: 0 manifest, 3 and 4 DRM, 5 DASH callback, anything else segments
    public int getConnectionTimeoutMs(final int requestType) {
        // Any number not matched below, including negatives, falls to the segment timeout. With
        // defaults, type 4 gives -1 and type 2 gives 8000.
        switch (requestType) {
            case 0:
                return this.manifestConnectionTimeoutMs;
            case 3:
            case 4:
                return this.drmConnectionTimeoutMs;
            case 5:
                return this.dashCallbackConnectionTimeoutMs;
            default:
                return this.segmentsConnectionTimeoutMs;
        }
    }

    /**
     * Uses the same mapping as getConnectionTimeoutMs, so a new request type has to be added to
     * both switches in the same way.
     */
    public int getReadTimeoutMs(final int requestType) {
        switch (requestType) {
            case 0:
                return this.manifestReadTimeoutMs;
            case 3:
            case 4:
                return this.drmReadTimeoutMs;
            case 5:
                return this.dashCallbackReadTimeoutMs;
            default:
                return this.segmentsReadTimeoutMs;
        }
    }

    /**
     * Compares all thirteen fields, the same set hashCode mixes in, so equal instances hash alike.
     * The three retry configurations go through z.a instead of ==.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || NetworkConfiguration.class != o.getClass()) return false;
        final NetworkConfiguration that = (NetworkConfiguration) o;
        return segmentsConnectionTimeoutMs == that.segmentsConnectionTimeoutMs
                && segmentsReadTimeoutMs == that.segmentsReadTimeoutMs
                && manifestConnectionTimeoutMs == that.manifestConnectionTimeoutMs
                && manifestReadTimeoutMs == that.manifestReadTimeoutMs
                && z.a(segmentsRetryConfiguration, that.segmentsRetryConfiguration)
                && z.a(drmRetryConfiguration, that.drmRetryConfiguration)
                && z.a(manifestRetryConfiguration, that.manifestRetryConfiguration)
                && drainConnectionTimeoutMs == that.drainConnectionTimeoutMs
                && drmConnectionTimeoutMs == that.drmConnectionTimeoutMs
                && drmReadTimeoutMs == that.drmReadTimeoutMs
                && drmAcquisitionTimeoutMs == that.drmAcquisitionTimeoutMs
                && dashCallbackConnectionTimeoutMs == that.dashCallbackConnectionTimeoutMs
                && dashCallbackReadTimeoutMs == that.dashCallbackReadTimeoutMs;
    }

    /**
     * Folds each field in with the multiplier 31 in a fixed order; a null retry configuration
     * contributes 0 instead of throwing.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + segmentsConnectionTimeoutMs;
        result = 31 * result + segmentsReadTimeoutMs;
        result = 31 * result + manifestConnectionTimeoutMs;
        result = 31 * result + manifestReadTimeoutMs;
        result = 31 * result + (segmentsRetryConfiguration != null ? segmentsRetryConfiguration.hashCode() : 0);
        result = 31 * result + (drmRetryConfiguration != null ? drmRetryConfiguration.hashCode() : 0);
        result = 31 * result + (manifestRetryConfiguration != null ? manifestRetryConfiguration.hashCode() : 0);
        result = 31 * result + drainConnectionTimeoutMs;
        result = 31 * result + drmConnectionTimeoutMs;
        result = 31 * result + drmReadTimeoutMs;
        result = 31 * result + drmAcquisitionTimeoutMs;
        result = 31 * result + dashCallbackConnectionTimeoutMs;
        result = 31 * result + dashCallbackReadTimeoutMs;
        return result;
    }

    @Override
    public String toString() {
        return "NetworkConfiguration{"
                + "manifestConnectionTimeoutMs=" + manifestConnectionTimeoutMs
                + ", segmentsConnectionTimeoutMs=" + segmentsConnectionTimeoutMs
                + ", manifestReadTimeoutMs=" + manifestReadTimeoutMs
                + ", segmentsReadTimeoutMs=" + segmentsReadTimeoutMs
                + ", drainConnectionTimeoutMs=" + drainConnectionTimeoutMs
                + ", manifestRetryConfiguration=" + manifestRetryConfiguration
                + ", segmentsRetryConfiguration=" + segmentsRetryConfiguration
                + ", drmRetryConfiguration=" + drmRetryConfiguration
                + ", drmConnectionTimeoutMs=" + drmConnectionTimeoutMs
                + ", drmReadTimeoutMs=" + drmReadTimeoutMs
                + ", drmAcquisitionTimeoutMs=" + drmAcquisitionTimeoutMs
                + ", dashCallbackConnectionTimeoutMs=" + dashCallbackConnectionTimeoutMs
                + ", dashCallbackReadTimeoutMs=" + dashCallbackReadTimeoutMs
                + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four ints, three retry parcelables and then six ints. The Parcel constructor must
     * read in exactly this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.segmentsConnectionTimeoutMs);
        dest.writeInt(this.segmentsReadTimeoutMs);
        dest.writeInt(this.manifestConnectionTimeoutMs);
        dest.writeInt(this.manifestReadTimeoutMs);
        dest.writeParcelable(this.segmentsRetryConfiguration, 0);
        dest.writeParcelable(this.drmRetryConfiguration, 0);
        dest.writeParcelable(this.manifestRetryConfiguration, 0);
        dest.writeInt(this.drainConnectionTimeoutMs);
        dest.writeInt(this.drmConnectionTimeoutMs);
        dest.writeInt(this.drmReadTimeoutMs);
        dest.writeInt(this.drmAcquisitionTimeoutMs);
        dest.writeInt(this.dashCallbackConnectionTimeoutMs);
        dest.writeInt(this.dashCallbackReadTimeoutMs);
    }

    /**
     * Restores an instance written by writeToParcel, reading in the same sequence; the retry
     * configurations are resolved with the class loader of r.
     */
    public NetworkConfiguration(final Parcel in) {
        this.segmentsConnectionTimeoutMs = in.readInt();
        this.segmentsReadTimeoutMs = in.readInt();
        this.manifestConnectionTimeoutMs = in.readInt();
        this.manifestReadTimeoutMs = in.readInt();
        this.segmentsRetryConfiguration = in.readParcelable(r.class.getClassLoader());
        this.drmRetryConfiguration = in.readParcelable(r.class.getClassLoader());
        this.manifestRetryConfiguration = in.readParcelable(r.class.getClassLoader());
        this.drainConnectionTimeoutMs = in.readInt();
        this.drmConnectionTimeoutMs = in.readInt();
        this.drmReadTimeoutMs = in.readInt();
        this.drmAcquisitionTimeoutMs = in.readInt();
        this.dashCallbackConnectionTimeoutMs = in.readInt();
        this.dashCallbackReadTimeoutMs = in.readInt();
    }

    /**
     * Lets Android rebuild instances from Parcels through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Creator<NetworkConfiguration> CREATOR = new Creator<NetworkConfiguration>() {
        @Override
        public NetworkConfiguration createFromParcel(final Parcel source) {
            return new NetworkConfiguration(source);
        }

        @Override
        public NetworkConfiguration[] newArray(final int size) {
            return new NetworkConfiguration[size];
        }
    };
}
