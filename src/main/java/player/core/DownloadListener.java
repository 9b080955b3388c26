/*
 * Callbacks reporting a media load: its start, progress figures, and a completed, canceled or
 * error outcome.
 */
package player.core;

import com.branovex.android.player.exceptions.DownloadException;

import h.g.a.b.a0;
import h.g.a.b.c1.h_2;

/**
 * The canceled, error and completed callbacks share one argument list, so a single load can be
 * matched across them. The error callback adds the exception.
 */
public interface DownloadListener {

    void onDownloadCanceled(h_2 dataSpec, int dataType, int trackType, int trackIndex,
                           a0 trackFormat, long mediaStartTimeMs, long mediaEndTimeMs,
                           long elapsedRealTimeMs, long loadDurationMs, long bytesLoaded,
                           int audioChannelCount, int audioSamplingRate);

    void onDownloadError(h_2 dataSpec, int dataType, int trackType, int trackIndex,
                         a0 trackFormat, long mediaStartTimeMs, long mediaEndTimeMs,
                         long elapsedRealTimeMs, long loadDurationMs, long bytesLoaded,
                         int audioChannelCount, int audioSamplingRate,
                         DownloadException exception);

    void onDownloadCompleted(h_2 dataSpec, int dataType, int trackType, int trackIndex,
                             a0 trackFormat, long mediaStartTimeMs, long mediaEndTimeMs,
                             long elapsedRealTimeMs, long loadDurationMs, long bytesLoaded,
                             int audioChannelCount, int audioSamplingRate);

    /**
     * Takes none of the shared arguments, only a group type, a byte count and a time in
     * milliseconds.
     */
    void onDownloadProgress(int groupType, long totalBytesDownloaded, long downloadTimeMs);

    /**
     * Takes the shared arguments without elapsed time, load duration and bytes loaded, so only the
     * dataSpec, track, format, media-time and audio values can be matched against the later
     * callbacks.
     */
    void onDownloadStarted(h_2 dataSpec, int dataType, int trackType, int trackIndex,
                         a0 trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, int audioChannelCount,
                         int audioSamplingRate);

}
