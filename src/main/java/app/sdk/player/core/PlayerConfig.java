/*
 * Collects every setting for one playback session into a single object that can be built three
 * ways: from an Intent extras Bundle with Builder(Bundle), from an existing config with
 * Builder(PlayerConfig), or from a Parcel through CREATOR. The Builder holds values in public
 * mutable fields. build() fills in a missing content type by guessing it from the URL with
 * guessFormat, then the private constructor copies each field across. writeToParcel and the Parcel
 * constructor must visit the fields in exactly the same order. equals and hashCode both read every
 * field, and most fields are final once built.
 */
package app.sdk.player.core;

import player.core.PlayerAudioAttributes;
import player.core.CodecInfo;
import player.core.TrickplayConfiguration;
import player.core.LiveConfiguration;
import player.core.BufferConfiguration;
import player.core.AbrConfiguration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.playback.SavedState;
import app.ui.controls.CommonUtils;
import app.log.Logger2;
import app.config.PlaybackConstants;
import app.drm.session.AdRequest;
import app.drm.session.SessionToken;
import app.sdk.player.cas.CasConfiguration;
import drm.today.track.SegmentInfo;
import drm.today.track.TextTrackDescriptor;
import app.drm.DrmConfiguration;
import app.http.NetworkConfiguration;
import com.branovex.android.PlayerSDK;
import player.core.TrackLimits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the parameters for content playback.
 */
public class PlayerConfig implements Parcelable {
    /**
     * guessFormat only tries this pattern after lowercasing the last path segment and after every
     * suffix and prefix check has failed. The whole name must end in "manifest(format=...)", and
     * group 1 captures the token inside the parentheses. For example,
     * "stream.ism/manifest(format=mpd-time-csf)" gives the segment
     * "manifest(format=mpd-time-csf)", so group 1 is "mpd-time-csf".
     */
    public static final Pattern MANIFEST_FORMAT_PATTERN = Pattern.compile(".*manifest\\(format=([a-zA-z0-9-]+)\\)");

    /**
     * The position to play the content from when initially loaded.
     */
    public final long positionToPlay;
    /**
     * The start position for a clipped media item.
     */
    public final long clippingStart;
    /**
     * The end position for a clipped media item.
     */
    public final long clippingEnd;
    /**
     * Builder default is 1. Builder(Bundle) only accepts a Float under INTENT_AUDIO_VOLUME, so a
     * Double or an Integer put into the extras throws IllegalArgumentException instead of being
     * converted.
     */
    public final float audioVolume;
    /**
     * Optional ABR configuration.
     */
    public final AbrConfiguration abrConfiguration;
    /**
     * Defaults to false and is read from INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME.
     * Like the other booleans, it travels through a Parcel as an int, 1 or 0.
     */
    public final boolean enableWorkaroundEveryVideoFrameIsSyncFrame;
    /**
     * Null unless a DrmConfiguration is supplied under INTENT_DRM_CONFIGURATION. The CAS
     * configuration below follows the same rule under its own key.
     */
    public final DrmConfiguration drmConfiguration;
    public final CasConfiguration casConfiguration;
    /**
     * Defaults to false; set from INTENT_ENABLE_DASH_EVENT_CALLBACK.
     */
    public final boolean enableDashEventCallback;
    /**
     * Builder default comes from PlayerSDK.defaultSurfaceSize. The extras value must be an
     * android.graphics.Point, and equals compares this field through the same helper used for the
     * other object fields.
     */
    public final Point videoSizeFilter;
    /**
     * Whether the player view surface should be preserved.
     */
    public final boolean preserveSurface;
    /**
     * Whether a black screen should be pushed when the player is disposed.
     */
    public final boolean pushBlackScreenOnDispose;
    /**
     * Defaults to false; read from INTENT_FORCE_IN_STREAM_DRM_INIT_DATA.
     */
    public final boolean forceInStreamDrmInitData;
    /**
     * Builder defaults are -2 for every track group index and -1 for subtitleTrackIdx. Each one
     * can be overridden with an Integer extra.
     */
    public final int subtitleTrackGroupIdx;
    public final int subtitleTrackIdx;
    public final int audioTrackGroupIdx;
    /**
     * Unlike the subtitle track index, this defaults to 0 rather than -1.
     */
    public final int audioTrackIdx;
    /**
     * Builder default is copied from PlayerSDK.enableFeatureK at the moment the Builder is
     * created, so a change there affects only builders created afterwards.
     */
    public final boolean pauseOnHdmiDisconnected;
    /**
     * Defaults to -2, the same starting value as the audio and subtitle group indexes.
     */
    public final int videoTrackGroupIdx;
    /**
     * Buffer configuration for the player.
     */
    public final BufferConfiguration bufferConfiguration;
    /**
     * Url for loading the Configuration item.
     */
    public final String configurationUrl;
    /**
     * Id of the Configuration item.
     */
    public final String configurationId;
    /**
     * The type of the content.
     */
    public final int contentType;
    /**
     * The session type for the analytics tracking
     */
    public final int analyticsSessionType;
    /**
     * The userId used for communication with the backend.
     */
    public final String userId;
    /**
     * List with sideloaded subtitle and thumbnail tracks.
     */
    public final List<TextTrackDescriptor> tracks;
    /**
     * Defaults to false. It is set only from the INTENT_LIVE extra, and guessFormat never derives
     * it from the URL.
     */
    public final boolean live;
    /**
     * The video filter configuration.
     */
    public final TrackLimits videoFilter;
    /**
     * Builder default comes from PlayerSDK.enableFeatureO.
     */
    public final boolean clipPeriods;
    /**
     * Both preferred languages default to null and must be Strings in the extras.
     */
    public final String preferredAudioLanguage;
    public final String preferredTextLanguage;
    /**
     * Builder default comes from PlayerSDK.enableFeatureN.
     */
    public final boolean mergeVideoTracks;
    /**
     * Whether a standalone media clock should be used.
     * This is set to <code>false</code> by default.
     */
    public boolean useStandaloneMediaClock;
    /**
     * Configuration for trick-play.
     */
    public final TrickplayConfiguration trickplayConfiguration;
    /**
     * Whether to enable trick-play on playback. This is disabled by default.
     */
    public final boolean trickplayEnabled;
    /**
     * The name of the folder that downloaded content should be added to.
     */
    public final String downloadFolder;
    /**
     * The adverts configuration data to be used by the player.
     */
    public final AdRequest advertsData;
    /**
     * Whether playback speed should be increased during ads playback.
     */
    public final boolean enableAdSpeedUp;
    /**
     * Whether tunneling should be enabled for video tracks.
     */
    public final boolean tunnelingEnabled;
    /**
     * Whether tunneling without audio should be enabled for video tracks.
     */
    public final boolean tunnelingWithoutAudioEnabled;
    /**
     * The metadata json object.
     */
    public final JSONObject metadata;
    /**
     * {@link NetworkConfiguration} for the player.
     */
    public final NetworkConfiguration networkConfiguration;
    /**
     * {@link LiveConfiguration} for the player to use on live streams.
     */
    public final LiveConfiguration liveConfiguration;
    /**
     * Optional preferred list of codec infos.
     */
    public final List<CodecInfo> preferredCodecInfos;
    /**
     * The modes to filter codec selections by.
     */
    public final int videoCodecFilter;

    /**
     * Builder(Bundle) builds these four Bundles by first copying the shared
     * INTENT_HEADER_PARAMS_BUNDLE or INTENT_QUERY_PARAMS_BUNDLE into both the content and segment
     * copies. It then lays the content- or segment-specific extras on top, so a key in the
     * specific Bundle wins.
     */
    public final Bundle contentHeaders;
    public final Bundle segmentHeaders;
    public final Bundle contentQueryParams;
    public final Bundle segmentQueryParams;
    /**
     * The analytics plugin related metadata used by the player.
     */
    public SavedState analyticsData;
    /**
     * Defaults to false; read from INTENT_ENABLE_LOOPING.
     */
    public final boolean enableLooping;
    /**
     * Whether the eth0 network adapter should be used.
     */
    public final boolean useEth0;
    /**
     * Not final. The Builder starts it at PlayerAudioAttributes.DEFAULT, unlike analyticsData and
     * adSchedule, which start at null.
     */
    public PlayerAudioAttributes audioAttributes;
    /**
     * The ad schedule.
     */
    public SessionToken adSchedule;

    /**
     * Android requires this static CREATOR to rebuild the object on the receiving side of a
     * Parcel. It simply forwards to the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<PlayerConfig> CREATOR = new Parcelable.Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            // The Parcel must have been produced by writeToParcel of this class; any other layout
            // shifts every following read.
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new PlayerConfig[size];
        }
    };

    /**
     * Creates the PlayerConfig from a parcel.
     *
     * @param in parcel.
     */
    public PlayerConfig(Parcel in) {
        // The reads below mirror writeToParcel one for one. Adding, removing or reordering a field
        // on one side without the other makes every later value come from the wrong slot.
        positionToPlay = in.readLong();
        clippingStart = in.readLong();
        clippingEnd = in.readLong();
        subtitleTrackGroupIdx = in.readInt();
        subtitleTrackIdx = in.readInt();
        audioTrackGroupIdx = in.readInt();
        audioTrackIdx = in.readInt();
        audioVolume = in.readFloat();
        // Booleans were written as 1 or 0, so any non-zero int reads back as true.
        pauseOnHdmiDisconnected = in.readInt() != 0;
        videoTrackGroupIdx = in.readInt();
        // Each nested Parcelable is read with its own class loader. A null written by
        // writeParcelable reads back as null.
        abrConfiguration = in.readParcelable(AbrConfiguration.class.getClassLoader());
        bufferConfiguration = in.readParcelable(BufferConfiguration.class.getClassLoader());
        mergeVideoTracks = in.readInt() != 0;
        enableWorkaroundEveryVideoFrameIsSyncFrame = in.readInt() != 0;
        clipPeriods = in.readInt() != 0;
        forceInStreamDrmInitData = in.readInt() != 0;
        videoCodecFilter = in.readInt();
        videoSizeFilter = in.readParcelable(Point.class.getClassLoader());
        // readArrayList returns a plain mutable ArrayList. Unlike the Builder path, this list is
        // not wrapped with Collections.unmodifiableList, and the same holds for tracks.
        preferredCodecInfos = in.readArrayList(CodecInfo.class.getClassLoader());
        downloadFolder = in.readString();
        tunnelingEnabled = in.readInt() != 0;
        tunnelingWithoutAudioEnabled = in.readInt() != 0;
        analyticsSessionType = in.readInt();
        userId = in.readString();
        liveConfiguration = in.readParcelable(LiveConfiguration.class.getClassLoader());
        networkConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
        trickplayConfiguration = in.readParcelable(TrickplayConfiguration.class.getClassLoader());
        trickplayEnabled = in.readInt() != 0;
        enableDashEventCallback = in.readInt() != 0;
        advertsData = in.readParcelable(AdRequest.class.getClassLoader());
        enableAdSpeedUp = in.readInt() != 0;
        // restoreSpeed, contentUrl, startPlaying and threeSixty are declared further down the
        // class. Java allows assigning them here because all final fields only need to be set once
        // before the constructor ends.
        restoreSpeed = in.readInt() != 0;
        configurationUrl = in.readString();
        configurationId = in.readString();
        contentUrl = in.readString();
        contentType = in.readInt();
        startPlaying = in.readInt() != 0;
        live = in.readInt() != 0;
        threeSixty = in.readInt() != 0;
        preferredTextLanguage = in.readString();
        preferredAudioLanguage = in.readString();
        tracks = in.readArrayList(TextTrackDescriptor.class.getClassLoader());
        // Metadata travels as its JSON text. A null string stays null, and text that fails to
        // parse is logged and also leaves metadata null instead of failing the whole read, unlike
        // Builder(Bundle), which throws on bad JSON.
        String metaString = in.readString();
        JSONObject parsedJson = null;
        if (metaString != null) {
            try {
                parsedJson = new JSONObject(metaString);
            } catch (JSONException e) {
                Logger2.warn("PlayerConfig", "Exception reading metadata: " + e);
            }
        }
        metadata = parsedJson;
        // The four header and query Bundles are read in the same content-headers, segment-headers,
        // content-query, segment-query order they are written.
        contentHeaders = in.readParcelable(Bundle.class.getClassLoader());
        segmentHeaders = in.readParcelable(Bundle.class.getClassLoader());
        contentQueryParams = in.readParcelable(Bundle.class.getClassLoader());
        segmentQueryParams = in.readParcelable(Bundle.class.getClassLoader());
        drmConfiguration = in.readParcelable(DrmConfiguration.class.getClassLoader());
        casConfiguration = in.readParcelable(CasConfiguration.class.getClassLoader());
        preserveSurface = in.readInt() != 0;
        pushBlackScreenOnDispose = in.readInt() != 0;
        useStandaloneMediaClock = in.readInt() != 0;
        enableLooping = in.readInt() != 0;
        analyticsData = in.readParcelable(SavedState.class.getClassLoader());
        audioAttributes = in.readParcelable(PlayerAudioAttributes.class.getClassLoader());
        adSchedule = in.readParcelable(SessionToken.class.getClassLoader());
        videoFilter = in.readParcelable(TrackLimits.class.getClassLoader());
        // useEth0 is the last value written and therefore the last read. A new field should be
        // added at the same position on both sides.
        useEth0 = in.readInt() != 0;
    }

    /**
     * The content URL.
     */
    public final String contentUrl;
    /**
     * Whether playback should start when the player is ready.
     */
    public final boolean startPlaying;
    /**
     * Whether the playback speed should be restored.
     */
    public final boolean restoreSpeed;
    /**
     * The content being played is a 360 degree experience.
     */
    public final boolean threeSixty;

    /**
     * Creates the PlayerConfig with the given parameters
     *
     * @param builder of the {@link PlayerConfig}.
     */
    private PlayerConfig(Builder builder) {
        // Copies the builder's fields one by one. Only the two lists are transformed, and every
        // other reference, including the four Bundles and metadata, is shared with the builder.
        positionToPlay = builder.positionToPlay;
        clippingStart = builder.clippingStart;
        clippingEnd = builder.clippingEnd;
        subtitleTrackGroupIdx = builder.subtitleTrackGroupIdx;
        subtitleTrackIdx = builder.subtitleTrackIdx;
        audioTrackGroupIdx = builder.audioTrackGroupIdx;
        audioTrackIdx = builder.audioTrackIdx;
        audioVolume = builder.audioVolume;
        pauseOnHdmiDisconnected = builder.pauseOnHdmiDisconnected;
        videoTrackGroupIdx = builder.videoTrackGroupIdx;
        abrConfiguration = builder.abrConfiguration;
        bufferConfiguration = builder.bufferConfiguration;
        mergeVideoTracks = builder.mergeVideoTracks;
        enableWorkaroundEveryVideoFrameIsSyncFrame =
                builder.enableWorkaroundEveryVideoFrameIsSyncFrame;
        clipPeriods = builder.clipPeriods;
        forceInStreamDrmInitData = builder.forceInStreamDrmInitData;
        videoCodecFilter = builder.videoCodecFilter;
        videoSizeFilter = builder.videoSizeFilter;
        // A null list becomes an empty one, so preferredCodecInfos is never null on a built
        // config. The unmodifiable view wraps the builder's own list, so later changes to that
        // list through the builder still show through.
        preferredCodecInfos = Collections.unmodifiableList(
                builder.preferredCodecInfos == null ? new ArrayList<>() : builder.preferredCodecInfos);
        downloadFolder = builder.downloadFolder;
        tunnelingEnabled = builder.tunnelingEnabled;
        tunnelingWithoutAudioEnabled = builder.tunnelingWithoutAudioEnabled;
        analyticsSessionType = builder.analyticsSessionType;
        userId = builder.userId;
        advertsData = builder.advertsData;
        enableAdSpeedUp = builder.enableAdSpeedUp;
        restoreSpeed = builder.restoreSpeed;
        configurationUrl = builder.configurationUrl;
        configurationId = builder.configurationId;
        contentUrl = builder.contentUrl;
        contentType = builder.contentType;
        startPlaying = builder.startPlaying;
        live = builder.live;
        threeSixty = builder.threeSixty;
        preferredTextLanguage = builder.preferredTextLanguage;
        preferredAudioLanguage = builder.preferredAudioLanguage;
        // Same null-to-empty and unmodifiable wrapping as preferredCodecInfos. Builder(Bundle)
        // always sets tracks to a fresh ArrayList, so that path never hits the null case.
        tracks = Collections.unmodifiableList(
                builder.tracks == null ? new ArrayList<>() : builder.tracks);
        metadata = builder.metadata;
        contentHeaders = builder.contentHeaders;
        segmentHeaders = builder.segmentHeaders;
        contentQueryParams = builder.contentQueryParams;
        segmentQueryParams = builder.segmentQueryParams;
        drmConfiguration = builder.drmConfiguration;
        casConfiguration = builder.casConfiguration;
        preserveSurface = builder.preserveSurface;
        pushBlackScreenOnDispose = builder.pushBlackScreenOnDispose;
        useStandaloneMediaClock = builder.useStandaloneMediaClock;
        enableLooping = builder.enableLooping;
        analyticsData = builder.analyticsData;
        audioAttributes = builder.audioAttributes;
        adSchedule = builder.adSchedule;
        videoFilter = builder.videoFilter;
        useEth0 = builder.useEth0;
        liveConfiguration = builder.liveConfiguration;
        networkConfiguration = builder.networkConfiguration;
        trickplayConfiguration = builder.trickplayConfiguration;
        trickplayEnabled = builder.trickplayEnabled;
        enableDashEventCallback = builder.enableDashEventCallback;
    }

    /**
     * Guesses the content type from the URL: 0 DASH, 1 HLS, 2 Smooth Streaming,
     * 3 progressive, 4 RTP/UDP, -1 unknown.
     */
    public static int guessFormat(String url) {
        // A null URL throws NullPointerException right away rather than returning -1.
        Objects.requireNonNull(url, "NULL url not permitted!");
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null) {
            Logger2.warn("PlayerConfig", "Unable to extract last path segment from " + url);
            fileName = url;
        }
        // Lowercasing makes every check below case-insensitive. For example,
        // ".../Stream.ism/Manifest" becomes "manifest" and returns 2.
        fileName = fileName.toLowerCase();
        // The m3u8 and mpd checks have no leading dot, so any name ending in these letters
        // matches. These checks run before the progressive suffixes.
        if (fileName.endsWith("m3u8")) {
            return 1;
        } else if (fileName.endsWith("mpd")) {
            return 0;
        } else if (fileName.endsWith("manifest")) {
            return 2;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".mp3") || fileName.endsWith(".ismv") || fileName.endsWith(".aac")
                || fileName.endsWith(".piff") || fileName.endsWith(".webm")) {
            return 3;
        } else if (fileName.startsWith("rtp") || fileName.startsWith("udp")) {
            return 4;
        } else {
            // Handles Smooth Streaming style URLs that ask for a different output format. For
            // example, "manifest(format=m3u8-aapl)" contains "m3u8" and returns 1, while a format
            // token containing neither "mpd" nor "m3u8" falls through to -1.
            Matcher m = MANIFEST_FORMAT_PATTERN.matcher(fileName);
            if (m.matches()) {
                String format = m.group(1);
                // The "mpd" test runs first, so a format token containing both "mpd" and "m3u8"
                // returns 0.
                if (format.contains("mpd")) {
                    return 0;
                } else if (format.contains("m3u8")) {
                    return 1;
                }
            }
            Logger2.warn("PlayerConfig", "Unable to guess format for URL: " + fileName + ". Please specify the content type explicitly.");
            // -1 is the same value the Builder uses for an unknown content type. build() turns
            // this result into an IllegalArgumentException.
            return -1;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means an instance of a subclass
        // never equals a plain PlayerConfig.
        if (object == null || PlayerConfig.class != object.getClass()) {
            return false;
        }
        PlayerConfig that = (PlayerConfig) object;
        // Primitive fields are compared with ==, object fields with the helper, and the four
        // Bundles with CommonUtils.bundlesEqual. The field list must stay in step with hashCode
        // whenever a field is added.
        return positionToPlay == that.positionToPlay && clippingStart == that.clippingStart && clippingEnd == that.clippingEnd
                && subtitleTrackGroupIdx == that.subtitleTrackGroupIdx && subtitleTrackIdx == that.subtitleTrackIdx
                && audioTrackGroupIdx == that.audioTrackGroupIdx && audioTrackIdx == that.audioTrackIdx
                && audioVolume == that.audioVolume && pauseOnHdmiDisconnected == that.pauseOnHdmiDisconnected
                && videoTrackGroupIdx == that.videoTrackGroupIdx && h.g.a.b.d1.z.a(abrConfiguration, that.abrConfiguration) && h.g.a.b.d1.z.a(bufferConfiguration, that.bufferConfiguration)
                && mergeVideoTracks == that.mergeVideoTracks && enableWorkaroundEveryVideoFrameIsSyncFrame == that.enableWorkaroundEveryVideoFrameIsSyncFrame && clipPeriods == that.clipPeriods
                && forceInStreamDrmInitData == that.forceInStreamDrmInitData && videoCodecFilter == that.videoCodecFilter &&
                h.g.a.b.d1.z.a(videoSizeFilter, that.videoSizeFilter) && h.g.a.b.d1.z.a(preferredCodecInfos, that.preferredCodecInfos) && h.g.a.b.d1.z.a(downloadFolder, that.downloadFolder)
                && tunnelingEnabled == that.tunnelingEnabled
                && tunnelingWithoutAudioEnabled == that.tunnelingWithoutAudioEnabled && analyticsSessionType == that.analyticsSessionType
                && h.g.a.b.d1.z.a(userId, that.userId) && h.g.a.b.d1.z.a(liveConfiguration, that.liveConfiguration)
                && h.g.a.b.d1.z.a(networkConfiguration, that.networkConfiguration)
                && h.g.a.b.d1.z.a(trickplayConfiguration, that.trickplayConfiguration) && trickplayEnabled == that.trickplayEnabled
                && enableDashEventCallback == that.enableDashEventCallback && h.g.a.b.d1.z.a(advertsData, that.advertsData)
                && enableAdSpeedUp == that.enableAdSpeedUp && restoreSpeed == that.restoreSpeed && h.g.a.b.d1.z.a(configurationUrl, that.configurationUrl)
                && h.g.a.b.d1.z.a(configurationId, that.configurationId) && h.g.a.b.d1.z.a(contentUrl, that.contentUrl) && contentType == that.contentType
                && startPlaying == that.startPlaying && live == that.live && threeSixty == that.threeSixty
                && h.g.a.b.d1.z.a(preferredTextLanguage, that.preferredTextLanguage) && h.g.a.b.d1.z.a(preferredAudioLanguage, that.preferredAudioLanguage)
                && h.g.a.b.d1.z.a(tracks, that.tracks)
                && h.g.a.b.d1.z.a(metadata != null ? metadata.toString() : null, that.metadata != null ? that.metadata.toString() : null)
                && CommonUtils.bundlesEqual(contentHeaders, that.contentHeaders) && CommonUtils.bundlesEqual(segmentHeaders, that.segmentHeaders)
                && CommonUtils.bundlesEqual(contentQueryParams, that.contentQueryParams) && CommonUtils.bundlesEqual(segmentQueryParams, that.segmentQueryParams)
                && h.g.a.b.d1.z.a(drmConfiguration, that.drmConfiguration) && h.g.a.b.d1.z.a(casConfiguration, that.casConfiguration)
                && preserveSurface == that.preserveSurface && pushBlackScreenOnDispose == that.pushBlackScreenOnDispose
                && useStandaloneMediaClock == that.useStandaloneMediaClock
                && enableLooping == that.enableLooping
                && h.g.a.b.d1.z.a(analyticsData, that.analyticsData) && h.g.a.b.d1.z.a(audioAttributes, that.audioAttributes) && h.g.a.b.d1.z.a(adSchedule, that.adSchedule)
                && h.g.a.b.d1.z.a(videoFilter, that.videoFilter)
                && useEth0 == that.useEth0;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 * result + fieldHash chain, with 0 for a null object field. Each new
        // field in equals needs a matching line here so that equal configs keep equal hashes.
        int result = 0;
        result = 31 * result + Long.valueOf(positionToPlay).hashCode();
        result = 31 * result + Long.valueOf(clippingStart).hashCode();
        result = 31 * result + Long.valueOf(clippingEnd).hashCode();
        result = 31 * result + Integer.valueOf(subtitleTrackGroupIdx).hashCode();
        result = 31 * result + Integer.valueOf(subtitleTrackIdx).hashCode();
        result = 31 * result + Integer.valueOf(audioTrackGroupIdx).hashCode();
        result = 31 * result + Integer.valueOf(audioTrackIdx).hashCode();
        // Float.hashCode uses the float's bit pattern, so 0.0f and -0.0f hash differently even
        // though == treats them as equal.
        result = 31 * result + Float.valueOf(audioVolume).hashCode();
        result = 31 * result + Boolean.valueOf(pauseOnHdmiDisconnected).hashCode();
        result = 31 * result + Integer.valueOf(videoTrackGroupIdx).hashCode();
        result = 31 * result + (abrConfiguration != null ? abrConfiguration.hashCode() : 0);
        result = 31 * result + (bufferConfiguration != null ? bufferConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(mergeVideoTracks).hashCode();
        result = 31 * result + Boolean.valueOf(enableWorkaroundEveryVideoFrameIsSyncFrame).hashCode();
        result = 31 * result + Boolean.valueOf(clipPeriods).hashCode();
        result = 31 * result + Boolean.valueOf(forceInStreamDrmInitData).hashCode();
        result = 31 * result + Integer.valueOf(videoCodecFilter).hashCode();
        result = 31 * result + (videoSizeFilter != null ? videoSizeFilter.hashCode() : 0);
        result = 31 * result + (preferredCodecInfos != null ? preferredCodecInfos.hashCode() : 0);
        result = 31 * result + (downloadFolder != null ? downloadFolder.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(tunnelingEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(tunnelingWithoutAudioEnabled).hashCode();
        result = 31 * result + Integer.valueOf(analyticsSessionType).hashCode();
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (liveConfiguration != null ? liveConfiguration.hashCode() : 0);
        result = 31 * result + (networkConfiguration != null ? networkConfiguration.hashCode() : 0);
        result = 31 * result + (trickplayConfiguration != null ? trickplayConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(trickplayEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(enableDashEventCallback).hashCode();
        result = 31 * result + (advertsData != null ? advertsData.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(enableAdSpeedUp).hashCode();
        result = 31 * result + Boolean.valueOf(restoreSpeed).hashCode();
        result = 31 * result + (configurationUrl != null ? configurationUrl.hashCode() : 0);
        result = 31 * result + (configurationId != null ? configurationId.hashCode() : 0);
        result = 31 * result + (contentUrl != null ? contentUrl.hashCode() : 0);
        result = 31 * result + Integer.valueOf(contentType).hashCode();
        result = 31 * result + Boolean.valueOf(startPlaying).hashCode();
        result = 31 * result + Boolean.valueOf(live).hashCode();
        result = 31 * result + Boolean.valueOf(threeSixty).hashCode();
        result = 31 * result + (preferredTextLanguage != null ? preferredTextLanguage.hashCode() : 0);
        result = 31 * result + (preferredAudioLanguage != null ? preferredAudioLanguage.hashCode() : 0);
        result = 31 * result + (tracks != null ? tracks.hashCode() : 0);
        // Hashes the JSON text, matching the text comparison in equals.
        result = 31 * result + (metadata != null ? metadata.toString().hashCode() : 0);
        // Only the key sets of the four Bundles take part in the hash. Two configs whose headers
        // differ only in values get the same hash, which is allowed because equal hashes need not
        // mean equal objects.
        result = 31 * result + (contentHeaders != null ? contentHeaders.keySet().hashCode() : 0);
        result = 31 * result + (segmentHeaders != null ? segmentHeaders.keySet().hashCode() : 0);
        result = 31 * result + (contentQueryParams != null ? contentQueryParams.keySet().hashCode() : 0);
        result = 31 * result + (segmentQueryParams != null ? segmentQueryParams.keySet().hashCode() : 0);
        result = 31 * result + (drmConfiguration != null ? drmConfiguration.hashCode() : 0);
        result = 31 * result + (casConfiguration != null ? casConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(preserveSurface).hashCode();
        result = 31 * result + Boolean.valueOf(pushBlackScreenOnDispose).hashCode();
        result = 31 * result + Boolean.valueOf(useStandaloneMediaClock).hashCode();
        result = 31 * result + Boolean.valueOf(enableLooping).hashCode();
        result = 31 * result + (analyticsData != null ? analyticsData.hashCode() : 0);
        result = 31 * result + (audioAttributes != null ? audioAttributes.hashCode() : 0);
        // Unlike the other object fields, adSchedule contributes its value field directly instead
        // of calling hashCode.
        result = 31 * result + (adSchedule != null ? adSchedule.value : 0);
        result = 31 * result + (videoFilter != null ? videoFilter.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(useEth0).hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back.
        // Both methods must change together.
        dest.writeLong(positionToPlay);
        dest.writeLong(clippingStart);
        dest.writeLong(clippingEnd);
        dest.writeInt(subtitleTrackGroupIdx);
        dest.writeInt(subtitleTrackIdx);
        dest.writeInt(audioTrackGroupIdx);
        dest.writeInt(audioTrackIdx);
        dest.writeFloat(audioVolume);
        dest.writeInt(pauseOnHdmiDisconnected ? 1 : 0);
        dest.writeInt(videoTrackGroupIdx);
        dest.writeParcelable(abrConfiguration, flags);
        dest.writeParcelable(bufferConfiguration, flags);
        dest.writeInt(mergeVideoTracks ? 1 : 0);
        dest.writeInt(enableWorkaroundEveryVideoFrameIsSyncFrame ? 1 : 0);
        dest.writeInt(clipPeriods ? 1 : 0);
        dest.writeInt(forceInStreamDrmInitData ? 1 : 0);
        dest.writeInt(videoCodecFilter);
        dest.writeParcelable(videoSizeFilter, flags);
        // Lists are written with writeList, which writes each element with its own type marker.
        // This is why the reading side can use readArrayList with a class loader.
        dest.writeList(preferredCodecInfos);
        dest.writeString(downloadFolder);
        dest.writeInt(tunnelingEnabled ? 1 : 0);
        dest.writeInt(tunnelingWithoutAudioEnabled ? 1 : 0);
        dest.writeInt(analyticsSessionType);
        dest.writeString(userId);
        dest.writeParcelable(liveConfiguration, flags);
        dest.writeParcelable(networkConfiguration, flags);
        dest.writeParcelable(trickplayConfiguration, flags);
        dest.writeInt(this.trickplayEnabled ? 1 : 0);
        dest.writeInt(this.enableDashEventCallback ? 1 : 0);
        dest.writeParcelable(advertsData, flags);
        dest.writeInt(enableAdSpeedUp ? 1 : 0);
        dest.writeInt(restoreSpeed ? 1 : 0);
        dest.writeString(configurationUrl);
        dest.writeString(configurationId);
        dest.writeString(contentUrl);
        dest.writeInt(contentType);
        dest.writeInt(startPlaying ? 1 : 0);
        dest.writeInt(live ? 1 : 0);
        dest.writeInt(threeSixty ? 1 : 0);
        dest.writeString(preferredTextLanguage);
        dest.writeString(preferredAudioLanguage);
        dest.writeList(tracks);
        // Metadata is written as its JSON text, or as a null string when absent, because
        // JSONObject is not Parcelable.
        dest.writeString(metadata != null ? metadata.toString() : null);
        dest.writeParcelable(contentHeaders, flags);
        dest.writeParcelable(segmentHeaders, flags);
        dest.writeParcelable(contentQueryParams, flags);
        dest.writeParcelable(segmentQueryParams, flags);
        dest.writeParcelable(drmConfiguration, flags);
        dest.writeParcelable(casConfiguration, flags);
        dest.writeInt(preserveSurface ? 1 : 0);
        dest.writeInt(pushBlackScreenOnDispose ? 1 : 0);
        dest.writeInt(useStandaloneMediaClock ? 1 : 0);
        dest.writeInt(enableLooping ? 1 : 0);
        dest.writeParcelable(analyticsData, flags);
        dest.writeParcelable(audioAttributes, flags);
        dest.writeParcelable(adSchedule, flags);
        dest.writeParcelable(videoFilter, flags);
        // Last field in the layout, matching the final read in the Parcel constructor.
        dest.writeInt(useEth0 ? 1 : 0);
    }

    /**
     * Builder to create a {@link PlayerConfig}.
     */
    public static final class Builder {
        /**
         * All fields are public and mutable, so callers can adjust any value between construction
         * and build().
         */
        public long positionToPlay;
        public long clippingStart;
        public long clippingEnd;
        public int subtitleTrackGroupIdx;
        public int subtitleTrackIdx;
        public int audioTrackGroupIdx;
        public int audioTrackIdx;
        public float audioVolume;
        public int videoTrackGroupIdx;
        public boolean pauseOnHdmiDisconnected;
        public AbrConfiguration abrConfiguration;
        public boolean mergeVideoTracks;
        public BufferConfiguration bufferConfiguration;
        public boolean enableWorkaroundEveryVideoFrameIsSyncFrame;
        public boolean clipPeriods;
        public boolean forceInStreamDrmInitData;
        public DrmConfiguration drmConfiguration;
        public CasConfiguration casConfiguration;
        public int videoCodecFilter;
        public List<CodecInfo> preferredCodecInfos;
        public Point videoSizeFilter;
        public String downloadFolder;
        public boolean tunnelingEnabled;
        public boolean tunnelingWithoutAudioEnabled;
        public int analyticsSessionType;
        public String userId;
        public boolean trickplayEnabled;
        public boolean enableDashEventCallback;
        public List<TextTrackDescriptor> tracks;
        public Bundle contentHeaders;
        public Bundle segmentHeaders;
        public Bundle contentQueryParams;
        public Bundle segmentQueryParams;
        public SavedState analyticsData;
        public JSONObject metadata;
        public boolean enableLooping;
        public boolean useEth0;
        public boolean live;
        public boolean threeSixty;
        public String preferredTextLanguage;
        public String preferredAudioLanguage;
        public boolean startPlaying;
        public int contentType;
        public String contentUrl;
        public String configurationUrl;
        public String configurationId;
        public PlayerAudioAttributes audioAttributes;
        public boolean preserveSurface;
        public boolean pushBlackScreenOnDispose;
        public boolean enableAdSpeedUp;
        public boolean restoreSpeed;
        public SessionToken adSchedule;
        public boolean useStandaloneMediaClock;
        public LiveConfiguration liveConfiguration;
        public NetworkConfiguration networkConfiguration;
        public TrickplayConfiguration trickplayConfiguration;
        public TrackLimits videoFilter;
        public AdRequest advertsData;

        /**
         * Initializes the builder with the default values.
         */
        private Builder() {
            // Defaults for a fresh builder. Builder(Bundle) starts from these through this(), and
            // each extras key that is absent leaves the matching default in place.
            positionToPlay = 0;
            // Clipping start and end both begin at -9223372036854775807, one above Long.MIN_VALUE.
            // A Long supplied in the extras replaces either one.
            clippingStart = -9223372036854775807L;
            clippingEnd = -9223372036854775807L;
            subtitleTrackGroupIdx = -2;
            subtitleTrackIdx = -1;
            audioTrackGroupIdx = -2;
            audioTrackIdx = 0;
            // Several defaults are read from PlayerSDK and PlaybackConstants when the builder is
            // created, not when build() runs.
            pauseOnHdmiDisconnected = PlayerSDK.enableFeatureK;
            videoTrackGroupIdx = -2;
            videoCodecFilter = 0;
            // -1 means unknown. If it is still -1 when build() runs and a content URL exists,
            // build() replaces it with the result of guessFormat.
            contentType = -1;
            analyticsSessionType = 0;
            audioVolume = 1;
            abrConfiguration = null;
            bufferConfiguration = PlaybackConstants.sessionFactory;
            liveConfiguration = PlaybackConstants.keyRequestBuilder;
            networkConfiguration = PlaybackConstants.requestProvider;
            // Each builder gets its own new TrickplayConfiguration, while buffer, live and network
            // configurations default to shared objects from PlaybackConstants.
            trickplayConfiguration = new TrickplayConfiguration();
            trickplayEnabled = false;
            enableDashEventCallback = false;
            drmConfiguration = null;
            casConfiguration = null;
            advertsData = null;
            enableAdSpeedUp = false;
            restoreSpeed = PlayerSDK.enableFeatureL;
            videoSizeFilter = PlayerSDK.defaultSurfaceSize;
            preferredCodecInfos = null;
            downloadFolder = null;
            userId = null;
            configurationUrl = null;
            configurationId = null;
            contentUrl = null;
            preferredTextLanguage = null;
            preferredAudioLanguage = null;
            mergeVideoTracks = PlayerSDK.enableFeatureN;
            enableWorkaroundEveryVideoFrameIsSyncFrame = false;
            clipPeriods = PlayerSDK.enableFeatureO;
            forceInStreamDrmInitData = false;
            tunnelingEnabled = false;
            tunnelingWithoutAudioEnabled = false;

            startPlaying = true;
            live = false;
            threeSixty = false;
            tracks = null;
            metadata = null;
            preserveSurface = false;
            pushBlackScreenOnDispose = false;
            useStandaloneMediaClock = false;
            enableLooping = false;
            analyticsData = null;
            audioAttributes = PlayerAudioAttributes.DEFAULT;
            adSchedule = null;
            videoFilter = PlayerSDK.defaultConfig;
            // useEth0 is the only boolean here that defaults to true apart from startPlaying.
            useEth0 = true;
        }

        /**
         * Builds {@link PlayerConfig} from the 'extra' part of an Intent.
         *
         * @param extras that contain the various params.
         */
        public Builder(Bundle extras) {
            // Applies the defaults first so that every typedValueOr call below can pass the
            // current field as its fallback.
            this();
            Objects.requireNonNull(extras, "Null Bundle not permitted!");
            // The URL is held in a local and copied into contentUrl only near the end, so during
            // the reads below contentUrl is still the default null.
            String urlFromContent = (String) typedValueOr(extras.get("INTENT_URL"), String.class, contentUrl,
                    "Expected a String for the value of INTENT_URL");
            // Adverts data is read before the URL check because, without a URL, a non-null
            // advertsData is required. Missing both throws NullPointerException with the message
            // about INTENT_URL.
            advertsData =
                    (AdRequest) typedValueOr(extras.get("INTENT_ADVERTS_DATA"), AdRequest.class, advertsData,
                            "Expected a Bundle for the value of INTENT_ADVERTS_DATA");
            enableAdSpeedUp = (Boolean) typedValueOr(extras.get("INTENT_ENABLE_AD_SPEED_UP"),
                    Boolean.class, enableAdSpeedUp, "Expected a Boolean for the value of INTENT_ENABLE_AD_SPEED_UP");
            restoreSpeed = (Boolean) typedValueOr(extras.get("INTENT_RESTORE_SPEED"),
                    Boolean.class, restoreSpeed, "Expected a Boolean for the value of INTENT_RESTORE_SPEED");
            // without a URL the adverts data is expected to provide one
            if (urlFromContent == null) {
                Objects.requireNonNull(advertsData,
                        "No URL specified. Use SdkConsts.INTENT_URL to inject the playback URL");
                Logger2.warn("PlayerConfig", "URL is null, assuming ads request to provide one");
            }
            startPlaying = (Boolean) typedValueOr(extras.get("INTENT_START_PLAYING"),
                    Boolean.class, startPlaying, "Expected a Boolean for the value of INTENT_START_PLAYING");
            drmConfiguration = (DrmConfiguration) typedValueOr(extras.get("INTENT_DRM_CONFIGURATION"),
                    DrmConfiguration.class, drmConfiguration, "Expected a DrmConfiguration for the value of INTENT_DRM_CONFIGURATION");
            casConfiguration = (CasConfiguration) typedValueOr(extras.get("INTENT_CAS_CONFIGURATION"),
                    CasConfiguration.class, casConfiguration, "Expected a CasConfiguration for the value of INTENT_CAS_CONFIGURATION");
            // Each numeric key must hold exactly the boxed type named here. For example,
            // putInt("INTENT_POSITION_TO_PLAY", 5) stores an Integer, which is not assignable to
            // Long, so typedValueOr throws IllegalArgumentException.
            positionToPlay = (Long) typedValueOr(extras.get("INTENT_POSITION_TO_PLAY"), Long.class,
                    positionToPlay, "Expected a Long for the value of INTENT_POSITION_TO_PLAY");
            clippingStart = (Long) typedValueOr(extras.get("INTENT_CLIPPING_START"), Long.class,
                    clippingStart, "Expected a Long for the value of INTENT_CLIPPING_START");
            clippingEnd = (Long) typedValueOr(extras.get("INTENT_CLIPPING_END"), Long.class, clippingEnd,
                    "Expected a Long for the value of INTENT_CLIPPING_END");
            audioTrackGroupIdx = (Integer) typedValueOr(extras.get("INTENT_AUDIO_TRACK_GROUP_IDX"),
                    Integer.class, audioTrackGroupIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_GROUP_IDX");
            audioTrackIdx = (Integer) typedValueOr(extras.get("INTENT_AUDIO_TRACK_IDX"),
                    Integer.class, audioTrackIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_IDX");
            subtitleTrackGroupIdx =
                    (Integer) typedValueOr(extras.get("INTENT_SUBTITLE_TRACK_GROUP_IDX"), Integer.class,
                            subtitleTrackGroupIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_GROUP_IDX");
            subtitleTrackIdx = (Integer) typedValueOr(extras.get("INTENT_SUBTITLE_TRACK_IDX"),
                    Integer.class, subtitleTrackIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_IDX");
            audioVolume = (Float) typedValueOr(extras.get("INTENT_AUDIO_VOLUME"), Float.class,
                    audioVolume, "Expected a float for the value of INTENT_AUDIO_VOLUME");
            pauseOnHdmiDisconnected = (Boolean) typedValueOr(extras.get("INTENT_PAUSE_ON_HDMI_DISCONNECTED"),
                    Boolean.class, pauseOnHdmiDisconnected, "Expected a boolean for the value of INTENT_PAUSE_ON_HDMI_DISCONNECTED");
            videoTrackGroupIdx = (Integer) typedValueOr(extras.get("INTENT_VIDEO_TRACK_GROUP_IDX"),
                    Integer.class, videoTrackGroupIdx, "Expected a int for the value of INTENT_VIDEO_TRACK_GROUP_IDX");

            abrConfiguration = (AbrConfiguration) typedValueOr(extras.get("INTENT_ABR_CONFIGURATION"),
                    AbrConfiguration.class, abrConfiguration, "Expected an AbrConfiguration for the value of INTENT_ABR_CONFIGURATION");
            mergeVideoTracks = (Boolean) typedValueOr(extras.get("INTENT_MERGE_VIDEO_TRACKS"),
                    Boolean.class, mergeVideoTracks,
                    "Expected a boolean for the value of INTENT_MERGE_VIDEO_TRACKS");
            enableWorkaroundEveryVideoFrameIsSyncFrame = (Boolean) typedValueOr(
                    extras.get("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME"),
                    Boolean.class, enableWorkaroundEveryVideoFrameIsSyncFrame,
                    "Expected a boolean for the value of INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME");
            clipPeriods = (Boolean) typedValueOr(extras.get("INTENT_CLIP_PERIODS"),
                    Boolean.class, clipPeriods,
                    "Expected a boolean for the value of INTENT_CLIP_PERIODS");
            forceInStreamDrmInitData = (Boolean) typedValueOr(extras.get("INTENT_FORCE_IN_STREAM_DRM_INIT_DATA"),
                    Boolean.class, forceInStreamDrmInitData,
                    "Expected a boolean for the value of INTENT_FORCE_IN_STREAM_DRM_INIT_DATA");
            videoCodecFilter = (Integer) typedValueOr(extras.get("INTENT_VIDEO_CODEC_FILTER"),
                    Integer.class, videoCodecFilter,
                    "Expected a int for the value of INTENT_VIDEO_CODEC_FILTER");
            // Absent codec infos become a new empty ArrayList here, not the builder's null
            // default. Only the raw ArrayList class is checked, not the element type.
            preferredCodecInfos = (ArrayList<CodecInfo>) typedValueOr(extras.get("INTENT_PREFERRED_CODEC_INFOS"),
                    ArrayList.class, new ArrayList<>(),
                    "Expected an ArrayList of MediaCodecInfo for the value of INTENT_PREFERRED_CODEC_INFOS");
            videoSizeFilter = (Point) typedValueOr(extras.get("INTENT_VIDEO_SIZE_FILTER"),
                    Point.class, videoSizeFilter,
                    "Expected a Point for the value of INTENT_VIDEO_SIZE_FILTER");
            tunnelingEnabled = (Boolean) typedValueOr(extras.get("INTENT_TUNNELING_ENABLED"),
                    Boolean.class, tunnelingEnabled,
                    "Expected a boolean for the value of INTENT_TUNNELING_ENABLED");
            tunnelingWithoutAudioEnabled = (Boolean) typedValueOr(extras.get("INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED"),
                    Boolean.class, tunnelingWithoutAudioEnabled,
                    "Expected a boolean for the value of INTENT_TUNNELING_WITHOUT_AUDIO_ENABLED");
            // The result is unboxed with an (int) cast. A value outside -1 to 4 is rejected right
            // below, while -1 is kept and resolved later in build().
            contentType = (int) typedValueOr(extras.get("INTENT_CONTENT_TYPE"), Integer.class,
                    contentType, "Expected a int for the value of INTENT_CONTENT_TYPE");
            // Accepts exactly the six values that guessFormat can return. For example, 5 throws
            // IllegalArgumentException naming the value.
            if (contentType != -1 && contentType != 0 && contentType != 2 && contentType != 3 && contentType != 1
                    && contentType != 4) {
                throw new IllegalArgumentException("Unknown content type: '" + contentType
                        + "'. Please use one of SdkConsts.CONTENT_TYPE_UNKNOWN, SdkConsts.CONTENT_TYPE_DASH, SdkConsts.CONTENT_TYPE_HLS, SdkConsts.CONTENT_TYPE_SMOOTHSTREAMING, or SdkConsts.CONTENT_TYPE_MP4");
            }
            preferredAudioLanguage = (String) typedValueOr(extras.get("INTENT_PREFERRED_AUDIO_LANGUAGE"),
                    String.class, preferredAudioLanguage,
                    "Expected a String for the value of INTENT_PREFERRED_AUDIO_LANGUAGE");
            preferredTextLanguage = (String) typedValueOr(extras.get("INTENT_PREFERRED_TEXT_LANGUAGE"),
                    String.class, preferredTextLanguage,
                    "Expected a String for the value of INTENT_PREFERRED_TEXT_LANGUAGE");
            bufferConfiguration = (BufferConfiguration) typedValueOr(extras.get("INTENT_BUFFER_CONFIGURATION"),
                    BufferConfiguration.class, bufferConfiguration,
                    "Expected a BufferConfiguration for the value of INTENT_BUFFER_CONFIGURATION");
            userId = (String) typedValueOr(extras.get("INTENT_USER_ID"),
                    String.class, userId,
                    "Expected a String for the value of INTENT_USER_ID");
            liveConfiguration = (LiveConfiguration) typedValueOr(extras.get("INTENT_LIVE_CONFIGURATION"),
                    LiveConfiguration.class, liveConfiguration,
                    "Expected a LiveConfiguration for the value of INTENT_LIVE_CONFIGURATION");
            networkConfiguration = (NetworkConfiguration) typedValueOr(extras.get("INTENT_NETWORK_CONFIGURATION"),
                    NetworkConfiguration.class, networkConfiguration,
                    "Expected a NetworkConfiguration for the value of INTENT_NETWORK_CONFIGURATION");
            trickplayConfiguration = (TrickplayConfiguration) typedValueOr(extras.get("INTENT_TRICKPLAY_CONFIGURATION"),
                    TrickplayConfiguration.class, trickplayConfiguration,
                    "Expected a TrickplayConfiguration for the value of INTENT_TRICKPLAY_CONFIGURATION");
            trickplayEnabled = (Boolean) typedValueOr(extras.get("INTENT_TRICKPLAY_ENABLED"),
                    Boolean.class, trickplayEnabled,
                    "Expected a boolean for the value of INTENT_TRICKPLAY_ENABLED");
            enableDashEventCallback = (Boolean) typedValueOr(extras.get("INTENT_ENABLE_DASH_EVENT_CALLBACK"),
                    Boolean.class, enableDashEventCallback,
                    "Expected a boolean for the value of INTENT_ENABLE_DASH_EVENT_CALLBACK");
            downloadFolder = (String) typedValueOr(extras.get("INTENT_DOWNLOAD_FOLDER"),
                    String.class, downloadFolder,
                    "Expected a String for the value of INTENT_DOWNLOAD_FOLDER");
            analyticsSessionType = (int) typedValueOr(extras.get("INTENT_ANALYTICS_SESSION_TYPE"),
                    Integer.class, analyticsSessionType,
                    "Expected a int for the value of INTENT_ANALYTICS_SESSION_TYPE");
            configurationUrl = (String) typedValueOr(extras.get("INTENT_CONFIGURATION_URL"),
                    String.class, configurationUrl,
                    "Expected a String for the value of INTENT_CONFIGURATION_URL");
            configurationId = (String) typedValueOr(extras.get("INTENT_CONFIGURATION_ID"),
                    String.class, configurationId,
                    "Expected a String for the value of INTENT_CONFIGURATION_ID");

            // a non-null URL overrides one coming from ads
            if (urlFromContent != null) {
                if (urlFromContent.isEmpty()) {
                    throw new NullPointerException("Content url cannot be null or empty.");
                }
                contentUrl = urlFromContent;
            }
            live = (Boolean) typedValueOr(extras.get("INTENT_LIVE"),
                    Boolean.class, live, "Expected a boolean for the value of INTENT_LIVE");
            threeSixty = (Boolean) typedValueOr(extras.get("INTENT_THREESIXTY"),
                    Boolean.class, threeSixty, "Expected a boolean for the value of INTENT_THREESIXTY");
            preserveSurface = (Boolean) typedValueOr(extras.get("INTENT_PRESERVE_PLAYER_VIEW_SURFACE"),
                    Boolean.class, preserveSurface, "Expected a boolean for the value of INTENT_PRESERVE_PLAYER_VIEW_SURFACE");
            pushBlackScreenOnDispose = (Boolean) typedValueOr(extras.get("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE"),
                    Boolean.class, pushBlackScreenOnDispose, "Expected a boolean for the value of INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE");
            useStandaloneMediaClock = (Boolean) typedValueOr(extras.get("INTENT_USE_STANDALONE_MEDIA_CLOCK"),
                    Boolean.class, useStandaloneMediaClock,
                    "Expected a boolean for the value of INTENT_USE_STANDALONE_MEDIA_CLOCK");
            enableLooping = (Boolean) typedValueOr(extras.get("INTENT_ENABLE_LOOPING"),
                    Boolean.class, enableLooping,
                    "Expected a boolean for the value of INTENT_ENABLE_LOOPING");

            useEth0 = (Boolean) typedValueOr(extras.get("INTENT_USE_ETH0"),
                    Boolean.class, useEth0,
                    "Expected a boolean for the value of INTENT_USE_ETH0");

            // Tracks are collected in a fixed order: subtitle Bundles first, then the sideloaded
            // track list, then the thumbnail track.
            List<TextTrackDescriptor> descriptors = new ArrayList<>();
            //noinspection unchecked
            Collection<Bundle> subChildArray = (Collection<Bundle>) typedValueOr(extras.get("INTENT_SUBTITLE_BUNDLE_ARRAYLIST"),
                    ArrayList.class, Collections.emptyList(), "Expected an ArrayList of Bundle for the value of INTENT_SUBTITLE_BUNDLE_ARRAYLIST");
            // Each subtitle Bundle must carry a String URL and a String MIME type, or a
            // NullPointerException is thrown. Language label and name may be absent and are passed
            // on as null.
            for (Bundle child : subChildArray) {
                String url = (String) typedValueOr(child.get("INTENT_SUBTITLE_URL"), String.class,
                        null, "Expected a String for the value of INTENT_SUBTITLE_URL");
                String mimeType = (String) typedValueOr(child.get("INTENT_SUBTITLE_MIME_TYPE"), String.class,
                        null, "Expected a String for the value of INTENT_SUBTITLE_MIME_TYPE");
                String label = (String) typedValueOr(child.get("INTENT_SUBTITLE_LANGUAGE"), String.class,
                        null, "Expected a String for the value of INTENT_SUBTITLE_LANGUAGE");
                String name = (String) typedValueOr(child.get("INTENT_SUBTITLE_NAME"), String.class,
                        null, "Expected a String for the value of INTENT_SUBTITLE_NAME");
                Objects.requireNonNull(url, "null subtitle URL not permitted!");
                Objects.requireNonNull(mimeType, "null subtitle mime type not permitted!");
                TextTrackDescriptor descriptor = new TextTrackDescriptor(TextTrackDescriptor.TextTrackType.SUBTITLE, url, mimeType, -1L,
                        -1L, -1L, 0, label, name, null);
                descriptors.add(descriptor);
            }
            //noinspection unchecked
            ArrayList<TextTrackDescriptor> children = (ArrayList<TextTrackDescriptor>) typedValueOr(extras.get("INTENT_SIDELOADED_TRACKS_ARRAYLIST"),
                    ArrayList.class, null, "Expected an ArrayList of SideloadedTrack for the value of INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            // The sideloaded list defaults to null, so the null check is needed before adding its
            // elements.
            if (children != null) {
                descriptors.addAll(children);
            }

            // Unlike the other extras, this key is not prefixed with INTENT_. The thumbnail
            // descriptor takes its URI, offset, size and segment count from the SegmentInfo and
            // has no MIME type.
            SegmentInfo thumbnailDataTrack = (SegmentInfo) typedValueOr(extras.get("com.branovex.thumbnail.data"),
                    SegmentInfo.class, null, "Expected a ThumbnailDataTrack for the value of SdkConsts.INTENT_THUMBNAILS_DATA");
            if (thumbnailDataTrack != null) {
                TextTrackDescriptor descriptor = new TextTrackDescriptor(TextTrackDescriptor.TextTrackType.THUMBNAIL, thumbnailDataTrack.uri, null,
                        thumbnailDataTrack.offsetUs, thumbnailDataTrack.sizeBytes, thumbnailDataTrack.segmentCount, 0, null, null, null);
                descriptors.add(descriptor);
            }

            // Copies the collected descriptors into a new list, so build() later wraps this copy
            // and not the local list.
            tracks = new ArrayList<>(descriptors);

            // The JSON must arrive as a String. Invalid JSON throws IllegalArgumentException that
            // includes the raw text, while an absent key leaves metadata null.
            Object string = typedValueOr(extras.get("INTENT_METADATA"),
                    String.class, null, "Expected a stringified JSON for the value of INTENT_METADATA");
            if (string != null) {
                try {
                    metadata = new JSONObject((String) string);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Invalid JSON Object for key INTENT_METADATA: " + string);
                }
            }

            // Fresh Bundles are created so that the content and segment copies are separate
            // objects even though they start from the same shared entries.
            contentHeaders = new Bundle();
            segmentHeaders = new Bundle();
            contentQueryParams = new Bundle();
            segmentQueryParams = new Bundle();
            Bundle query = (Bundle) typedValueOr(extras.get("INTENT_QUERY_PARAMS_BUNDLE"),
                    Bundle.class, Bundle.EMPTY,
                    "Expected a Bundle for the value of INTENT_QUERY_PARAMS_BUNDLE");
            Bundle headers = (Bundle) typedValueOr(extras.get("INTENT_HEADER_PARAMS_BUNDLE"),
                    Bundle.class, Bundle.EMPTY,
                    "Expected a Bundle for the value of INTENT_HEADER_PARAMS_BUNDLE");
            // The shared headers and query parameters go in first, and the specific Bundles below
            // overwrite matching keys. For example, a shared header A=1 with a content parameter
            // A=2 leaves contentHeaders with A=2 and segmentHeaders with A=1.
            contentHeaders.putAll(headers);
            segmentHeaders.putAll(headers);
            contentQueryParams.putAll(query);
            segmentQueryParams.putAll(query);

            // INTENT_CONTENT_PARAMETERS and INTENT_SEGMENT_PARAMETERS feed the header Bundles,
            // while the two keys containing QUERY feed the query Bundles.
            contentHeaders.putAll((Bundle) typedValueOr(extras.get("INTENT_CONTENT_PARAMETERS"),
                    Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_PARAMETERS"));
            segmentHeaders.putAll((Bundle) typedValueOr(extras.get("INTENT_SEGMENT_PARAMETERS"),
                    Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_PARAMETERS"));
            contentQueryParams.putAll((Bundle) typedValueOr(extras.get("INTENT_CONTENT_QUERY_PARAMETERS"),
                    Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_QUERY_PARAMETERS"));
            segmentQueryParams.putAll((Bundle) typedValueOr(extras.get("INTENT_SEGMENT_QUERY_PARAMETERS"),
                    Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_QUERY_PARAMETERS"));

            // Falls back to null instead of the current field, which has the same result here
            // because the defaults set analyticsData to null.
            analyticsData = (SavedState) typedValueOr(extras.get("INTENT_ANALYTICS_DATA"),
                    SavedState.class, null, "Expected a AnalyticsMetaData for the value of SdkConsts.INTENT_ANALYTICS_DATA");
            audioAttributes = (PlayerAudioAttributes) typedValueOr(extras.get("INTENT_AUDIO_ATTRIBUTES"),
                    PlayerAudioAttributes.class, audioAttributes, "Expected a AudioAttributes for the value of SdkConsts.INTENT_AUDIO_ATTRIBUTES");
            adSchedule = (SessionToken) typedValueOr(extras.get("INTENT_AD_SCHEDULE"),
                    SessionToken.class, adSchedule, "Expected a AdSchedule for the value of SdkConsts.INTENT_AD_SCHEDULE");
            videoFilter = (TrackLimits) typedValueOr(extras.get("INTENT_VIDEO_FILTER"),
                    TrackLimits.class, videoFilter, "Expected a VideoFilterConfiguration for the value of SdkConsts.INTENT_VIDEO_FILTER");
        }

        /**
         * Returns the value if it is of the given type, the default if the value is null,
         * and throws otherwise.
         */
        public static Object typedValueOr(Object value, Class<?> type, Object defaultVal, String errorMsg) throws IllegalArgumentException {
            // An absent key comes back as null from Bundle.get, so null always selects the
            // default. This means an explicit null in the extras cannot override a non-null
            // default.
            if (value == null) {
                return defaultVal;
            }
            // The check uses the value's runtime class, so subclasses of the type pass. Generic
            // element types are not checked, because the ArrayList class is the same for any
            // element type.
            if (!type.isAssignableFrom(value.getClass())) {
                throw new IllegalArgumentException(errorMsg);
            }
            return value;
        }

        /**
         * Build the {@link PlayerConfig} with the given parameters.
         *
         * @return built object.
         */
        public PlayerConfig build() {
            // Guessing runs only when no type was given and a URL exists. With no URL, because the
            // ads request supplies it, the type stays -1 and the config is still built.
            if (contentType == -1) {
                if (contentUrl != null) {
                    // For example, a contentUrl ending in "/video.mp4" yields 3, while
                    // "/video.xyz" yields -1 and causes the exception below.
                    contentType = guessFormat(contentUrl);
                    if (contentType == -1) {
                        throw new IllegalArgumentException("Unable to determine the content format from '" + contentUrl +
                                "'. Please specify the format explicitly");
                    }
                }
            }

            // build() can be called more than once. Each call makes a new PlayerConfig from the
            // builder's current fields, and all of them share the same Bundle and metadata
            // objects.
            return new PlayerConfig(this);
        }

        /**
         * Creates a builder initialized with the parameters in the specified config.
         *
         * @param config player config.
         */
        public Builder(PlayerConfig config) {
            // Does not call this(), but every field is assigned from the config below, so no
            // default is left over.
            Objects.requireNonNull(config, "Null PlayerConfig not permitted!");
            positionToPlay = config.positionToPlay;
            clippingStart = config.clippingStart;
            clippingEnd = config.clippingEnd;
            subtitleTrackGroupIdx = config.subtitleTrackGroupIdx;
            subtitleTrackIdx = config.subtitleTrackIdx;
            audioTrackGroupIdx = config.audioTrackGroupIdx;
            audioTrackIdx = config.audioTrackIdx;
            audioVolume = config.audioVolume;
            pauseOnHdmiDisconnected = config.pauseOnHdmiDisconnected;
            videoTrackGroupIdx = config.videoTrackGroupIdx;
            abrConfiguration = config.abrConfiguration;
            bufferConfiguration = config.bufferConfiguration;
            mergeVideoTracks = config.mergeVideoTracks;
            enableWorkaroundEveryVideoFrameIsSyncFrame = config.enableWorkaroundEveryVideoFrameIsSyncFrame;
            clipPeriods = config.clipPeriods;
            forceInStreamDrmInitData = config.forceInStreamDrmInitData;
            videoCodecFilter = config.videoCodecFilter;
            // The lists copied here are the config's unmodifiable views. Adding to builder.tracks
            // or builder.preferredCodecInfos throws UnsupportedOperationException unless the field
            // is first replaced with a new list.
            preferredCodecInfos = config.preferredCodecInfos;
            videoSizeFilter = config.videoSizeFilter;
            downloadFolder = config.downloadFolder;
            tunnelingEnabled = config.tunnelingEnabled;
            tunnelingWithoutAudioEnabled = config.tunnelingWithoutAudioEnabled;
            analyticsSessionType = config.analyticsSessionType;
            userId = config.userId;
            liveConfiguration = config.liveConfiguration;
            networkConfiguration = config.networkConfiguration;
            trickplayConfiguration = config.trickplayConfiguration;
            trickplayEnabled = config.trickplayEnabled;
            enableDashEventCallback = config.enableDashEventCallback;
            advertsData = config.advertsData;
            enableAdSpeedUp = config.enableAdSpeedUp;
            restoreSpeed = config.restoreSpeed;
            configurationUrl = config.configurationUrl;
            configurationId = config.configurationId;
            contentUrl = config.contentUrl;
            contentType = config.contentType;
            startPlaying = config.startPlaying;
            live = config.live;
            threeSixty = config.threeSixty;
            preferredTextLanguage = config.preferredTextLanguage;
            preferredAudioLanguage = config.preferredAudioLanguage;
            tracks = config.tracks;
            // The Bundles are shared, not copied, so putting a value into the builder's
            // contentHeaders also changes the source config's Bundle.
            contentHeaders = config.contentHeaders;
            segmentHeaders = config.segmentHeaders;
            contentQueryParams = config.contentQueryParams;
            segmentQueryParams = config.segmentQueryParams;
            drmConfiguration = config.drmConfiguration;
            // The metadata JSONObject is shared with the source config in the same way as the
            // Bundles.
            metadata = config.metadata;
            casConfiguration = config.casConfiguration;
            preserveSurface = config.preserveSurface;
            pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            useStandaloneMediaClock = config.useStandaloneMediaClock;
            enableLooping = config.enableLooping;
            analyticsData = config.analyticsData;
            audioAttributes = config.audioAttributes;
            adSchedule = config.adSchedule;
            videoFilter = config.videoFilter;
            useEth0 = config.useEth0;
        }
    }
}
