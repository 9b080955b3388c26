/*
 * Shows a newest-first debug list of the video formats the player's controller reports through a
 * codec listener, with how long each lasted and which spans were spent buffering. onStart takes
 * the player from the hosting PlayerListHost and registers a codec listener for format changes and
 * a state listener for buffering. onStop removes both listeners. Both listeners add rows only
 * through addEntry, which closes the current top row as the new one is inserted. A main-thread
 * handler reposts tickRunnable so the open row's duration keeps moving, and tickScheduled stops it
 * being posted twice.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import h.g.a.b.a0;

import java.util.Locale;

import jp.symetix.viewerapp.R;
import player.core.PlayerController.PlayerState;
import player.core.PlayerEventAdapter;
import player.core.PlayerEventListener2;
import player.core.PlayerHost;
import player.core.VideoListenerAdapter;
import player.format.FormatUtils;
import player.listing.PlayerListFragment;
import player.listing.PlayerListHost;
import app.ui.controls.CommonUtils;

public class RenditionsFragment extends PlayerListFragment<RenditionsFragment.RenditionEntry> {
    /**
     * One row: endTime stays -1 while the row is the newest and is set by addEntry when a newer
     * row covers it.
     */
    public static class RenditionEntry {

        public a0 format;
        public long startTime;
        public long endTime;
        public boolean buffering;

        public RenditionEntry(a0 format) {
            this.format = format;
            startTime = SystemClock.elapsedRealtime();
            endTime = -1;
        }

        /**
         * Starts a new span on an existing row's format; the buffering flag is not copied, so
         * callers set it after construction.
         */
        public RenditionEntry(RenditionsFragment.RenditionEntry entry) {
            this.format = entry.format;
            startTime = SystemClock.elapsedRealtime();
            endTime = -1;
        }
    }

    public static class RenditionViewHolder extends ItemViewHolder {
        public final TextView formatView;
        public final TextView timeView;
        public final View colorView;

        public RenditionViewHolder(View itemView) {
            super(itemView);
            formatView = (TextView) itemView.findViewById(R.id.format);
            timeView = (TextView) itemView.findViewById(R.id.time);
            colorView = itemView.findViewById(R.id.color);
        }

        @Override
        public void bind(Object item) {
            RenditionEntry e = (RenditionEntry) item;
            // The format's o and p fields fill the two %d slots and its e field goes through
            // formatBitrate; a null result leaves the text view unchanged.
            String format = CommonUtils.formatString(Locale.ENGLISH, "%dx%d@%s", e.format.o, e.format.p, CommonUtils.formatBitrate(e.format.e));
            if (format != null) {
                formatView.setText(format);
            }
            long startTime, endTime;
            startTime = e.startTime;
            // An open row shows time up to now, so each rebind from tickRunnable makes it grow:
            // started at 10000 and bound at 12500 shows 2500.
            if (e.endTime > 0) {
                endTime = e.endTime;
            } else {
                endTime = SystemClock.elapsedRealtime();
            }
            timeView.setText(CommonUtils.formatTime(endTime - startTime, false, true));
            colorView.setBackgroundColor(FormatUtils.colorFor(e.format));

            // Non-buffering rows are reset to 0 (transparent) because a recycled holder may still
            // carry the red of an earlier buffering row.
            if (e.buffering) {
                formatView.setText("Buffering");
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }
        }
    }

    @Override
    public ItemViewHolder<RenditionEntry> createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_rendition_list_item, parent, false);
        return new RenditionViewHolder(view);
    }

    @Override
    public String getEmptyLabel() {
        return "Renditions";
    }

    public PlayerHost player;
    public boolean buffering;
    public VideoListenerAdapter videoListener = new VideoListenerAdapter() {

        @Override
        public void onVideoInputFormatChanged(a0 format) {
            RenditionEntry entry = new RenditionEntry(format);

            // A row is added only when the list is empty, the top row is a buffering row, or the e
            // field differs from the top row's; a repeat is dropped and the top row keeps running.
            if (items.size() > 0) {
                RenditionEntry first = items.get(0);

                if (first.buffering || first.format.e != format.e) {
                    addEntry(RenditionsFragment.this, entry);
                }
            } else {
                addEntry(RenditionsFragment.this, entry);
            }

        }
    };

    /**
     * Stamping the old top row's endTime and refreshing it before the insert makes one span end at
     * the instant the next begins.
     */
    public static void addEntry(RenditionsFragment fragment, RenditionEntry entry) {
        if (fragment.items.size() > 0) {
            fragment.items.get(0).endTime = SystemClock.elapsedRealtime();
            fragment.adapter.notifyItemChanged(0);
        }
        fragment.items.add(0, entry);
        fragment.adapter.notifyItemInserted(0);

        // Scrolls only if the list was already at the top, so a user reading older rows is not
        // moved.
        if (fragment.layoutManager.findFirstVisibleItemPosition() == 0) {
            fragment.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayerListHost) {
            PlayerListHost host = (PlayerListHost) activity;
            player = host.getHolder();
            player.getPlayerController().addCodecListener(videoListener);
            player.getPlayerController().addPlayerListener(playbackStateListener);
        } else {
            // Any host that is not a PlayerListHost is rejected, since player must be set for the
            // listeners and for onStop.
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }

        // tickRunnable notifies the adapter, so it is posted on the main looper; tickScheduled
        // prevents a second post if the state listener already started ticking.
        this.handler = new Handler(Looper.getMainLooper());
        if (!tickScheduled) {
            tickScheduled = true;
            handler.postDelayed(tickRunnable, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tickScheduled) {
            tickScheduled = false;
            handler.removeCallbacks(tickRunnable);
        }
        // Assumes onStart already ran; player is only set there.
        player.getPlayerController().removeCodecListener(videoListener);
        player.getPlayerController().removePlayerListener(playbackStateListener);
    }

    public PlayerEventListener2 playbackStateListener = new PlayerEventAdapter() {

        @Override
        public void onStateChanged(PlayerState newTrack) {
            PlayerState state = newTrack;
            // Finished stops the tick and clears started; any other state resumes ticking.
            if (state == PlayerState.Finished) {
                if (tickScheduled) {
                    tickScheduled = false;
                    handler.removeCallbacks(tickRunnable);
                }
                started = false;
            } else {
                if (!tickScheduled) {
                    tickScheduled = true;
                    handler.postDelayed(tickRunnable, 500);
                }
                // started latches on the first Playing or Pausing state, so Buffering before
                // playback begins adds no rows.
                if (!started) {
                    started = state == PlayerState.Pausing || state == PlayerState.Playing;
                }
                if (started) {
                    // The buffering flag makes each transition act once: entering Buffering copies
                    // the top row's format into a buffering row, leaving it adds a normal row.
                    if (state == PlayerState.Buffering && !buffering) {
                        buffering = true;
                        if (items.size() > 0) {
                            RenditionEntry first = items.get(0);
                            RenditionEntry newEntry = new RenditionEntry(first);
                            newEntry.buffering = true;
                            addEntry(RenditionsFragment.this, newEntry);
                        }
                    } else if (state != PlayerState.Buffering && buffering)  {
                        buffering = false;
                        if (items.size() > 0) {
                            RenditionEntry first = items.get(0);
                            // Skipped when a format change during buffering already put a normal
                            // row on top through videoListener.
                            if (first.buffering) {
                                RenditionEntry newEntry = new RenditionEntry(first);
                                newEntry.buffering = false;
                                addEntry(RenditionsFragment.this, newEntry);
                            }
                        }
                    }
                }
            }
        }
    };
    public Handler handler;
    public boolean tickScheduled;
    // refreshes the newest entry every 500 ms so its running time stays current
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 0) {
                adapter.notifyItemChanged(0);
            }
            // Clearing tickScheduled and removing the pending post, as onStop and Finished do,
            // ends the loop.
            if (tickScheduled) {
                handler.postDelayed(this, 500);
            }
        }
    };
    public boolean started = false;
}
