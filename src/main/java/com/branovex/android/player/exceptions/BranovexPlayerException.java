package com.branovex.android.player.exceptions;

import android.net.Uri;
import android.os.Bundle;

import app.log.Logger2;

/**
 * The base player exception
 */

public class BranovexPlayerException extends Exception {

    /**
     * Severity levels; log() picks the log level from them, and toString() prints them.
     */
    public static final int SEVERITY_INFO = 0;
    public static final int SEVERITY_WARNING = 1;
    public static final int SEVERITY_ERROR = 2;

    /**
     * Type codes are stored in the error bundle under CODE; typeString() gives their names.
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * The track could not be initialized
     */
    public static final int TYPE_AUDIO_TRACK_INITIALIZATION = 1;

    /**
     * The audio decoder could not be initialized.
     */
    public static final int TYPE_AUDIO_DECODER_INITIALIZATION = 2;

    /**
     * The audio data couldn't be written into the audio track.
     */
    public static final int TYPE_AUDIO_WRITE_ERROR = 3;

    /**
     * The error comes from decryption of the audio track.
     */
    public static final int TYPE_AUDIO_DECRYPTION_ERROR = 4;

    /**
     * The video decoder could not be initialized.
     */
    public static final int TYPE_VIDEO_DECODER_INITIALIZATION = 5;

    /**
     * The error comes from decryption of the video track.
     */
    public static final int TYPE_VIDEO_DECRYPTION_ERROR = 6;

    /**
     * The manifest could not be loaded
     */
    public static final int TYPE_MANIFEST_LOADING_FAILED = 7;

    /**
     * The SDK could not be initialized.
     */
    public static final int TYPE_SDK_INIT_ERROR = 8;

    /**
     * No renderer found for playback
     */
    public static final int TYPE_NO_RENDERER_FOUND = 9;

    /**
     * No playable content found.
     */
    public static final int TYPE_NO_PLAYABLE_CONTENT = 10;

    /**
     * A playback error occurred.
     */
    public static final int TYPE_PLAYBACK_ERROR = 11;

    /**
     * The used API does not match the player.
     */
    public static final int TYPE_API_MISMATCH = 12;

    /**
     * The DRM is not supported.
     */
    public static final int TYPE_UNSUPPORTED_DRM = 13;

    /**
     * The sdk is not initialized correctly.
     */
    public static final int TYPE_SDK_NOT_INITIALIZED = 14;

    /**
     * Exception where DRMtoday returns an error.
     */
    public static final int TYPE_DRMTODAY_EXCEPTION = 15;

    /**
     * Error while downloading an asset.
     */
    public static final int TYPE_DOWNLOAD_ERROR = 16;

    /**
     * Error with a secondary display.
     */
    public static final int TYPE_SECONDARY_DISPLAY = 17;

    /**
     * The key has expired.
     */
    public static final int TYPE_KEY_EXPIRED = 18;

    /**
     * The DRM key could not be downloaded.
     */
    public static final int TYPE_DRM_KEY_DOWNLOAD_ERROR = 19;

    public static final int TYPE_CONNECTIVITY_LOST_ERROR = 20;

    public static final int TYPE_CONNECTIVITY_GAINED_INFO = 21;

    public static final int TYPE_BEHIND_LIVE_WINDOW = 22;

    public static final int TYPE_INVALID_PLAYER_LICENSE = 23;

    /*
     * Error while downloading data.
     */
    public static final int TYPE_DATA_DOWLOAD_ERROR = 24;

    /*
     * A DRM error occurred.
     */
    public static final int TYPE_DRM_EXCEPTION = 25;


    /**
     * The device does not support a certain audio format.
     */
    public static final int TYPE_AUDIO_UNSUPPORTED = 26;
    /**
     * The device does not support a certain video format.
     */
    public static final int TYPE_VIDEO_UNSUPPORTED = 27;
    /**
     * The device does not support a certain text format.
     */
    public static final int TYPE_TEXT_UNSUPPORTED = 28;

    /**
     * The user id has not been provided.
     */
    public static final int TYPE_USER_ID_NOT_PROVIDED = 29;

    /**
     * Manifest parsing failed.
     */
    public static final int TYPE_MANIFEST_PARSING_FAILED = 30;

    /**
     * An ad request is not supported.
     */
    public static final int TYPE_AD_REQUEST_UNSUPPORTED = 31;

    /**
     * Thrown in all DRM provisioning errors.
     */
    public static final int TYPE_DRM_PROVISION_ERROR = 32;

    public static final int TYPE_CSL_LIMIT_REACHED = 33;

    public static final int TYPE_CSL_NETWORK_ERROR = 34;

    /**
     * Keys of the error bundle returned by getErrorData().
     */
    public static final String CODE = "code";
    public static final String TRACK_TYPE = "trackType";
    public static final String URL = "url";
    public static final String HTTP_CODE = "httpCode";
    public static final String SEVERITY = "severity";

    public static final String MSG_VIDEO_DECODER_INITIALIZATION = "Error while initializing the video decoder";
    public static final String MSG_MANIFEST_LOADING_FAILED = "Error while loading the manifest";

    private static final String TAG = "BranovexPlayerException";
    /**
     * When set, getCauseMessage() returns it instead of walking the cause chain.
     */
    private final String explicitCauseMessage;
    // Additional error data such as url and httpCode
    private final Bundle errorData;
    private final int severity;
    private final int type;

    /**
     * The constructor.
     *
     * @param severity how severe the error was
     * @param type     the error type
     * @param msg      the error message
     */
    public BranovexPlayerException(int severity, int type, String msg) {
        this(severity, type, msg, null, null);
    }

    /**
     * The constructor.
     *
     * @param severity how severe the error was
     * @param type     the error type
     * @param msg      the error message
     * @param cause    the underlying throwable
     */
    public BranovexPlayerException(int severity, int type, String msg, Throwable cause) {
        this(severity, type, msg, cause, null);
    }

    /**
     * The constructor.
     *
     * @param severity             how severe the error was
     * @param type                 the error type
     * @param msg                  the error message
     * @param cause                the underlying throwable
     * @param explicitCauseMessage the message you want to display for this exception (overrides the
     *                             one extracted from the cause).
     */
    public BranovexPlayerException(int severity, int type, String msg, Throwable cause, String explicitCauseMessage) {
        this(severity, type, msg, cause, explicitCauseMessage, null);
    }

    /**
     * Only this constructor takes a bundle. A bundle passed in is changed in place: SEVERITY and
     * CODE overwrite any values it held under those keys.
     */
    private BranovexPlayerException(int severity, int type, String msg, Throwable cause, String explicitCauseMessage, Bundle errorData) {
        super(msg, cause);
        this.severity = severity;
        this.type = type;
        this.explicitCauseMessage = explicitCauseMessage;
        if (errorData == null) {
            errorData = new Bundle();
        }
        errorData.putString(SEVERITY, severityString(severity));
        errorData.putInt(CODE, type);
        this.errorData = errorData;
    }

    /**
     * HTTP_CODE is -1 and TRACK_TYPE is -1 when the download exception doesn't know them; URL is
     * null when there is no uri.
     */
    public static BranovexPlayerException createFatal(DownloadException e) {
        Bundle b = new Bundle();
        Uri url = e.getUri();
        b.putInt(HTTP_CODE, e.getStatusCode());
        b.putString(URL, url != null ? url.toString() : null);
        b.putInt(TRACK_TYPE, e.getTrackType());
        return new BranovexPlayerException(SEVERITY_ERROR, TYPE_DOWNLOAD_ERROR, "Download error", e, null, b);
    }

    /**
     * Values without a case return UNKNOWN.
     */
    public static String typeString(int type) {
        switch (type) {
            case TYPE_UNKNOWN:
                return "UNKNOWN";
            case TYPE_AUDIO_TRACK_INITIALIZATION:
                return "AUDIO_TRACK_INIT";
            case TYPE_AUDIO_DECODER_INITIALIZATION:
                return "AUDIO_DECODER_INIT";
            case TYPE_AUDIO_WRITE_ERROR:
                return "AUDIO_WRITE";
            case TYPE_AUDIO_DECRYPTION_ERROR:
                return "AUDIO_DECRYPTION";
            case TYPE_VIDEO_DECODER_INITIALIZATION:
                return "VIDEO_DECODER_INIT";
            case TYPE_VIDEO_DECRYPTION_ERROR:
                return "VIDEO_DECRYPTION";
            case TYPE_MANIFEST_LOADING_FAILED:
                return "MANIFEST_LOADING_FAILED";
            case TYPE_SDK_INIT_ERROR:
                return "INIT_ERROR";
            case TYPE_NO_RENDERER_FOUND:
                return "NO_RENDERER";
            case TYPE_NO_PLAYABLE_CONTENT:
                return "NO_PLAYABLE_CONTENT";
            case TYPE_PLAYBACK_ERROR:
                return "PLAYER_ERROR";
            case TYPE_API_MISMATCH:
                return "API_MISPATCH";
            case TYPE_UNSUPPORTED_DRM:
                return "UNSUPPORTED_DRM";
            case TYPE_SDK_NOT_INITIALIZED:
                return "NOT_INITIALIZED";
            case TYPE_DRMTODAY_EXCEPTION:
                return "DRMTODAY_ERROR";
            case TYPE_DOWNLOAD_ERROR:
                return "DOWNLOAD_ERROR";
            case TYPE_SECONDARY_DISPLAY:
                return "DISPLAY_ERROR";
            case TYPE_KEY_EXPIRED:
                return "KEY_EXPIRED";
            case TYPE_DRM_KEY_DOWNLOAD_ERROR:
                return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
            case TYPE_CONNECTIVITY_LOST_ERROR:
                return "CONNECTIVITY_LOST";
            case TYPE_CONNECTIVITY_GAINED_INFO:
                return "CONNECTIVITY_GAINED";
            case TYPE_BEHIND_LIVE_WINDOW:
                return "BEHIND_LIVE_WINDOW";
            case TYPE_INVALID_PLAYER_LICENSE:
                return "INVALID_LICENSE";
            case TYPE_DRM_EXCEPTION:
                return "DRM_ERROR";
            case TYPE_AUDIO_UNSUPPORTED:
                return "TYPE_AUDIO_UNSUPPORTED";
            case TYPE_VIDEO_UNSUPPORTED:
                return "TYPE_VIDEO_UNSUPPORTED";
            case TYPE_TEXT_UNSUPPORTED:
                return "TYPE_TEXT_UNSUPPORTED";
            case TYPE_USER_ID_NOT_PROVIDED:
                return "TYPE_USER_ID_NOT_PROVIDED";
            case TYPE_MANIFEST_PARSING_FAILED:
                return "TYPE_MANIFEST_PARSING_FAILED";
            case TYPE_AD_REQUEST_UNSUPPORTED:
                return "TYPE_AD_REQUEST_UNSUPPORTED";
            case TYPE_DRM_PROVISION_ERROR:
                return "TYPE_DRM_PROVISION_ERROR";
        }
        return "UNKNOWN";
    }

    /**
     * Values other than the three severities return UNKNOWN.
     */
    private static String severityString(int severity) {
        switch (severity) {
            case SEVERITY_INFO:
                return "INFO";
            case SEVERITY_WARNING:
                return "WARNING";
            case SEVERITY_ERROR:
                return "ERROR";
        }
        return "UNKNOWN";
    }

    /**
     * Gets the data of the error.
     *
     * @return the error data bundle
     */
    public Bundle getErrorData() {
        // Returns a copy, so callers cannot change this exception's own bundle.
        return new Bundle(errorData);
    }

    /**
     * Looks for the what we believe is the original inner message
     *
     * @return the cause message, or this exception's message if no cause message is found
     */
    public String getCauseMessage() {
        if (explicitCauseMessage != null) {
            return explicitCauseMessage;
        }
        // Only the last throwable in the chain is checked. For example, with this "Download
        // error", then a DownloadException, then an IOException "timeout" with no cause, the
        // result is "timeout". If that last message is null, the loop ends.
        Throwable t = this;
        String causeMessage = null;
        do {
            if (t.getCause() == null) {
                causeMessage = t.getMessage();
                if (causeMessage != null) {
                    break;
                }
            }
            t = t.getCause();
        } while (t != null);

        // We haven't found a cause message. So use our normal exception message.
        if (causeMessage == null) {
            causeMessage = getMessage();
        }
        return causeMessage;
    }

    /**
     * Gets the integer for the key.
     *
     * @param key the key
     * @return integer
     */
    public Integer getInteger(String key) {
        // Numbers are cut to int, strings are parsed, and anything else, a missing key or an
        // unparsable string gives null.
        if (errorData.containsKey(key)) {
            Object o = errorData.get(key);
            if (o instanceof Number) {
                return ((Number) o).intValue();
            }
            if (o instanceof String) {
                try {
                    return Integer.parseInt((String) o);
                } catch (NumberFormatException e) {
                    Logger2.warn(TAG, "Couldn't parse Integer: " + o);
                }
            }
        }
        return null;
    }

    /**
     * Gets the severity of the error.
     *
     * @return the severity int
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * Gets the string for the key.
     *
     * @param key the key
     * @return string
     */
    public String getString(String key) {
        if (errorData.containsKey(key)) {
            Object o = errorData.get(key);
            // Any stored value is returned through toString(); null stays null.
            return o != null ? o.toString() : null;
        }
        return null;
    }

    /**
     * Gets the integer type of th error.
     *
     * @return type int
     */
    public int getType() {
        return type;
    }

    /**
     * Logs out the exception with a log level matching its severity and the description of the exception.
     */
    public void log() {
        switch (severity) {
            case SEVERITY_INFO:
                Logger2.info(TAG, toString());
                break;
            case SEVERITY_WARNING:
                Logger2.warn(TAG, toString());
                break;
            case SEVERITY_ERROR:
                // Only error-level entries pass the cause, so its stack trace is logged.
                Logger2.error(TAG, toString(), getCause());
                break;
            default:
                // Unknown severities are logged as errors.
                Logger2.error(TAG, toString(), getCause());
                break;
        }
    }

    @Override
    public String toString() {
        String msg = getMessage();
        String causeMsg = getCauseMessage();
        // A cause message equal to the main message is left out so it isn't printed twice.
        if (msg != null && causeMsg != null && msg.equals(causeMsg)) {
            causeMsg = null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[").append(severityString(severity)).append("]");

        sb.append(" [");
        sb.append(typeString(type)).append("] ");
        sb.append(msg != null ? msg : "");
        if (causeMsg != null) {
            sb.append(msg != null ? ": " : "").append(causeMsg);
        }
        // Output looks like "[ERROR] [DOWNLOAD_ERROR] Download error: timeout" followed by the
        // error bundle.
        sb.append(" ").append(errorData);
        return sb.toString();
    }
}
