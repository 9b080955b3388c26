/*
 * Receives selection events from ExtendedTrackSelector, copies them into the shared
 * PlayerController and notifies player listeners through their handler. A non-ad selection
 * replaces the session's tracks. When the new collection differs from the old one, the key ids of
 * every DRM-protected track are registered in the key store of each Video or Other
 * DrmSessionManager, and then TracksChangedNotifier is posted. Filter errors become
 * FilterException values that are reported through notifyError.
 */
package player.core;

import app.config.PlaybackConstants;
import app.drm.KeyStatus;
import app.drm.OfflineSession;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.FilterException;
import drm.today.track.TrackCollection;
import drm.today.track.SegmentInfo;
import drm.today.track.TrackGroup;
import drm.today.track.VideoTrack;
import h.g.a.b.t0.c_2;
import h.g.a.b.t0.l_2;
import player.core.RendererFactoryProvider.TrackType;

import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

/**
 * Handles track selection messages.
 */
public class TrackSelectionHandler implements ExtendedTrackSelector.Listener {
    public final PlayerController session;

    public TrackSelectionHandler(PlayerController session) {
        this.session = session;
    }

    public void onSourceReady() {
        PlayerListeners listeners = session.listeners;
        if (!listeners.playerListeners.isEmpty()) {
            // The notifier is posted even from the handler thread, since there is no inline path;
            // nothing is posted without player listeners.
            listeners.handler.post(new StatusNotifier(listeners));
        }
    }

    public void onTrackSelectionChanged(ExtendedTrackSelector.SelectionState newRenderTrackInfo) {
        // Ad selections leave the session untouched.
        if (!newRenderTrackInfo.isAd) {
            // Set on every non-ad selection, whether or not the tracks changed.
            session.noTracks = true;
            // Computed before trackCollection is replaced below, so it compares the old collection
            // with the new one.
            boolean changed = !session.trackCollection.equals(newRenderTrackInfo.tracks);
            // The incoming collection itself is reused, so appended segments also appear in
            // newRenderTrackInfo.tracks.
            TrackCollection copy = newRenderTrackInfo.tracks;
            for (SegmentInfo segmentInfo : Collections.unmodifiableList(session.trackCollection.segments)) {
                // Only segments flagged isLast carry over; e.g. old segments [s1, s2 with isLast]
                // add s2 to the new list.
                if (segmentInfo.isLast) {
                    copy.segments.add(segmentInfo);
                }
            }
            session.trackCollection = copy;
            session.videoTrackGroup = newRenderTrackInfo.videoGroup;
            session.currentAudioTrack = newRenderTrackInfo.audioTrack;
            session.currentTextTrack = newRenderTrackInfo.textTrack;
            // Both key registration and the change notification run only when the collection
            // differs.
            if (changed) {
                for (OfflineSession<l_2> drmSession : session.drmSessions) {
                    if (drmSession instanceof DrmSessionManager) {
                        DrmSessionManager s = (DrmSessionManager) drmSession;
                        TrackType type = s.trackType;
                        // DRM sessions for other track types are skipped.
                        if (type == TrackType.Video || type == TrackType.Other) {
                            // register the key ids of all encrypted tracks
                            Iterator<TrackGroup> groups = newRenderTrackInfo.tracks.getTrackGroups().iterator();
                            while (groups.hasNext()) {
                                for (VideoTrack track : groups.next().getTracks()) {
                                    if (track.drmInitData != null) {
                                        c_2 drmInitData = track.drmInitData;
                                        for (int schemeIndex = 0; schemeIndex < drmInitData.d; schemeIndex++) {
                                            c_2.b schemeData = drmInitData.a_4[schemeIndex];
                                            UUID[] keyIds = schemeData.f;
                                            if (keyIds != null && keyIds.length != 0) {
                                                // Every key of this selection is tagged with the
                                                // period uid as text, so they all share one group
                                                // id.
                                                String groupId = newRenderTrackInfo.periodUid.toString();
                                                KeyMetadataStore tracker = s.keyCache;
                                                // Locking the store makes the lookup and the inserts
                                                // below one step with respect to other code that
                                                // synchronizes on the same KeyMetadataStore.
                                                synchronized (tracker) {
                                                    // reuse the key data of an already known key id of this scheme
                                                    byte[] existingKey = null;
                                                    // With groupKeys set, the first key id whose entry
                                                    // has one of the four listed statuses lends its
                                                    // sessionId to the new ids; entries in other
                                                    // statuses never lend one.
                                                    if (tracker.groupKeys) {
                                                        for (UUID keyId : keyIds) {
                                                            KeyMetadataStore.KeyEntry entry = tracker.keyStatuses.get(keyId);
                                                            if (entry != null) {
                                                                KeyStatus status = entry.status;
                                                                if (status == KeyStatus.Usable
                                                                        || status == KeyStatus.Invalid
                                                                        || status == KeyStatus.OutputNotAllowed
                                                                        || status == KeyStatus.NotFound) {
                                                                    existingKey = entry.sessionId;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    boolean added = false;
                                                    for (UUID keyId : keyIds) {
                                                        KeyMetadataStore.KeyEntry entry = tracker.keyStatuses.get(keyId);
                                                        // Example: ids [K1, K2], with K1 known as Usable
                                                        // under sessionId S and K2 new. K2 gets (group, S,
                                                        // NotFound), added becomes true and the listener is
                                                        // called. With no donor, K2 gets Unknown with no
                                                        // sessionId and no call is made.
                                                        if (entry == null) {
                                                            KeyStatus status;
                                                            if (existingKey != null) {
                                                                status = KeyStatus.NotFound;
                                                            } else {
                                                                status = KeyStatus.Unknown;
                                                            }
                                                            tracker.keyStatuses.put(keyId, new KeyMetadataStore.KeyEntry(groupId, existingKey, status));
                                                            if (status != KeyStatus.Unknown) {
                                                                added = true;
                                                            }
                                                        } else {
                                                            // Known ids keep their status and session and only
                                                            // move to the current group.
                                                            entry.groupId = groupId;
                                                        }
                                                    }
                                                    if (added) {
                                                        tracker.listener.notifyPlaybackPaused();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                PlayerListeners listeners = session.listeners;
                if (!listeners.playerListeners.isEmpty()) {
                    // Posted only after every key registration has finished.
                    listeners.handler.post(new TracksChangedNotifier(listeners));
                }
            }
        }
    }

    public void onFilterError(int stream, int code) {
        String message = PlaybackConstants.describeReason(code);
        // Streams other than 0, 1 and 2 keep subtype 0.
        int subType = 0;
        switch (stream) {
            case 0: {
                subType = 27;
                break;
            }
            case 1: {
                subType = 26;
                break;
            }
            case 2: {
                subType = 28;
                break;
            }
        }
        // E.g. stream 1 with code 3 gives FilterException(3, 26, describeReason(3)).
        BranovexPlayerException exp = new FilterException(code, subType, message);
        session.listeners.notifyError(exp);
    }
}
