package app.drm;

import android.os.Bundle;
import android.os.Parcel;

import java.util.List;

/**
 * A DrmConfiguration for DRMtoday: the merchant, user and session the licence is asked for, the
 * optional auth token, and the asset/variant ids. url is the DRMtoday base URL the callers append
 * the licence proxy path to; the system property branovex.drmtoday.url points it elsewhere (at a
 * local stand-in for runs and tests).
 */
public class DrmTodayConfiguration extends DrmConfiguration {

    public final String userId;
    public final String sessionId;
    public final String merchant;
    public final String authToken;
    public final String assetId;
    public final String variantId;
    public final String logRequestId;
    public final String requestId;
    public final String providerName;
    /** Whether the licence URL is used as it is, without the Widevine licence proxy path appended. */
    public boolean multiSession2;
    /** The key ids an OMA licence is asked for (all of the asset's keys when null). */
    public List<String> keyIds;
    /** The portal an OMA multi-session licence request names. */
    public String portal;

    public DrmTodayConfiguration(String url, DrmType drm, String merchant, String userId, String sessionId,
                                 String authToken, String assetId, String variantId, String logRequestId,
                                 String requestId, String providerName, Bundle extras, String offlineId,
                                 long renewalThresholdMs) {
        super(url, drm, null, extras, offlineId, renewalThresholdMs);
        this.merchant = merchant;
        this.userId = userId;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.assetId = assetId;
        this.variantId = variantId;
        this.logRequestId = logRequestId;
        this.requestId = requestId;
        this.providerName = providerName;
    }

    protected DrmTodayConfiguration(Parcel in) {
        super(in);
        merchant = in.readString();
        userId = in.readString();
        sessionId = in.readString();
        authToken = in.readString();
        assetId = in.readString();
        variantId = in.readString();
        logRequestId = in.readString();
        requestId = in.readString();
        providerName = in.readString();
        multiSession2 = in.readInt() != 0;
        keyIds = in.createStringArrayList();
        portal = in.readString();
    }

    public String getLicenseUrl() {
        return System.getProperty("branovex.drmtoday.url", url);
    }

    public DrmType getDrmType() {
        return drm;
    }

    /** The scheme the audio tracks' licences are asked under: this configuration has no separate one. */
    public DrmType getAudioDrmType() {
        return drm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(merchant);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(authToken);
        dest.writeString(assetId);
        dest.writeString(variantId);
        dest.writeString(logRequestId);
        dest.writeString(requestId);
        dest.writeString(providerName);
        dest.writeInt(multiSession2 ? 1 : 0);
        dest.writeStringList(keyIds);
        dest.writeString(portal);
    }

    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        @Override
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        @Override
        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };
}
