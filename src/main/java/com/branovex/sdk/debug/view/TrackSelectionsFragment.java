/*
 * Keeps a newest-first debug list of the track events the player's controller reports to a
 * download listener, one row per event. onStart takes the player from the hosting PlayerListHost
 * and registers trackListener, and onStop removes it again. Each event becomes a
 * TrackSelectionEntry that is inserted at the top of the list and never changed afterwards.
 * TrackSelectionViewHolder turns the event's reason code into a label and formats the track's size
 * and bitrate, the estimate and the buffer. It also colors the row by the track's format.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import jp.symetix.viewerapp.R;
import player.core.DownloadEventListener;
import player.core.PlayerHost;
import drm.today.track.VideoTrack;
import player.format.FormatUtils;
import player.listing.PlayerListFragment;
import player.listing.PlayerListHost;
import app.ui.controls.CommonUtils;

public class TrackSelectionsFragment extends PlayerListFragment<TrackSelectionsFragment.TrackSelectionEntry> {

    /**
     * Holds one event exactly as received; all fields are final because rows are never updated
     * once inserted.
     */
    public static class TrackSelectionEntry {
        public final VideoTrack track;
        public final int reason;
        public final String description;
        public final long bufferMs;
        public final long estimate;

        public TrackSelectionEntry(VideoTrack track, int reason, String description, long bufferMs, long estimate) {
            this.track = track;
            this.reason = reason;
            this.description = description;
            this.bufferMs = bufferMs;
            this.estimate = estimate;
        }
    }

    public static class TrackSelectionViewHolder extends ItemViewHolder {
        public final TextView reasonView;
        public final TextView formatView;
        public final TextView bitrateView;
        public final TextView descriptionView;
        public final TextView bufferView;
        public final View colorView;

        public TrackSelectionViewHolder(View itemView) {
            super(itemView);
            reasonView = (TextView) itemView.findViewById(R.id.reason);
            formatView = (TextView) itemView.findViewById(R.id.format);
            bitrateView = (TextView) itemView.findViewById(R.id.bitrate);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            bufferView = (TextView) itemView.findViewById(R.id.buffer);
            colorView = itemView.findViewById(R.id.color);
        }

        @Override
        public void bind(Object item) {
            TrackSelectionEntry e = (TrackSelectionEntry) item;
            String reason;
            // Maps the reason code to a label: 1 is Initial, 2 Manual, 3 ABR, 4 Trickplay and
            // 10100 Abort; any other value shows as Unknown.
            switch (e.reason) {
                case 1:
                    reason = "Initial";
                    break;
                case 3:
                    reason = "ABR";
                    break;
                case 2:
                    reason = "Manual";
                    break;
                case 4:
                    reason = "Trickplay";
                    break;
                case 10100:
                    reason = "Abort";
                    break;
                default:
                    reason = "Unknown";
            }
            reasonView.setText(reason);

            String format = CommonUtils.formatString(Locale.ENGLISH, "%dx%d@%s", e.track.width, e.track.height, CommonUtils.formatBitrate(e.track.bitrate));
            // Each formatted string is set only when not null, so a null result leaves the
            // recycled view showing its previous text.
            if (format != null) {
                formatView.setText(format);
            }
            String bitrate = CommonUtils.formatString(Locale.ENGLISH, "Estimate: %s", CommonUtils.formatBitrate(e.estimate));
            if (bitrate != null) {
                bitrateView.setText(bitrate);
            }
            // bufferMs is integer-divided by 1000 before formatting, so 12500 is passed as 12.
            String buffer = CommonUtils.formatString(Locale.ENGLISH, "Buffer: %s", CommonUtils.formatTime(e.bufferMs / 1000, false, true));
            if (buffer != null) {
                bufferView.setText(buffer);
            }
            descriptionView.setText(e.description);
            int colorFor = FormatUtils.colorFor(e.track.getFormat());
            colorView.setBackgroundColor(colorFor);

            // Abort rows get a half-transparent red background; all others are reset to
            // transparent so a recycled holder does not keep the red.
            if (e.reason == 10100) {
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }
        }
    }

    @Override
    public ItemViewHolder<TrackSelectionEntry> createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_trackselection_list_item, parent, false);
        return new TrackSelectionViewHolder(view);
    }

    @Override
    public String getEmptyLabel() {
        return "Selections";
    }

    public PlayerHost player;
    public DownloadEventListener trackListener = new DownloadEventListener() {
        @Override
        public void onEvent(VideoTrack track, int reason, String description, long bufferMs, long estimate) {
            // Every event adds a row, even one that repeats the previous track, and the list
            // scrolls to the new row only when its first visible position was already 0.
            TrackSelectionEntry entry = new TrackSelectionEntry(track, reason, description, bufferMs, estimate);
            items.add(0, entry);
            adapter.notifyItemInserted(0);
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayerListHost) {
            PlayerListHost host = (PlayerListHost) activity;
            // The player is kept so that onStop removes the listener from the same controller it
            // was added to.
            player = host.getHolder();
            player.getPlayerController().addDownloadListener(trackListener);
        } else {
            // Any host that is not a PlayerListHost is rejected, since player must be set for onStop
            // to unregister the listener.
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes onStart already ran; player is only set there.
        player.getPlayerController().removeDownloadListener(trackListener);
    }
}
