package app.drm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the licences of a stream are fetched: the licence server URL, the DRM scheme (and a fallback
 * scheme), extra request headers, the offline id under which a persistent licence is stored and the
 * time before expiry at which a licence is renewed.
 */
public class DrmConfiguration implements Parcelable {

    public final String url;
    public final DrmType drm;
    public final DrmType fallbackDrm;
    public final Bundle extras;
    public final String offlineId;
    public final long renewalThresholdMs;
    /** Whether the licence is kept (stored under offlineId) rather than released with the session. */
    public boolean persistent;
    /** Whether the stream needs a secure decoder (the MediaDrm is opened for secure decoding). */
    public boolean secureDecoder;

    public DrmConfiguration(String url, DrmType drm, DrmType fallbackDrm, Bundle extras, String offlineId, long renewalThresholdMs) {
        this.url = url;
        this.drm = drm;
        this.fallbackDrm = fallbackDrm;
        this.extras = extras != null ? extras : new Bundle();
        this.offlineId = offlineId;
        this.renewalThresholdMs = renewalThresholdMs;
    }

    /** The scheme to use: BestAvailable resolves to the best scheme this device supports. */
    public DrmType resolveDrm() {
        return DrmUtils.resolveScheme(drm, null, DrmUtils.getSupportedSchemes());
    }

    /** The scheme of the audio tracks: the fallback scheme, or the resolved drm when there is none. */
    public DrmType resolveFallbackDrm() {
        return DrmUtils.resolveScheme(drm, fallbackDrm, DrmUtils.getSupportedSchemes());
    }

    /**
     * The device's security level for the resolved scheme; SOFTWARE where none was queried (ClearKey,
     * or a scheme the device lacks), as an unreadable level is SOFTWARE (PlayerUtils.getDrmSecurityLevel).
     */
    public SecurityLevel getSecurityLevel() {
        SecurityLevel level = DrmUtils.getSecurityLevel(resolveDrm());
        return level != null ? level : SecurityLevel.SOFTWARE;
    }

    protected DrmConfiguration(Parcel in) {
        url = in.readString();
        drm = (DrmType) in.readSerializable();
        fallbackDrm = (DrmType) in.readSerializable();
        extras = in.readBundle(getClass().getClassLoader());
        offlineId = in.readString();
        renewalThresholdMs = in.readLong();
        persistent = in.readInt() != 0;
        secureDecoder = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeSerializable(drm);
        dest.writeSerializable(fallbackDrm);
        dest.writeBundle(extras);
        dest.writeString(offlineId);
        dest.writeLong(renewalThresholdMs);
        dest.writeInt(persistent ? 1 : 0);
        dest.writeInt(secureDecoder ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        @Override
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        @Override
        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url='" + url + "', drm=" + drm + ", fallbackDrm=" + fallbackDrm
                + ", offlineId='" + offlineId + "'}";
    }
}
