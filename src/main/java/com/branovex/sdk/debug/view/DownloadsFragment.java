/*
 * Shows one list row per media download that the player controller reports. onStart takes the
 * PlayerHost from the hosting activity and registers playerListener on its controller, and onStop
 * removes it, so rows build up only while the fragment is started. Each canceled or completed
 * download becomes a DownloadItem inserted at the top of the inherited items list.
 * DownloadViewHolder.bind turns an item into a type label and color strip, media times shifted by
 * the player's clipping start, a bar placed within the media duration, attempt counts, and size
 * and speed. Binding reads playerView, so it depends on onStart having run.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import h.g.a.b.a0;
import h.g.a.b.c1.h_2;
import jp.symetix.viewerapp.R;
import player.core.MediaLoadListenerAdapter;
import app.sdk.player.core.PlayerConfig;
import player.core.PlayerHost;
import player.format.FormatUtils;
import player.listing.PlayerListFragment;
import player.listing.PlayerListHost;
import app.ui.controls.CommonUtils;

import java.util.Locale;

public class DownloadsFragment extends PlayerListFragment<DownloadsFragment.DownloadItem> {
    /**
     * Assigned in onStart from the hosting activity; onStop and every bind call dereference it, so
     * binding a row before onStart has run would fail.
     */
    public PlayerHost playerView;



    @Override
    public void onStart() {
        super.onStart();

        // The host must implement PlayerListHost because the player host is reached only through
        // its getHolder; any other activity makes onStart throw a RuntimeException.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof PlayerListHost)) {
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
        playerView = ((PlayerListHost) activity).getHolder();
        // Paired with the removal in onStop, so download events reach the list only while the
        // fragment is started.
        playerView.getPlayerController().addLoadListener(playerListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having set playerView. Without this removal the controller keeps calling
        // into the fragment after it stops.
        playerView.getPlayerController().removeLoadListener(playerListener);
    }

    /**
     * Every row uses the same layout whatever viewType is; attachToRoot is false because the
     * RecyclerView adds the view to the parent itself.
     */
    @Override
    public ItemViewHolder<DownloadItem> createViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_downloads_list_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public String getEmptyLabel() {
        return "Downloads";
    }

    /**
     * Non-static so that bind can reach the fragment's playerView and getResources; the child
     * views are looked up once per inflated row and reused each time RecyclerView recycles it.
     */
    public class DownloadViewHolder extends ItemViewHolder {
        public final TextView typeText;
        public final TextView timeText;
        public final TextView mediaTimesText;
        public final TextView attemptsText;
        public final TextView speedText;
        public final View colorizer;
        public final MediaSegmentView segmentView;

        public DownloadViewHolder(final View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type);
            timeText = itemView.findViewById(R.id.time);
            mediaTimesText = itemView.findViewById(R.id.mediaTimes);
            attemptsText = itemView.findViewById(R.id.attempts);
            speedText = itemView.findViewById(R.id.speed);
            colorizer = itemView.findViewById(R.id.colorizer);
            segmentView = itemView.findViewById(R.id.mediaSegment);
        }

        @Override
        public void bind(final Object item) {
            final DownloadItem downloadItem = (DownloadItem) item;
            String type = "Unknown";
            // mediaType 0, 1 and 2 map to Video, Audio and Text; any other value keeps the Unknown
            // label.
            switch (downloadItem.mediaType) {
                case 0:
                    type = "Video";
                    break;
                case 1:
                    type = "Audio";
                    break;
                case 2:
                    type = "Text";
                    break;
            }
            timeText.setText(CommonUtils.formatTime(downloadItem.duration, false, true));
            // A null format is shown as a manifest row with its own color, and the media type name
            // is not used in its label.
            if (downloadItem.format == null) {
                typeText.setText("Manifest");
                colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_manifest));
            } else {
                // When format.o is positive, the label combines the type, o, p and e passed
                // through formatBitrate, and the color comes from FormatUtils.colorFor; for
                // example type Video with o 1280 and p 720 gives "Video 1280x720@" followed by the
                // formatted e.
                if (downloadItem.format.o > 0) {
                    final String label = CommonUtils.formatString(Locale.ENGLISH, "%s %dx%d@%s",
                            type,
                            downloadItem.format.o,
                            downloadItem.format.p,
                            CommonUtils.formatBitrate(downloadItem.format.e));
                    if (label != null) {
                        typeText.setText(label);
                    }
                    colorizer.setBackgroundColor(FormatUtils.colorFor(downloadItem.format));
                } else {
                    // Without a positive format.o, segmentKind 2 is labeled as an init segment and
                    // every other kind shows just the type name.
                    if (downloadItem.segmentKind == 2) {
                        final String label = CommonUtils.formatString(Locale.ENGLISH, "%s Init", type);
                        if (label != null) {
                            typeText.setText(label);
                        }

                    } else {
                        final String label = CommonUtils.formatString(Locale.ENGLISH, "%s", type);
                        if (label != null) {
                            typeText.setText(label);
                        }
                    }
                    // Only mediaType 0 gets the video color; audio, text and unknown rows all
                    // share the audio color.
                    if (downloadItem.mediaType == 0) {
                        colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_video));
                    } else {
                        colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_audio));
                    }
                }

            }

            long segmentStartTime = downloadItem.startTime;
            long segmentEndTime = downloadItem.endTime;
            final PlayerConfig config = playerView.getPlayerController().getPlayerConfig();
            if (config != null) {
                // clippingStart is in microseconds, so it is divided by 1000. Times are shifted only
                // when all three values are positive, so unset or zero times are not pushed
                // negative. Example: clippingStart 10_000_000 gives 10000, and a segment 12000-16000
                // shows as 2000-6000.
                final long clipStartTimeMs = config.clippingStart / 1000;
                if (clipStartTimeMs > 0 && segmentStartTime > 0 && segmentEndTime > 0) {
                    segmentStartTime -= clipStartTimeMs;
                    segmentEndTime -= clipStartTimeMs;
                }
            }
            // A negative start shows a dash instead of times; this covers a segment shifted past
            // the clipping start, such as start 5000 with a clip of 10000 ms, which becomes -5000.
            if (segmentStartTime >= 0) {
                mediaTimesText.setText(String.format("Media Times: %s-%s",
                        CommonUtils.formatTime(segmentStartTime, false, true),
                        CommonUtils.formatTime(segmentEndTime, false, true)));
            } else {
                mediaTimesText.setText("Media Times: -");
            }

            // The bar needs both times non-negative and a positive controller duration; otherwise
            // it is hidden, which also clears a bar left on a recycled row.
            if (segmentStartTime >= 0 && segmentEndTime >= 0 && playerView.getPlayerController().getDuration() > 0) {
                segmentView.setVisibility(View.VISIBLE);
                // getDuration is converted with CommonUtils.usToMs so it is on the same
                // millisecond scale as the segment times.
                final long mediaDuration = CommonUtils.usToMs(playerView.getPlayerController().getDuration());
                final int color = getResources().getColor(R.color.cl_debug_downloads_list_video);
                // Segment position as fractions of the whole media duration
                if (segmentStartTime >= 0 && segmentEndTime >= 0 && mediaDuration >= 0) {
                    // Widening to float makes the divisions fractional, where dividing longs would
                    // truncate to 0. Example: mediaDuration 60000 with a segment 2000-6000 gives
                    // fractions of about 0.033 and 0.1.
                    final float duration = mediaDuration;
                    segmentView.startFraction = segmentStartTime / duration;
                    segmentView.endFraction = segmentEndTime / duration;
                } else {
                    // Negative fractions make MediaSegmentView skip drawing.
                    segmentView.startFraction = -1;
                    segmentView.endFraction = -1;
                }
                segmentView.paint.setColor(color);
            } else {
                segmentView.setVisibility(View.GONE);
            }

            final String attemptLabel = CommonUtils.formatString(Locale.ENGLISH, "Attempts: %d/%d",
                    downloadItem.attemptCount,
                    downloadItem.maxAttempts);
            if (attemptLabel != null) {
                attemptsText.setText(attemptLabel);
            }
            // Speed is sizeBytes times 8 bits times 1000 divided by duration, which is bits per
            // second when duration is in milliseconds: 500000 bytes over 2000 gives 2000000. A
            // zero or negative duration yields 0 instead of dividing by zero.
            final String speedLabel = CommonUtils.formatString(Locale.ENGLISH, "Size: %s Speed: %s",
                    CommonUtils.formatSize(downloadItem.sizeBytes),
                    CommonUtils.formatBitrate(downloadItem.duration > 0
                            ? downloadItem.sizeBytes * 8000 / downloadItem.duration
                            : 0));
            if (speedLabel != null) {
                speedText.setText(speedLabel);
            }
            // The Aborted prefix is added to the text already set above, so this step must stay
            // after the label steps; the transparent branch resets a red background left on a
            // recycled row.
            if (downloadItem.aborted) {
                typeText.setText("Aborted " + typeText.getText());
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * Registered in onStart and removed in onStop; from each callback only the values that
     * DownloadItem stores are kept.
     */
    public MediaLoadListenerAdapter playerListener = new MediaLoadListenerAdapter() {
        @Override
        public void onDownloadCanceled(final h_2 dataSpec, final int segmentKind, final int mediaType, final int trackId, final a0 format, final long startTime, final long endTime, final long dataStartTime, final long bytesLoaded, final long duration, final int attemptNumber, final int maxAttempts) {
            // A canceled download is added flagged as aborted. Completion adds a separate,
            // unflagged row.
            final DownloadItem item = new DownloadItem(dataSpec, segmentKind, mediaType, format,
                    startTime, endTime,
                    bytesLoaded,
                    duration, attemptNumber, maxAttempts);
            item.aborted = true;
            // Inserting at 0 and notifying just that position keeps the existing rows in place.
            // The scroll to 0 happens only when the top row was already the first visible one, so
            // a user who has scrolled down keeps their place while a user at the top sees the new
            // row.
            items.add(0, item);
            adapter.notifyItemInserted(0);
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDownloadCompleted(h_2 dataSpec, int segmentKind, int mediaType, int trackId, a0 format, long startTime, long endTime, long dataStartTime, long bytesLoaded, long duration, int attemptNumber, int maxAttempts) {
            final DownloadItem item = new DownloadItem(dataSpec, segmentKind, mediaType, format,
                    startTime, endTime,
                    bytesLoaded,
                    duration, attemptNumber, maxAttempts);
            // Same prepend-and-follow logic as onDownloadCanceled, with aborted left false.
            items.add(0, item);
            adapter.notifyItemInserted(0);
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    };

    /**
     * A snapshot of one download event; every field except aborted is final, and aborted is set
     * only by onDownloadCanceled after construction.
     */
    public static class DownloadItem {
        public final int segmentKind;
        public final int mediaType;
        public final a0 format;

        public final long startTime;
        public final long endTime;
        public final long sizeBytes;
        public final long duration;

        public final int attemptCount;
        public final int maxAttempts;

        public boolean aborted;

        public DownloadItem(final h_2 dataSpec,
                            final int segmentKind,
                            final int mediaType, final a0 format,
                            final long startTime, final long endTime,
                            final long sizeBytes,
                            final long duration, final int attemptCount, final int maxAttempts) {
            this.segmentKind = segmentKind;
            this.mediaType = mediaType;
            this.format = format;
            this.startTime = startTime;
            this.endTime = endTime;
            this.sizeBytes = sizeBytes;
            this.duration = duration;
            this.attemptCount = attemptCount;
            this.maxAttempts = maxAttempts;
        }
    }
}
