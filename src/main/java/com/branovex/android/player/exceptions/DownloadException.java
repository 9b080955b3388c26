package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.media.PlayerUtils;
import app.ui.controls.CommonUtils;

import java.io.IOException;

/**
 * The download exception.
 */

public class DownloadException extends IOException {

    private final String customMessage;
    private final int statusCode;
    private final Uri uri;
    private final int trackType;

    public DownloadException(int trackType, String customMessage, Uri uri, int statusCode, Throwable cause) {
        // cause must not be null, since its message is read here. The cause's stack trace is
        // copied so the trace points at the original failure.
        super(cause.getMessage(), cause);
        setStackTrace(cause.getStackTrace());
        this.trackType = trackType;
        this.customMessage = customMessage;
        this.uri = uri;
        this.statusCode = statusCode;
    }

    /**
     * Finds an invalid response code anywhere in the chain and takes the status code and uri from
     * it. Otherwise the status is -1 and the uri null. The full throwable is always kept as the
     * cause.
     */
    public static DownloadException fromThrowable(int trackType, Throwable t) {
        HttpDataSource.InvalidResponseCodeException cn = CommonUtils.findCause(t, HttpDataSource.InvalidResponseCodeException.class);
        if (cn != null) {
            // It's an invalid response downloader exception
            DataSpec dataSpec = cn.dataSpec;
            Uri uri = dataSpec != null ? dataSpec.uri : null;
            return new DownloadException(
                    trackType,
                    "Response code " + cn.responseCode + " for uri " + uri,
                    uri,
                    cn.responseCode,
                    t);
        } else {
            // Generic exception
            return new DownloadException(trackType, null, null, -1, t);
        }
    }

    public static DownloadException fromStreamError(Throwable t) {
        // Look for a renderer stream exception
        BaseRenderer.RendererStreamException stream = CommonUtils.findCause(t, BaseRenderer.RendererStreamException.class);
        if (stream != null) {
            // The stream's track type is mapped through PlayerUtils.mapValueToIndex; without a
            // stream exception the track type is -1.
            return fromThrowable(PlayerUtils.mapValueToIndex(stream.trackType), t);
        } else {
            return fromThrowable(-1, t);
        }
    }

    /**
     * @return the response code or -1 if not applicable in this case
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Gets the type of the track downloaded.
     *
     * @return the track type, or -1 if unknown.
     */
    public int getTrackType() {
        return trackType;
    }

    /**
     * Gets the url that we were trying to download.
     *
     * @return the url
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // A custom message, set only for response code errors, takes precedence over the cause's
        // message.
        if (customMessage != null) {
            return customMessage;
        } else {
            return super.getMessage();
        }
    }
}
