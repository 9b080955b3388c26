/*
 * Abstract DownloadListener whose error, progress, canceled, started and completed callbacks all
 * do nothing, so a subclass overrides only the download events it needs. The callbacks carry the
 * data spec, track type and indices, format, position range and timing values. None of these are
 * read here, and any callback a subclass leaves out is silently ignored.
 */
package player.core;

import com.branovex.android.player.exceptions.DownloadException;

public abstract class MediaLoadListenerAdapter implements DownloadListener {
   @Override
   public void onDownloadError(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackGroupIndex, int trackIndex, h.g.a.b.a0 trackFormat, long fromPositionMs, long toPositionMs, long totalDurationMs, long elapsedMs, long bytesLoaded, int mediaStartTimeMs, int mediaEndTimeMs, DownloadException exception) {
   }

   @Override
   public void onDownloadProgress(int trackType, long totalDuration, long downloadedForSegment) {
   }

   @Override
   public void onDownloadCanceled(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackGroupIndex, int trackIndex, h.g.a.b.a0 trackFormat, long fromPositionMs, long toPositionMs, long startTime, long endTime, long duration, int mediaStartTimeMs, int mediaEndTimeMs) {
   }

   @Override
   public void onDownloadStarted(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackGroupIndex, int trackIndex, h.g.a.b.a0 trackFormat, long fromPositionMs, long toPositionMs, int lengthInMillis, int bitrate) {
   }

   @Override
   public void onDownloadCompleted(h.g.a.b.c1.h_2 dataSpec, int trackType, int trackGroupIndex, int trackIndex, h.g.a.b.a0 trackFormat, long fromPositionMs, long toPositionMs, long startTime, long endTime, long duration, int mediaStartTimeMs, int mediaEndTimeMs) {
   }
}
