/*
 * Chooses which audio, video, text and thumbnail tracks each renderer plays and exposes the result
 * as a SelectionState with the track lists a UI can show. In f, each non-empty track group first
 * goes to the renderer that reports the highest low-bit support value, and is filtered into a
 * TrackGroupInfo by allow lists, HD and viewport limits, codec support and the filter chain. A
 * second pass then turns those groups into track objects per renderer, lets the selectionFilters
 * listeners prune them, and picks one track or video group by override, language, default flag or
 * score. It also decides tunneling across renderers. When a result arrives back through e, and
 * again when a download completes, the stored state gets manifest URLs, thumbnail segments and
 * refreshed DRM key statuses before the listener is told.
 */
package player.core;

import app.sdk.player.core.PlayerConfig;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;

import app.config.PlaybackConstants;
import app.drm.DownloadCallback;
import app.drm.DrmConfiguration;
import app.drm.DrmType;
import app.drm.DrmUtils;
import app.drm.KeyStatus;
import drm.today.filter.FormatFilterRequest;
import drm.today.filter.RangeTrackFilter;
import drm.today.filter.TrackFilter;
import drm.today.filter.TrackListener;
import drm.today.track.AudioTrackInfo;
import drm.today.track.ReadOnlyTrackGroup;
import drm.today.track.SegmentInfo;
import drm.today.track.TextTrack;
import drm.today.track.TrackCollection;
import drm.today.track.TrackGroup;
import drm.today.track.TrackIdentity;
import drm.today.track.VideoTrack;
import app.ui.controls.CommonUtils;
import app.log.Logger2;
import app.media.PlayerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Configuration lives in public mutable fields that f reads on each selection pass, so a change
 * only shows in the next result it builds; e and onCompleted are synchronized on this instance.
 */
public class ExtendedTrackSelector extends h.g.a.b.a1.f_2 implements DownloadCallback {
    /**
     * Last non-ad SelectionState received through e; onCompleted refreshes its video key statuses
     * and only calls d() while this is still null.
     */
    public SelectionState selectionState;
    public AdaptationState adaptationState;
    /**
     * When non-null, video track indices missing from this set are dropped with bit 2 for non-ad
     * periods; the same index set is applied to every video group.
     */
    public Set<Integer> videoAllowedIndices;
    /**
     * Subtitle URLs matched against TrackMetadata.url; when non-null, a text group absent from
     * subtitleAllowedTracks is no longer rejected as a whole, and each track is checked by URL
     * instead.
     */
    public Set<String> allowedSubtitleIds;
    /**
     * Group index to allowed track indices, as built by buildAllowedTrackMap. Null means no
     * restriction; for a non-ad period, a group index missing from a non-null map rejects the
     * whole group.
     */
    public Map<Integer, Set<Integer>> audioAllowedTracks;
    public Map<Integer, Set<Integer>> subtitleAllowedTracks;
    /**
     * Compared against each track's language both after h.g.a.b.d1.z.C and as a plain lowercased
     * string, so either form can match.
     */
    public String preferredAudioLanguage;
    public String preferredTextLanguage;
    /**
     * Renderer indices that are never chosen for a track group, even when they report the best
     * support.
     */
    public Set<Integer> disabledRenderers;
    /**
     * Track-object override for audio; it wins over audioOverride and is matched by equals first
     * and by PlayerUtils.findBestMatch second.
     */
    public AudioTrackInfo audioOverrideTrack;
    public TextTrack textOverrideTrack;
    /**
     * Group and track index override; if no listed audio track has that exact pair, the selected
     * audio track becomes null.
     */
    public TrackOverride audioOverride;
    public TrackOverride textOverride;
    /**
     * Each of these three flags makes the matching renderer get no selection, so it is disabled in
     * the result.
     */
    public boolean videoSelectionDisabled;
    public boolean audioSelectionDisabled;
    public boolean textSelectionDisabled;
    /**
     * Viewport size in pixels; when either side is 0 or less, any video group with sized formats
     * gets maxPixels 0 under a viewport-filtering configuration.
     */
    public int viewportWidth;
    public int viewportHeight;
    /**
     * Holds a previous TrackCollection whose currentVideoTrack is copied into the next video
     * selection when an equal track survives; selectVideoTracks clears it after each run.
     */
    public TrackCollection pendingVideoGroup;
    /**
     * -2 means no preference. Any other value makes non-ad selection take only the group whose
     * streamIndex equals it, and leaves no video group when none matches.
     */
    public int preferredVideoIndex = -2;
    /**
     * When false, non-ad formats with width of at least 1280 or height of at least 720 are
     * rejected with bit 4.
     */
    public boolean hdPlaybackEnabled = true;
    /**
     * A value of 1 makes checkFormatSupport demand support level 4 instead of 3.
     */
    public int minimumSupportLevel;
    /**
     * 0 until a session id is generated for tunneling; afterwards the same id is reused for every
     * later tunneled configuration.
     */
    public int audioSessionId;
    /**
     * Supplies the context and estimator for each new VideoTrackSelection; the estimator is
     * written back after construction so the next selection continues from it.
     */
    public VideoTrackSelection.SelectionState videoTrackConfig;
    public ManifestSource manifestHolder;
    public Listener listener;
    public final PlayerConfig playerConfig;
    /**
     * Ordered filter chain for supported video formats; the first filter that leaves non-zero
     * flags on the request decides the rejection reason, and later filters are skipped.
     */
    public List<TrackFilter> videoGroups;
    /**
     * Also the first entry of videoGroups; its primaryLimits or fallbackLimits decide whether the
     * viewport size limit applies.
     */
    public RangeTrackFilter videoEvaluator;
    public TrickplayConfiguration trickplayConfiguration;
    /**
     * Listeners that may remove audio, text or video entries in the second pass; any change in
     * count adds bit 0x400 to that renderer's flags.
     */
    public List<TrackListener> selectionFilters;

    /**
     * With null manifest source, listener and config, no URLs are resolved, no listener is called,
     * no DRM type is assigned and tunneling stays off.
     */
    public ExtendedTrackSelector() {
        this(new VideoTrackSelection.SelectionState(), null, null, null);
    }

    public ExtendedTrackSelector(VideoTrackSelection.SelectionState videoTrackSelectionConfig,
            ManifestSource manifestSource, Listener listener, PlayerConfig playerConfig) {
        this.minimumSupportLevel = 0;
        this.audioSessionId = 0;
        this.videoTrackConfig = videoTrackSelectionConfig;
        this.manifestHolder = manifestSource;
        this.listener = listener;
        this.playerConfig = playerConfig;
        this.videoGroups = new LinkedList<>();
        // The same RangeTrackFilter instance becomes videoEvaluator and the first filter in
        // videoGroups, so it both rejects formats and provides the viewport limits.
        Set<TrackFilter> defaultFilters = Collections.singleton(videoEvaluator = new RangeTrackFilter(PlayerSDK.defaultConfig, null));
        if (defaultFilters != null) {
            this.videoGroups.addAll(defaultFilters);
        }
        this.selectionFilters = new LinkedList<>();
    }

    /**
     * Rebuilds the thumbnail segment list of trackCollection from the manifest. Each period's
     * adaptation sets are scanned, the first representation of each is tested, and matching ones
     * become SegmentInfo entries with period id, start time, start number, segment duration and
     * tile grid. Previous entries with isLast false are replaced by the new ones.
     */
    public static void addThumbnailTracks(h.g.a.b.y0.n0.j.b manifest, h.g.a.b.p0 timeline, TrackCollection trackCollection) {
        LinkedList<SegmentInfo> thumbnails = new LinkedList<>();
        int periodCount = manifest.b();
        for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
            h.g.a.b.y0.n0.j.f_2 period = manifest.a(periodIndex);
            for (h.g.a.b.y0.n0.j.a adaptationSet : period.c) {
                // The first representation is read directly, so empty adaptation sets must be
                // skipped.
                if (adaptationSet.c.isEmpty()) {
                    continue;
                }
                h.g.a.b.y0.n0.j.i_2 representation = adaptationSet.c.get(0);
                if (h.g.a.b.d1.n_2.i(representation.b.h_4)) {
                    SegmentInfo segmentInfo = new SegmentInfo(representation.b);
                    segmentInfo.isLast = false;
                    segmentInfo.periodId = period.b;
                    long startTime = manifest.c(periodIndex);
                    // When the manifest gives the sentinel start time for the period, the start of
                    // the window whose period range contains this index is used instead; if no
                    // window matches, the sentinel stays.
                    if (startTime == -9223372036854775807L) {
                        // Fall back to the start of the timeline window that contains this period
                        h.g.a.b.p0.c_2 window = new h.g.a.b.p0.c_2();
                        for (int windowIndex = 0; windowIndex < timeline.o(); windowIndex++) {
                            timeline.m(windowIndex, window);
                            // Window period bounds are inclusive: a window with j = 2 and k = 4
                            // covers period indices 2, 3 and 4.
                            if (periodIndex >= window.j && periodIndex <= window.k) {
                                startTime = CommonUtils.usToMs(window.m);
                                break;
                            }
                        }
                    }
                    segmentInfo.startTimeMs = startTime;
                    // Only this representation kind carries start number and duration, and the
                    // tile check and add sit inside this branch, so other kinds never produce a
                    // thumbnail entry.
                    if (representation instanceof h.g.a.b.y0.n0.j.i_2.b) {
                        h.g.a.b.y0.n0.j.i_2.b multiSegment = (h.g.a.b.y0.n0.j.i_2.b) representation;
                        segmentInfo.startNumber = multiSegment.i.d;
                        long segmentDurationUs = multiSegment.b(0L, manifest.d(periodIndex));
                        // The conversion truncates toward zero: a duration of 2500000 microseconds
                        // becomes 2 seconds.
                        segmentInfo.segmentDuration = TimeUnit.SECONDS.convert(segmentDurationUs, TimeUnit.MICROSECONDS);
                        boolean found = false;
                        boolean valid = false;
                        for (h.g.a.b.y0.n0.j.d descriptor : representation.f) {
                            // The match is a case-insensitive suffix on the descriptor's a field,
                            // and the loop stops at the first match, so later tile descriptors are
                            // ignored.
                            if (!descriptor.a.toLowerCase().endsWith("thumbnail_tile")) {
                                continue;
                            }
                            found = true;
                            // A value such as "5x4" gives 5 columns and 4 rows; "5x" splits into
                            // one piece and stays invalid; "5xz" throws NumberFormatException and
                            // is marked invalid.
                            String[] split = descriptor.b.split("x");
                            if (split.length == 2) {
                                try {
                                    segmentInfo.columns = Integer.parseInt(split[0]);
                                    segmentInfo.rows = Integer.parseInt(split[1]);
                                    valid = true;
                                } catch (NumberFormatException e) {
                                    valid = false;
                                }
                            }
                            break;
                        }
                        // Entries are only kept when a tile descriptor was found and parsed; both
                        // failures are logged and the representation is left out.
                        if (!found) {
                            Logger2.warn("ExtendedTrackSelector", "Could not find a 'thumbnail_tile' EssentialProperty.");
                        } else if (!valid) {
                            Logger2.warn("ExtendedTrackSelector", "Invalid number format in Thumbnails EssentialProperty.");
                        } else {
                            thumbnails.add(segmentInfo);
                        }
                    }
                }
            }
        }
        // Entries flagged isLast survive, and the rest are replaced; every entry built above has
        // isLast false, so the next call replaces them again.
        Iterator<SegmentInfo> iterator = trackCollection.segments.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isLast) {
                iterator.remove();
            }
        }
        trackCollection.segments.addAll(thumbnails);
    }

    /**
     * Formats an English log line for a dropped format; bitrate is integer-divided by 1000, so
     * 2999999 shows as 2999 kbps. reasonFormat is applied to args first, so a reason with a
     * literal percent sign needs escaping when args are given.
     */
    public static String describeRemovedFormat(String trackType, h.g.a.b.a0 format, String reasonFormat, Object... args) {
        String reason = String.format(reasonFormat, args);
        return CommonUtils.formatString(Locale.ENGLISH, "Removed %s representation: %dx%d@%d kbps Framerate: %.2f [%s]", trackType,
                format.o, format.p, format.e / 1000, format.q, reason);
    }

    /**
     * Returns true only when every track of the selection reports bit 0x20 from renderer.a; a null
     * selection or a thrown ExoPlaybackException gives false, and a selection of length 0 gives
     * true.
     */
    public static boolean supportsTunneling(h.g.a.b.a1.d selection, h.g.a.b.l0 renderer) {
        if (selection == null) {
            return false;
        }
        for (int i = 0; i < selection.length(); i++) {
            int support;
            try {
                support = renderer.a(selection.d(i));
            } catch (ExoPlaybackException e) {
                Logger2.error("ExtendedTrackSelector", "Unable to determine tunneling support: " + e.getMessage(), e);
                return false;
            }
            if ((support & 0x20) != 32) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onError(int i, int i2, DownloadException downloadException) {
    }

    @Override
    public synchronized void onCompleted() {
        SelectionState state = this.selectionState;
        if (state != null) {
            boolean changed = updateTrackUrls(state);
            h.g.a.b.a1.d selection = this.selectionState.videoSelection;
            if (selection instanceof VideoTrackSelection) {
                VideoTrackSelection videoTrackSelection = (VideoTrackSelection) selection;
                // Slot i of the blacklist is set from the key status of format d_3[i]; slots past
                // the array length are not written.
                for (int i = 0; i < videoTrackSelection.c.length; i++) {
                    boolean restricted = DrmUtils.isKeyStatusFailure(
                            PlayerUtils.getKeyStatus(this.manifestHolder, videoTrackSelection.d_3[i].l, 0));
                    if (i >= 0) {
                        boolean[] restrictedTracks = videoTrackSelection.blacklist;
                        if (i < restrictedTracks.length) {
                            restrictedTracks[i] = restricted;
                        }
                    }
                }
            }
            // onSourceReady is only sent when updateTrackUrls reported a changed key status, so
            // repeated completions with no status change stay silent.
            if (changed) {
                Listener listener = this.listener;
                if (listener != null) {
                    ((TrackSelectionHandler) listener).onSourceReady();
                }
            }
        } else {
            d();
        }
    }

    @Override
    public synchronized void e(Object info) {
        if (info instanceof SelectionState && !((SelectionState) info).isAd) {
            this.selectionState = (SelectionState) info;
            for (TextTrack textTrack : this.selectionState.tracks.getTextTracks()) {
                // Sideloaded tracks already got their URL from TrackMetadata in f, so only
                // manifest tracks are resolved here.
                if (!textTrack.sideloaded) {
                    ManifestSource source = manifestHolder;
                    if (source != null) {
                        textTrack.url = getTrackUrl(source, textTrack.format, textTrack.streamIndex, textTrack.representationIndex);
                    }
                }
            }
            // Thumbnails and manifest descriptors are applied first, key statuses next, and only
            // then is the listener notified; the listener must be a TrackSelectionHandler or the
            // cast throws.
            updateFromManifest(this.selectionState);
            updateTrackUrls(this.selectionState);
            Listener listener = this.listener;
            if (listener != null) {
                ((TrackSelectionHandler) listener).onTrackSelectionChanged(this.selectionState);
                ((TrackSelectionHandler) this.listener).onSourceReady();
            }
        }
    }

    /**
     * Runs only when the manifest source's current item is an h.g.a.b.y0.n0.j.b; other manifest
     * kinds leave the state untouched.
     */
    public final void updateFromManifest(SelectionState selectionState) {
        ManifestSource source = manifestHolder;
        if (source != null && ((ManifestSource) source).getCurrentItem() instanceof h.g.a.b.y0.n0.j.b) {
            h.g.a.b.y0.n0.j.b manifest = (h.g.a.b.y0.n0.j.b) ((ManifestSource) manifestHolder).getCurrentItem();
            addThumbnailTracks(manifest, selectionState.timeline, selectionState.tracks);
            // An index of -1 means no current period, so descriptor collection is skipped while
            // thumbnails are still added.
            int periodIndex = ((ManifestSource) manifestHolder).getCurrentIndex();
            if (periodIndex != -1) {
                h.g.a.b.y0.n0.j.f_2 period = manifest.a(periodIndex);
                collectTrackEntries(period, selectionState.tracks.getTrackGroups());
                collectTrackEntries(period, selectionState.tracks.getAudioTracks());
                collectTrackEntries(period, selectionState.tracks.getTextTracks());
            }
        }
    }

    @Override
    public h.g.a.b.a1.g_2 f(h.g.a.b.l0[] renderers, h.g.a.b.y0.k0 trackGroups, h.g.a.b.y0.x.a mediaPeriodId,
            h.g.a.b.p0 timeline) throws ExoPlaybackException {
        // A fresh state per call; every track created below accumulates in its TrackCollection, so
        // trackId values count from zero each pass.
        SelectionState selectionState = new SelectionState();
        selectionState.periodUid = mediaPeriodId.a;
        selectionState.isAd = mediaPeriodId.a();
        selectionState.timeline = timeline;
        h.g.a.b.a1.d[] selections = new h.g.a.b.a1.d[renderers.length];
        boolean isAd = mediaPeriodId.a();
        HashMap<h.g.a.b.l0, List<TrackGroupInfo>> groupsByRenderer = new HashMap<>();
        for (int groupIndex = 0; groupIndex < trackGroups.b; groupIndex++) {
            h.g.a.b.y0.j0 group = trackGroups.c[groupIndex];
            if (group.b_4 > 0) {
                // Pick the renderer with the best format support, stopping at the first one that fully handles it
                h.g.a.b.l0 renderer = null;
                int bestSupport = 0;
                for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
                    if (disabledRenderers != null && disabledRenderers.contains(rendererIndex)) {
                        continue;
                    }
                    try {
                        // Only the low three bits of the support value are compared, and strict
                        // greater-than keeps the earlier renderer on ties: values 3 then 4 pick
                        // the second renderer, and 4 then 4 pick the first and stop the search.
                        int support = renderers[rendererIndex].a(group.c[0]) & 7;
                        if (support > bestSupport) {
                            bestSupport = support;
                            renderer = renderers[rendererIndex];
                        }
                        if (support == 4) {
                            break;
                        }
                    } catch (ExoPlaybackException e) {
                        Logger2.error("ExtendedTrackSelector", "Cannot determine format support: " + e.getMessage());
                    }
                }
                if (renderer != null) {
                    BaseRenderer baseRenderer = (BaseRenderer) renderer;
                    // The renderer's a_4 decides the branch: 1 builds audio entries, 2 video
                    // entries with scores, 3 text entries, 4 unfiltered thumbnail entries; any
                    // other value drops the group.
                    int rendererType = baseRenderer.a_4;
                    TrackGroupInfo trackGroupInfo;
                    if (rendererType == 1) {
                        ArrayList<TrackEntry> audioEntries = new ArrayList<>();
                        int flags;
                        // Whole-group rejection for non-ad periods: with a non-null map that lacks
                        // this group index, no entries are built and only bit 2 is recorded.
                        if (audioAllowedTracks != null && !audioAllowedTracks.containsKey(groupIndex) && !isAd) {
                            Logger2.info("ExtendedTrackSelector", "Audio track group blacklisted with index: " + groupIndex);
                            flags = 2;
                        } else {
                            flags = 0;
                            for (int trackIndex = 0; trackIndex < group.b_4; trackIndex++) {
                                h.g.a.b.a0 format = group.c[trackIndex];
                                if (!isAd) {
                                    // A null set here means the group is listed without a track
                                    // restriction, so every track passes this check.
                                    Set<Integer> allowed = audioAllowedTracks != null ? audioAllowedTracks.get(groupIndex) : null;
                                    if (allowed != null && !allowed.contains(trackIndex)) {
                                        Logger2.info("ExtendedTrackSelector",
                                                describeRemovedFormat(PlayerUtils.getTrackTypeName(1), format, "Track blacklisted"));
                                        flags |= 2;
                                        continue;
                                    }
                                }
                                // The first element of the pair means unsupported, so a true value
                                // drops the track with bit 0x10.
                                if (checkFormatSupport(PlayerUtils.getTrackTypeName(1), format, renderer).first) {
                                    Logger2.info("ExtendedTrackSelector",
                                            describeRemovedFormat(PlayerUtils.getTrackTypeName(1), format, "No codec support"));
                                    flags |= 0x10;
                                } else {
                                    audioEntries.add(new TrackEntry(format, trackIndex, 0, 1.0f));
                                }
                            }
                        }
                        // Audio and text groups get tier 0 and score 1.0; only video groups
                        // compete on score in selectVideoTracks.
                        trackGroupInfo = new TrackGroupInfo(group.a, audioEntries, groupIndex, group.f, 0, 1.0f);
                        trackGroupInfo.filterFlags = flags;
                    } else if (rendererType == 2) {
                        ArrayList<TrackEntry> videoEntries = new ArrayList<>();
                        // The full format array is copied so every FormatFilterRequest can see all
                        // formats of the group, including ones that are dropped later.
                        h.g.a.b.a0[] formats = new h.g.a.b.a0[group.b_4];
                        for (int trackIndex = 0; trackIndex < group.b_4; trackIndex++) {
                            formats[trackIndex] = group.c[trackIndex];
                        }
                        // Stays at Integer.MAX_VALUE unless the viewport check finds a tighter
                        // bound, which means no format is removed for size.
                        int maxPixels = Integer.MAX_VALUE;
                        int filterFlags = 0;
                        int tierFlags = 0;
                        float totalScore = 0.0f;
                        for (int trackIndex = 0; trackIndex < group.b_4; trackIndex++) {
                            h.g.a.b.a0 format = formats[trackIndex];
                            // Ad periods skip both the allow list and the HD check.
                            if (!isAd) {
                                if (videoAllowedIndices != null && !videoAllowedIndices.contains(trackIndex)) {
                                    filterFlags |= 2;
                                    logRejectedFormat(2, 2, format);
                                    continue;
                                }
                                boolean hdBlocked;
                                if (format.o > 0 && format.p > 0) {
                                    // Either side is enough: a 1280x536 format is blocked because
                                    // its width reaches 1280, and 960x720 is blocked by its
                                    // height.
                                    hdBlocked = !hdPlaybackEnabled && (format.o >= 1280 || format.p >= 720);
                                } else {
                                    Logger2.warn("ExtendedTrackSelector",
                                            "Format resolution is unset, resolution filtering will not work, format = "
                                                    + format.toString());
                                    hdBlocked = false;
                                }
                                if (hdBlocked) {
                                    filterFlags |= 4;
                                    logRejectedFormat(4, 2, format);
                                    continue;
                                }
                            }
                            Pair<Boolean, Boolean> support = checkFormatSupport(PlayerUtils.getTrackTypeName(2), format, renderer);
                            if (!support.first) {
                                FormatFilterRequest request = new FormatFilterRequest(format, 0, formats, isAd);
                                int reason = 0;
                                // Filters run in list order on the same request, and the loop
                                // stops at the first one whose flags are non-zero; those flags
                                // become the rejection reason.
                                for (TrackFilter trackFilter : videoGroups) {
                                    trackFilter.apply(request);
                                    reason = request.flags;
                                    if (reason != 0) {
                                        break;
                                    }
                                }
                                if (reason != 0) {
                                    filterFlags |= reason;
                                    logRejectedFormat(reason, 2, format);
                                    continue;
                                }
                                RangeTrackFilter rangeFilter = videoEvaluator;
                                TrackLimits configuration;
                                // Non-ad periods always use primaryLimits; ad periods use
                                // fallbackLimits when set and primaryLimits otherwise.
                                if (!isAd || (configuration = rangeFilter.fallbackLimits) == null) {
                                    configuration = rangeFilter.primaryLimits;
                                }
                                if (configuration.viewportFilterEnabled) {
                                    int width = format.o;
                                    int height = format.p;
                                    // Formats with unknown size leave maxPixels unchanged.
                                    if (width > 0 && height > 0) {
                                        if (viewportWidth > 0 && viewportHeight > 0) {
                                            // Rotate the viewport to match the orientation of the video
                                            int maxWidth = viewportWidth;
                                            int maxHeight = viewportHeight;
                                            // The viewport is swapped when its orientation differs
                                            // from the video: a 1080x1920 viewport with a
                                            // 1920x1080 video becomes 1920 wide and 1080 high.
                                            if ((width > height) != (maxWidth > maxHeight)) {
                                                maxWidth = viewportHeight;
                                                maxHeight = viewportWidth;
                                            }
                                            Point point;
                                            // Compares aspect ratios by cross-multiplying: a wider
                                            // video keeps maxWidth as x and derives y from height
                                            // * maxWidth and width, otherwise maxHeight is kept as
                                            // y.
                                            if (width * maxHeight >= height * maxWidth) {
                                                point = new Point(maxWidth, h.g.a.b.d1.z.e(height * maxWidth, width));
                                            } else {
                                                point = new Point(h.g.a.b.d1.z.e(width * maxHeight, height), maxHeight);
                                            }
                                            int pixels = format.o * format.p;
                                            // A 2% margin applies: for a fitted point of 1920x1080
                                            // the thresholds are 1881 and 1058, so a 1920x1080
                                            // format qualifies. maxPixels ends as the smallest
                                            // pixel count that nearly fills the fitted viewport.
                                            if (format.o >= (int) (point.x * 0.98f) && format.p >= (int) (point.y * 0.98f)
                                                    && pixels < maxPixels) {
                                                maxPixels = pixels;
                                            }
                                        } else {
                                            // With no viewport size, maxPixels becomes 0, so
                                            // selectVideoTracks drops every format whose z() value
                                            // is not -1.
                                            maxPixels = 0;
                                        }
                                    }
                                }
                                // The tier weight comes from the first of LOW_TIER, MID_TIER and
                                // HIGH_TIER whose first value equals the tier; an unmatched tier
                                // weighs 1.0.
                                int tier = PlayerSDK.sessionHolder.getFormatSupport(format);
                                boolean hardwareSupported = support.second;
                                Pair primaryTier = ResolutionTierSelector.LOW_TIER;
                                float tierWeight;
                                if (tier == ((Integer) primaryTier.first).intValue()) {
                                    tierWeight = (Float) primaryTier.second;
                                } else {
                                    Pair secondaryTier = ResolutionTierSelector.MID_TIER;
                                    if (tier == ((Integer) secondaryTier.first).intValue()) {
                                        tierWeight = (Float) secondaryTier.second;
                                    } else {
                                        Pair tertiaryTier = ResolutionTierSelector.HIGH_TIER;
                                        tierWeight = tier == ((Integer) tertiaryTier.first).intValue()
                                                ? ((Float) tertiaryTier.second).floatValue() : 1.0f;
                                    }
                                }
                                // Pixel count relative to 3840x2160
                                float pixelRatio = format.z() != -1 ? format.z() * 1.0f / 8.2944E06f : 0.0f;
                                String mimeType = h.g.a.b.d1.n_2.g(format.f);
                                // The codec weight depends on the mime type and the hardware flag
                                // from checkFormatSupport; mime types other than the two listed
                                // use PlayerSDK.minFactor.
                                float codecWeight = "video/avc".equals(mimeType) ? hardwareSupported ? PlayerSDK.downSwitchFactor : PlayerSDK.bufferFactor
                                        : "video/hevc".equals(mimeType) ? hardwareSupported ? PlayerSDK.maxSpeed : PlayerSDK.upSwitchFactor
                                        : PlayerSDK.minFactor;
                                float decoderWeight = hardwareSupported ? PlayerSDK.defaultSpeed : PlayerSDK.switchThreshold;
                                // The score is a weighted sum of decoder, tier, codec and pixel
                                // terms; each track's score is added to totalScore, so a group
                                // with tracks scoring 3 and 5 ends at 8.
                                float decoderScore = PlayerSDK.maxBufferMs * decoderWeight;
                                float tierScore = PlayerSDK.minBufferMs * tierWeight + decoderScore;
                                float codecScore = PlayerSDK.lowBufferMs * codecWeight + tierScore;
                                float score = PlayerSDK.criticalBufferMs * pixelRatio + codecScore;
                                totalScore += score;
                                videoEntries.add(new TrackEntry(format, trackIndex, tier, score));
                                // tierFlags collects the tier bits of the kept tracks.
                                tierFlags |= tier;
                                continue;
                            }
                            // Reached only when checkFormatSupport reports the format unsupported;
                            // every other outcome above ends in continue.
                            logRejectedFormat(16, 2, format);
                            filterFlags |= 0x10;
                        }
                        trackGroupInfo = new TrackGroupInfo(group.a, videoEntries, groupIndex, group.f, tierFlags, totalScore);
                        trackGroupInfo.maxPixels = maxPixels;
                        trackGroupInfo.filterFlags = filterFlags;
                    } else if (rendererType == 3) {
                        ArrayList<TrackEntry> textEntries = new ArrayList<>();
                        // A null map allows every text group; a non-null map allows only the
                        // groups it lists.
                        boolean groupAllowed = subtitleAllowedTracks == null || subtitleAllowedTracks.containsKey(groupIndex);
                        int flags;
                        if (!groupAllowed && allowedSubtitleIds == null && !isAd) {
                            Logger2.info("ExtendedTrackSelector", "Subtitle track group blacklisted with index: " + groupIndex);
                            flags = 2;
                        } else {
                            flags = 0;
                            for (int trackIndex = 0; trackIndex < group.b_4; trackIndex++) {
                                h.g.a.b.a0 format = group.c[trackIndex];
                                if (!isAd) {
                                    // A track is allowed by id when any TrackMetadata entry of its
                                    // format carries a URL in allowedSubtitleIds.
                                    boolean idAllowed = false;
                                    if (allowedSubtitleIds != null && format.g != null) {
                                        for (h.g.a.b.w0.a.b entry : format.g.a_4) {
                                            if (entry instanceof TrackMetadata
                                                    && allowedSubtitleIds.contains(((TrackMetadata) entry).url)) {
                                                idAllowed = true;
                                                break;
                                            }
                                        }
                                    }
                                    Set<Integer> allowed = subtitleAllowedTracks != null ? subtitleAllowedTracks.get(groupIndex) : null;
                                    // A track is dropped when it is neither allowed by id nor in
                                    // an allowed group, or when its group has an index set that
                                    // lacks it; a URL-matched track in an unlisted group is kept
                                    // because that group has no index set.
                                    if (!idAllowed && !groupAllowed || allowed != null && !allowed.contains(trackIndex)) {
                                        flags |= 2;
                                        Logger2.info("ExtendedTrackSelector",
                                                describeRemovedFormat(PlayerUtils.getTrackTypeName(3), format, "Track blacklisted"));
                                        continue;
                                    }
                                }
                                if (checkFormatSupport(PlayerUtils.getTrackTypeName(3), format, renderer).first) {
                                    Logger2.info("ExtendedTrackSelector",
                                            describeRemovedFormat(PlayerUtils.getTrackTypeName(3), format, "No codec support"));
                                    flags |= 0x10;
                                } else {
                                    textEntries.add(new TrackEntry(format, trackIndex, 0, 1.0f));
                                }
                            }
                        }
                        trackGroupInfo = new TrackGroupInfo(group.a, textEntries, groupIndex, group.f, 0, 1.0f);
                        trackGroupInfo.filterFlags = flags;
                    } else if (rendererType != 4) {
                        // Unknown renderer types produce no TrackGroupInfo, so the group is logged
                        // and never selected.
                        Logger2.warn("ExtendedTrackSelector", "Not supported render type: " + baseRenderer.a_4
                                + ", track group index: " + groupIndex + ", track type: " + group.c[0].i);
                        trackGroupInfo = null;
                    } else {
                        // Thumbnail tracks skip every filter and are all kept with tier 4.
                        ArrayList<TrackEntry> thumbnailEntries = new ArrayList<>();
                        for (int trackIndex = 0; trackIndex < group.b_4; trackIndex++) {
                            thumbnailEntries.add(new TrackEntry(group.c[trackIndex], trackIndex, 4, 1.0f));
                        }
                        trackGroupInfo = new TrackGroupInfo(group.a, thumbnailEntries, groupIndex, group.f, 4, 1.0f);
                        trackGroupInfo.filterFlags = 0;
                    }
                    if (trackGroupInfo != null) {
                        // Groups are collected per renderer instance, so the second pass sees all
                        // groups assigned to the same renderer together.
                        if (!groupsByRenderer.containsKey(renderer)) {
                            groupsByRenderer.put(renderer, new ArrayList<>());
                        }
                        groupsByRenderer.get(renderer).add(trackGroupInfo);
                    }
                } else {
                    // No renderer reported a non-zero support level, or all were disabled or
                    // threw, so the group cannot play and an error is raised through the handler's
                    // session.
                    String sampleMimeType = group.c[0].i;
                    Logger2.warn("ExtendedTrackSelector",
                            "Unsupported track group with index: " + groupIndex + ", type: " + sampleMimeType);
                    Listener listener = this.listener;
                    if (listener != null) {
                        // The track type is mapped to the message index: 1 gives "Audio", 2 gives
                        // "Video", 3 gives "Text", anything else "Other".
                        int trackType = h.g.a.b.d1.n_2.f(sampleMimeType);
                        int contentType;
                        if (trackType == 1) {
                            contentType = 1;
                        } else if (trackType == 2) {
                            contentType = 0;
                        } else if (trackType == 3) {
                            contentType = 2;
                        } else {
                            contentType = 3;
                        }
                        PlayerController errorListener = ((TrackSelectionHandler) listener).session;
                        String message = "No renderer found for content type: " + (contentType != 0
                                ? contentType != 1
                                ? contentType != 2 ? contentType != 3 ? contentType != 4 ? "Custom[" + contentType + "]"
                                : "Thumbnail" : "Other" : "Text" : "Audio" : "Video");
                        errorListener.handleError(new BranovexPlayerException(1, 9, message, null, "FilterException"));
                    }
                }
            } else {
                Logger2.warn("ExtendedTrackSelector", "Empty track group with index: " + groupIndex);
            }
        }
        PlayerConfig config = this.playerConfig;
        // Tunneling starts enabled only when the config asks for it; a second tunnel-capable
        // renderer of the same type turns it off below.
        boolean tunneling = config != null && config.tunnelingEnabled;
        boolean tunnelingWithoutAudio = config != null && config.tunnelingWithoutAudioEnabled;
        int videoRendererIndex = -1;
        int audioRendererIndex = -1;
        // Second pass: renderers are visited in index order, so the first tunnel-capable audio and
        // video renderers are the ones recorded.
        for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
            h.g.a.b.l0 renderer = renderers[rendererIndex];
            Pair<? extends h.g.a.b.a1.d, Integer> pair;
            if (groupsByRenderer.containsKey(renderer)) {
                List<TrackGroupInfo> groupInfos = groupsByRenderer.get(renderer);
                int rendererType = ((BaseRenderer) renderer).a_4;
                if (rendererType == 1) {
                    LinkedList<AudioTrackInfo> audioTracks = new LinkedList<>();
                    int flags = 0;
                    for (TrackGroupInfo groupInfo : groupInfos) {
                        for (TrackEntry entry : groupInfo.tracks) {
                            // Each kept audio entry becomes an AudioTrackInfo carrying its group
                            // and track index, which are later used to index trackGroups.c and to
                            // match overrides.
                            AudioTrackInfo audioTrackInfo = new AudioTrackInfo(-1L, entry.format);
                            audioTrackInfo.streamIndex = groupInfo.groupIndex;
                            audioTrackInfo.representationIndex = entry.trackIndex;
                            audioTrackInfo.drmInitData = getDrmType(entry.format, 1);
                            audioTracks.add(audioTrackInfo);
                        }
                        flags |= groupInfo.filterFlags;
                    }
                    int size = audioTracks.size();
                    // Listeners may remove tracks from the list; a count change adds bit 0x400.
                    for (TrackListener trackListener : selectionFilters) {
                        trackListener.onAudioTracks(audioTracks);
                    }
                    if (size != audioTracks.size()) {
                        flags |= 0x400;
                    }
                    AudioTrackInfo defaultTrack = null;
                    AudioTrackInfo languageTrack = null;
                    AudioTrackInfo overrideTrack = null;
                    for (AudioTrackInfo audioTrackInfo : audioTracks) {
                        TrackOverride override = this.audioOverride;
                        // The override matches on both indices, so a track moved to another group
                        // is not found.
                        if (override != null && override.groupIndex == audioTrackInfo.streamIndex
                                && override.trackIndex == audioTrackInfo.representationIndex) {
                            overrideTrack = audioTrackInfo;
                        }
                        boolean isDefault = (audioTrackInfo.roleFlags & 1) != 0;
                        String normalizedLanguage = h.g.a.b.d1.z.C(this.preferredAudioLanguage);
                        boolean languageMatches = normalizedLanguage != null && normalizedLanguage.equals(audioTrackInfo.language);
                        if (!languageMatches && this.preferredAudioLanguage != null) {
                            languageMatches = this.preferredAudioLanguage.toLowerCase().equals(audioTrackInfo.language);
                        }
                        // Only the first default-flagged track and the first language match are
                        // kept as candidates.
                        if (defaultTrack == null && isDefault) {
                            defaultTrack = audioTrackInfo;
                        }
                        if (languageTrack == null && languageMatches) {
                            languageTrack = audioTrackInfo;
                        }
                        TrackCollection trackCollection = selectionState.tracks;
                        // trackId is the track's ordinal within its stream among tracks already
                        // added: group 0 with tracks A and B and group 1 with track C give ids 0,
                        // 1 and 0.
                        int sameKeyCount = 0;
                        for (AudioTrackInfo existing : trackCollection.audioTracks) {
                            if (existing.streamIndex == audioTrackInfo.streamIndex) {
                                sameKeyCount++;
                            }
                        }
                        audioTrackInfo.trackId = sameKeyCount;
                        trackCollection.audioTracks.add(audioTrackInfo);
                    }
                    h.g.a.b.a1.c_2 selection;
                    if (!this.audioSelectionDisabled) {
                        AdaptationState state = adaptationState;
                        // A null adaptationState still selects audio; only selectAudio set to
                        // false stops it.
                        if (state == null || state.selectAudio) {
                            if (!selectionState.isAd) {
                                // Priority for content: track-object override, index override,
                                // preferred language, default flag, then the first track. Ads use
                                // only the default flag and the first track.
                                if (audioOverrideTrack != null) {
                                    List<AudioTrackInfo> candidates = selectionState.tracks.getAudioTracks();
                                    AudioTrackInfo match = null;
                                    for (AudioTrackInfo candidate : candidates) {
                                        if (candidate.equals(audioOverrideTrack)) {
                                            match = candidate;
                                            break;
                                        }
                                    }
                                    if (match == null) {
                                        // When no track is equal to the override,
                                        // PlayerUtils.findBestMatch compares candidates through
                                        // these two readers.
                                        match = PlayerUtils.findBestMatch(Arrays.asList(new ValueReader[]{
                                                new DecoderFieldReader(), new MetadataReader()}), candidates, audioOverrideTrack);
                                    }
                                    selectionState.audioTrack = match;
                                } else if (this.audioOverride != null) {
                                    selectionState.audioTrack = overrideTrack;
                                } else if (languageTrack != null) {
                                    selectionState.audioTrack = languageTrack;
                                } else if (defaultTrack != null) {
                                    selectionState.audioTrack = defaultTrack;
                                } else if (selectionState.tracks.getAudioTracks().size() > 0) {
                                    selectionState.audioTrack = selectionState.tracks.getAudioTracks().get(0);
                                }
                            } else if (defaultTrack != null) {
                                selectionState.audioTrack = defaultTrack;
                            } else if (selectionState.tracks.getAudioTracks().size() > 0) {
                                selectionState.audioTrack = selectionState.tracks.getAudioTracks().get(0);
                            }
                            TrackIdentity trackIdentity = selectionState.audioTrack;
                            if (trackIdentity != null) {
                                // The selected track's stream and representation indices locate
                                // the group and track for the single-track selection.
                                h.g.a.b.y0.j0 trackGroup = trackGroups.c[trackIdentity.streamIndex];
                                selection = new h.g.a.b.a1.c_2(trackGroup, trackIdentity.representationIndex, 2, null);
                            } else {
                                selection = null;
                            }
                        } else {
                            selection = null;
                        }
                    } else {
                        selection = null;
                    }
                    pair = new Pair<>(selection, flags);
                    if (pair.first != null) {
                        pair.first.m();
                    }
                    PlayerConfig audioConfig = this.playerConfig;
                    notifyAudio:
                    {
                        // Only the first tunnel-capable audio renderer is recorded; finding a
                        // second turns tunneling off and skips the filter-error check for that
                        // renderer.
                        if (audioConfig != null && audioConfig.tunnelingEnabled && supportsTunneling(pair.first, renderer)) {
                            // Only a single audio renderer can be tunneled
                            if (audioRendererIndex != -1) {
                                tunneling = false;
                                break notifyAudio;
                            }
                            audioRendererIndex = rendererIndex;
                        }
                        // When groups reached this renderer but no audio track survived, the
                        // accumulated flags are reported as filter error type 1.
                        if (this.listener != null && selectionState.tracks.getAudioTracks().size() == 0 && groupInfos.size() > 0) {
                            ((TrackSelectionHandler) this.listener).onFilterError(1, pair.second);
                        }
                    }
                } else if (rendererType == 2) {
                    // Video selection is delegated to selectVideoTracks, and its selection is
                    // stored in the state so onCompleted can update its blacklist.
                    Pair<h.g.a.b.a1.d, Integer> videoPair = selectVideoTracks(selectionState, groupInfos, trackGroups);
                    pair = videoPair;
                    h.g.a.b.a1.d videoSelection = selectionState.videoSelection = videoPair.first;
                    PlayerConfig videoConfig = this.playerConfig;
                    notifyVideo:
                    {
                        if (videoConfig != null && videoConfig.tunnelingEnabled && supportsTunneling(videoSelection, renderer)) {
                            // Only a single video renderer can be tunneled
                            if (videoRendererIndex != -1) {
                                tunneling = false;
                                break notifyVideo;
                            }
                            videoRendererIndex = rendererIndex;
                        }
                        if (this.listener != null && selectionState.tracks.getTrackGroups().size() == 0 && groupInfos.size() > 0) {
                            ((TrackSelectionHandler) this.listener).onFilterError(0, videoPair.second);
                        }
                    }
                } else if (rendererType == 3) {
                    ArrayList<TextTrack> textTracks = new ArrayList<>();
                    int flags = 0;
                    for (TrackGroupInfo groupInfo : groupInfos) {
                        for (TrackEntry entry : groupInfo.tracks) {
                            TextTrack textTrack = new TextTrack(entry.format);
                            // The group's e value becomes the track's group name, read from the
                            // original track group by stream index.
                            int trackGroupIndex = textTrack.streamIndex = groupInfo.groupIndex;
                            textTrack.representationIndex = entry.trackIndex;
                            textTrack.groupName = trackGroups.c[trackGroupIndex].e;
                            // The first TrackMetadata entry supplies URL and label and marks the
                            // track as sideloaded, which stops e from replacing its URL from the
                            // manifest.
                            if (entry.format.g != null) {
                                for (h.g.a.b.w0.a.b metadataEntry : entry.format.g.a_4) {
                                    if (metadataEntry instanceof TrackMetadata) {
                                        TrackMetadata trackMetadata = (TrackMetadata) metadataEntry;
                                        String url = trackMetadata.url;
                                        if (url != null) {
                                            textTrack.url = url;
                                        }
                                        String label = trackMetadata.label;
                                        if (label != null) {
                                            textTrack.name = label;
                                        }
                                        textTrack.sideloaded = true;
                                        break;
                                    }
                                }
                            }
                            textTracks.add(textTrack);
                        }
                        flags |= groupInfo.filterFlags;
                    }
                    int size = textTracks.size();
                    for (TrackListener trackListener : selectionFilters) {
                        trackListener.onTextTracks(textTracks);
                    }
                    if (size != textTracks.size()) {
                        flags |= 0x400;
                    }
                    TextTrack defaultTrack = null;
                    TextTrack languageTrack = null;
                    TextTrack overrideTrack = null;
                    for (TextTrack textTrack : textTracks) {
                        TrackOverride override = this.textOverride;
                        if (override != null && override.groupIndex == textTrack.streamIndex
                                && override.trackIndex == textTrack.representationIndex) {
                            overrideTrack = textTrack;
                        }
                        h.g.a.b.a0 format = textTrack.format;
                        boolean isDefault = (format.c & 1) != 0;
                        String normalizedLanguage = h.g.a.b.d1.z.C(this.preferredTextLanguage);
                        boolean languageMatches = normalizedLanguage != null && normalizedLanguage.equals(format.D);
                        if (!languageMatches && this.preferredTextLanguage != null) {
                            languageMatches = this.preferredTextLanguage.toLowerCase().equals(format.D);
                        }
                        if (defaultTrack == null && isDefault) {
                            defaultTrack = textTrack;
                        }
                        if (languageTrack == null && languageMatches) {
                            languageTrack = textTrack;
                        }
                        TrackCollection trackCollection = selectionState.tracks;
                        // Unlike audio, text trackId is the position in the whole text list.
                        textTrack.trackId = trackCollection.textTracks.size();
                        trackCollection.textTracks.add(textTrack);
                    }
                    h.g.a.b.a1.c_2 selection;
                    // Text selection ignores adaptationState and follows the same priority order
                    // as audio.
                    if (!textSelectionDisabled) {
                        if (!selectionState.isAd) {
                            if (this.textOverrideTrack != null) {
                                List<TextTrack> candidates = selectionState.tracks.getTextTracks();
                                TextTrack match = null;
                                for (TextTrack candidate : candidates) {
                                    if (candidate.equals(this.textOverrideTrack)) {
                                        match = candidate;
                                        break;
                                    }
                                }
                                if (match == null) {
                                    match = PlayerUtils.findBestMatch(Arrays.asList(new ValueReader[]{
                                            new DataAccessor(), new FormatFieldReader(), new KeyFieldReader()}),
                                            candidates, this.textOverrideTrack);
                                }
                                selectionState.textTrack = match;
                            } else if (this.textOverride != null) {
                                selectionState.textTrack = overrideTrack;
                            } else if (languageTrack != null) {
                                selectionState.textTrack = languageTrack;
                            } else if (defaultTrack != null) {
                                selectionState.textTrack = defaultTrack;
                            } else if (selectionState.tracks.getTextTracks().size() > 0) {
                                selectionState.textTrack = selectionState.tracks.getTextTracks().get(0);
                            }
                        } else if (defaultTrack != null) {
                            selectionState.textTrack = defaultTrack;
                        } else if (selectionState.tracks.getTextTracks().size() > 0) {
                            selectionState.textTrack = selectionState.tracks.getTextTracks().get(0);
                        }
                        TrackIdentity trackIdentity = selectionState.textTrack;
                        if (trackIdentity != null) {
                            h.g.a.b.y0.j0 trackGroup = trackGroups.c[trackIdentity.streamIndex];
                            selection = new h.g.a.b.a1.c_2(trackGroup, trackIdentity.representationIndex, 2, null);
                        } else {
                            selection = null;
                        }
                    } else {
                        selection = null;
                    }
                    pair = new Pair<>(selection, flags);
                    if (pair.first != null) {
                        pair.first.m();
                    }
                    // Reported as filter error type 2 when text groups existed but none of their
                    // tracks survived.
                    if (this.listener != null && selectionState.tracks.getTextTracks().size() == 0 && groupInfos.size() > 0) {
                        ((TrackSelectionHandler) this.listener).onFilterError(2, pair.second);
                    }
                } else if (rendererType == 4) {
                    // Thumbnail selection takes only the first group's first track.
                    pair = buildThumbnailSelection(groupInfos, trackGroups);
                } else {
                    pair = null;
                }
            } else {
                // A renderer that received no groups gets a null selection and is disabled.
                Logger2.info("ExtendedTrackSelector",
                        "No tracks found for renderer: " + PlayerUtils.getTrackTypeName(((BaseRenderer) renderer).a_4));
                pair = null;
            }
            if (pair != null) {
                if (pair.first == null) {
                    Logger2.debug("ExtendedTrackSelector",
                            "No track selection created for renderer: " + PlayerUtils.getTrackTypeName(((BaseRenderer) renderer).a_4));
                } else if (((BaseRenderer) renderer).a_4 == 3) {
                    // Logged only for the text renderer when it has a selection.
                    Logger2.warn("ExtendedTrackSelector", "The playback will not be blocked whilst the subtitles are loading");
                }
            }
            selections[rendererIndex] = pair != null ? pair.first : null;
        }
        // Tunneling needs a recorded video renderer and, unless tunnelingWithoutAudio is set, a
        // recorded audio renderer: with video 0, audio -1 and that option on, tunneling stays
        // enabled.
        boolean enableTunneling = tunneling
                && !(audioRendererIndex == -1 && !tunnelingWithoutAudio || videoRendererIndex == -1);
        h.g.a.b.a1.e selectionArray = new h.g.a.b.a1.e(selections);
        h.g.a.b.m0[] rendererConfigurations = new h.g.a.b.m0[renderers.length];
        boolean[] enabled = new boolean[renderers.length];
        if (enableTunneling) {
            // The session id is generated once and kept in the field for later passes.
            if (audioSessionId == 0) {
                Context context = PlayerSDK.getContext();
                audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
            }
        } else if (enableTunneling) {
            Logger2.warn("ExtendedTrackSelector", "Tunneling is only supported on API >= 21!");
            enableTunneling = false;
        }
        if (enableTunneling) {
            Logger2.info("ExtendedTrackSelector", "Enabled Tunneling Support");
        }
        // Disabled renderers get a null configuration, tunneled ones a configuration carrying the
        // audio session id, and the rest h.g.a.b.m0.a.
        for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
            enabled[rendererIndex] = selections[rendererIndex] != null;
            if (!enabled[rendererIndex]) {
                rendererConfigurations[rendererIndex] = null;
            } else if (enableTunneling && (rendererIndex == audioRendererIndex || rendererIndex == videoRendererIndex)) {
                Logger2.debug("ExtendedTrackSelector", "Enable Tunneling for renderer " + rendererIndex);
                rendererConfigurations[rendererIndex] = new h.g.a.b.m0(audioSessionId);
            } else {
                rendererConfigurations[rendererIndex] = h.g.a.b.m0.a;
            }
        }
        // The SelectionState travels as the result's info object alongside the selections and
        // configurations.
        return new CompatibleSelectionResult(selectionArray, selectionState, rendererConfigurations);
    }

    /**
     * Selects the first track of the first group only; flags come from that first group alone, and
     * an empty list gives a null selection with flags 0.
     */
    public final Pair<h.g.a.b.a1.c_2, Integer> buildThumbnailSelection(List<TrackGroupInfo> list, h.g.a.b.y0.k0 trackGroups) {
        h.g.a.b.a1.c_2 selection = null;
        int flags = 0;
        if (list.size() > 0) {
            TrackGroupInfo groupInfo = list.get(0);
            if (groupInfo.tracks.size() > 0) {
                TrackEntry entry = groupInfo.tracks.get(0);
                h.g.a.b.y0.j0 trackGroup = trackGroups.c[groupInfo.groupIndex];
                selection = new h.g.a.b.a1.c_2(trackGroup, entry.trackIndex, 2, null);
            }
            flags = 0 | groupInfo.filterFlags;
        }
        return new Pair<>(selection, flags);
    }

    /**
     * Turns filtered video groups into ReadOnlyTrackGroup objects, drops tracks above the group's
     * maxPixels, lets listeners prune groups, records every group in the state and picks one. The
     * chosen group's tracks, minus those with a failed DRM key status, form the adaptive
     * VideoTrackSelection.
     */
    public final Pair<h.g.a.b.a1.d, Integer> selectVideoTracks(SelectionState selectionState, List<TrackGroupInfo> list,
            h.g.a.b.y0.k0 trackGroups) {
        LinkedHashMap<ReadOnlyTrackGroup, TrackGroupInfo> groups = new LinkedHashMap<>();
        int flags = 0;
        for (TrackGroupInfo groupInfo : list) {
            ReadOnlyTrackGroup trackGroup = new ReadOnlyTrackGroup();
            trackGroup.streamIndex = groupInfo.groupIndex;
            trackGroup.groupId = groupInfo.groupId;
            for (TrackEntry entry : groupInfo.tracks) {
                int maxPixels = groupInfo.maxPixels;
                int pixels = entry.format.z();
                // A z() value of -1 is kept; any other value above maxPixels is dropped with bit
                // 8.
                if (!(pixels != -1 && pixels > maxPixels)) {
                    VideoTrack videoTrack = new VideoTrack(entry.format);
                    videoTrack.groupIndex = groupInfo.groupIndex;
                    videoTrack.trackIndex = entry.trackIndex;
                    videoTrack.keyStatus = (videoTrack.drmType = getDrmType(entry.format, 0)) != null
                            ? PlayerUtils.getKeyStatus(manifestHolder, entry.format.l, 0) : null;
                    trackGroup.tracks.add(videoTrack);
                    // Tracks are re-sorted and renumbered after each add, so position always
                    // matches sorted order.
                    Collections.sort(trackGroup.tracks);
                    for (int position = 0; position < trackGroup.tracks.size(); position++) {
                        trackGroup.tracks.get(position).position = position;
                    }
                    continue;
                }
                flags |= 8;
                h.g.a.b.a0 format = entry.format;
                Logger2.info("ExtendedTrackSelector", describeRemovedFormat(PlayerUtils.getTrackTypeName(2), format,
                        "Larger than screen size. Video pixels > Max pixels: %d > %d. Max viewport size W x H: %d x %d",
                        format.z(), groupInfo.maxPixels, this.viewportWidth, viewportHeight));
            }
            // Groups left empty are not offered, but their filter flags are still merged.
            if (trackGroup.getTracks().size() > 0) {
                groups.put(trackGroup, groupInfo);
            }
            flags |= groupInfo.filterFlags;
        }
        int size = groups.size();
        // After each listener, groups it emptied are removed from the map, so later listeners only
        // see non-empty groups.
        for (TrackListener trackListener : selectionFilters) {
            trackListener.onTrackGroups(groups.keySet());
            Iterator<ReadOnlyTrackGroup> iterator = groups.keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTracks().isEmpty()) {
                    iterator.remove();
                }
            }
        }
        if (size != groups.size()) {
            flags |= 0x400;
        }
        float bestScore = 0.0f;
        ReadOnlyTrackGroup bestGroup = null;
        ReadOnlyTrackGroup linkedGroup = null;
        ReadOnlyTrackGroup preferredGroup = null;
        for (Map.Entry<ReadOnlyTrackGroup, TrackGroupInfo> entry : groups.entrySet()) {
            ReadOnlyTrackGroup group = entry.getKey();
            TrackGroupInfo groupInfo = entry.getValue();
            AdaptationState state = adaptationState;
            // With preferLinkedGroups set, the last group that has linked groups wins over
            // scoring.
            if (state != null && state.preferLinkedGroups && groupInfo.linkedGroups.length > 0) {
                linkedGroup = group;
            }
            float score = groupInfo.score;
            // Only groups without linked groups compete, and the strict comparison against a start
            // of 0 means a group scoring 0 or less is never chosen as best.
            if (bestScore < score && groupInfo.linkedGroups.length == 0) {
                bestGroup = group;
                bestScore = score;
            }
            int preferredIndex = this.preferredVideoIndex;
            // A preferredVideoIndex of -2 never matches here because negative values are skipped.
            if (preferredIndex >= 0 && group.streamIndex == preferredIndex) {
                preferredGroup = group;
            }
            TrackCollection trackCollection = selectionState.tracks;
            // Every surviving group is added to the state's track list, whether chosen or not.
            group.trackId = trackCollection.trackGroups.size();
            trackCollection.trackGroups.add(group);
        }
        VideoTrackSelection videoTrackSelection;
        if (!this.videoSelectionDisabled) {
            if (!selectionState.isAd) {
                // Content priority: linked group, then the preferred index when one is set, then
                // best score; ads use best score only.
                if (linkedGroup != null) {
                    selectionState.videoGroup = linkedGroup;
                } else if (this.preferredVideoIndex != -2) {
                    selectionState.videoGroup = preferredGroup;
                } else {
                    selectionState.videoGroup = bestGroup;
                }
            } else {
                selectionState.videoGroup = bestGroup;
            }
            ReadOnlyTrackGroup videoGroup = selectionState.videoGroup;
            if (videoGroup != null && videoGroup.getTracks().size() > 0) {
                List<VideoTrack> tracks = selectionState.videoGroup.getTracks();
                ArrayList<Integer> trackIndices = new ArrayList<>();
                for (VideoTrack videoTrack : tracks) {
                    DrmType drmType = videoTrack.drmType;
                    KeyStatus keyStatus = videoTrack.keyStatus;
                    // Tracks without a DRM type always qualify; DRM tracks qualify only when their
                    // key status is not a failure.
                    if (drmType == null || !DrmUtils.isKeyStatusFailure(keyStatus)) {
                        trackIndices.add(videoTrack.trackIndex);
                        TrackCollection pending = this.pendingVideoGroup;
                        // An equal track from pendingVideoGroup carries its currentVideoTrack over
                        // into the new state.
                        if (pending != null && videoTrack.equals(pending.currentVideoTrack)) {
                            selectionState.tracks.currentVideoTrack = this.pendingVideoGroup.currentVideoTrack;
                        }
                    }
                }
                // When every track has a failed key status, no video selection is built.
                if (!trackIndices.isEmpty()) {
                    VideoTrackSelection.SelectionState config = videoTrackConfig;
                    h.g.a.b.y0.j0 trackGroup = trackGroups.c[selectionState.videoGroup.streamIndex];
                    int[] indices = h.g.a.b.d1.z.N(trackIndices);
                    videoTrackSelection = new VideoTrackSelection(trackGroup, indices, config.context, config.estimator);
                    // The estimator is written back so the next VideoTrackSelection reuses it.
                    config.estimator = videoTrackSelection.algorithm.getEstimator();
                } else {
                    Logger2.debug("ExtendedTrackSelector", "No video tracks are available for selection");
                    videoTrackSelection = null;
                }
            } else {
                videoTrackSelection = null;
            }
        } else {
            videoTrackSelection = null;
        }
        // Cleared every run, so a pending group only affects the next selection.
        this.pendingVideoGroup = null;
        return new Pair<>(videoTrackSelection, flags);
    }

    /**
     * Groups override pairs by group index; duplicates collapse: pairs (0,1), (0,3), (0,1) and
     * (2,0) give {0: {1, 3}, 2: {0}}. A null list returns null, which f treats as no restriction.
     */
    public final Map<Integer, Set<Integer>> buildAllowedTrackMap(List<TrackOverride> list) {
        HashMap<Integer, Set<Integer>> map;
        if (list != null) {
            map = new HashMap<>();
            for (TrackOverride trackOverride : list) {
                if (!map.containsKey(trackOverride.groupIndex)) {
                    map.put(trackOverride.groupIndex, new HashSet<>());
                }
                map.get(trackOverride.groupIndex).add(trackOverride.trackIndex);
            }
        } else {
            map = null;
        }
        return map;
    }

    /**
     * Returns null for a null list so callers keep the meaning of no restriction; duplicates
     * collapse into one element.
     */
    public final <T> Set<T> toSet(List<T> list) {
        HashSet<T> set;
        if (list != null) {
            set = new HashSet<>();
            for (T t : list) {
                set.add(t);
            }
        } else {
            set = null;
        }
        return set;
    }

    /**
     * Returns null unless a DrmConfiguration is configured and the format's init data has a
     * non-null c or a positive d. Type 1 resolves the fallback DRM and type 0 the main one; other
     * types give null.
     */
    public final DrmType getDrmType(h.g.a.b.a0 format, int type) {
        PlayerConfig config = this.playerConfig;
        if (config != null) {
            DrmConfiguration drmConfiguration = config.drmConfiguration;
            if (drmConfiguration != null) {
                h.g.a.b.t0.c_2 drmInitData = format.l;
                if (!(drmInitData != null && (drmInitData.c != null || drmInitData.d > 0))) {
                    return null;
                }
                if (type == 1) {
                    return drmConfiguration.resolveFallbackDrm();
                }
                if (type == 0) {
                    return drmConfiguration.resolveDrm();
                }
            }
        }
        return null;
    }

    /**
     * Resolves a track URL from the current manifest, by group and track index for
     * h.g.a.b.y0.n0.j.b and h.g.a.b.y0.p0.e.a items and by format match for h.g.a.b.y0.o0.k_2
     * items; no match or another item type returns null.
     */
    public final String getTrackUrl(ManifestSource source, h.g.a.b.a0 format, int groupIndex, int trackIndex) {
        ManifestSource accessor = (ManifestSource) source;
        Object manifest = accessor.getCurrentItem();
        String url = null;
        if (manifest instanceof h.g.a.b.y0.n0.j.b) {
            int periodIndex = accessor.getCurrentIndex();
            if (periodIndex != -1 && groupIndex >= 0 && trackIndex >= 0) {
                List<h.g.a.b.y0.n0.j.a> adaptationSets = ((h.g.a.b.y0.n0.j.b) manifest).a(periodIndex).c;
                if (groupIndex < adaptationSets.size()) {
                    url = adaptationSets.get(groupIndex).c.get(trackIndex).c;
                }
            }
        } else if (manifest instanceof h.g.a.b.y0.o0.k_2) {
            h.g.a.b.y0.o0.k_2 hlsManifest = (h.g.a.b.y0.o0.k_2) manifest;
            for (h.g.a.b.y0.o0.s.d.a rendition : hlsManifest.a.i) {
                // Renditions are matched by format equality, and the loop keeps going, so the last
                // matching rendition decides the URL.
                if (rendition.b.equals(format)) {
                    Uri uri = rendition.a;
                    if (uri != null && uri.isAbsolute()) {
                        url = rendition.a.toString();
                        continue;
                    }
                    // Resolve the relative rendition URI against the playlist location
                    String baseUri = hlsManifest.a.a;
                    // A relative URI is joined to the playlist location up to its last slash: a
                    // base of "a/b/list.m3u8" and rendition "sub.vtt" give "a/b/sub.vtt".
                    url = baseUri.substring(0, baseUri.lastIndexOf("/")) + "/" + rendition.a;
                }
            }
        } else if (manifest instanceof h.g.a.b.y0.p0.e.a) {
            h.g.a.b.y0.p0.e.a.b[] streamElements = ((h.g.a.b.y0.p0.e.a) manifest).f;
            if (streamElements != null && groupIndex >= 0 && groupIndex < streamElements.length) {
                // Only the group index is bounds-checked before the stream element builds the URL
                // for the track.
                url = streamElements[groupIndex].a(trackIndex, 0).toString();
            }
        }
        return url;
    }

    /**
     * The numeric reason is turned into text by PlaybackConstants.describeReason for the log line.
     */
    public final void logRejectedFormat(int reason, int trackType, h.g.a.b.a0 format) {
        Logger2.info("ExtendedTrackSelector", describeRemovedFormat(PlayerUtils.getTrackTypeName(trackType), format,
                PlaybackConstants.describeReason(reason)));
    }

    /**
     * Each descriptor becomes a ManifestDescriptor tagged with the given type, keeping its a, b
     * and c values.
     */
    public final void addTrackEntries(List<ManifestDescriptor> list, List<h.g.a.b.y0.n0.j.d> descriptors, int type) {
        for (h.g.a.b.y0.n0.j.d descriptor : descriptors) {
            list.add(new ManifestDescriptor(type, descriptor.a, descriptor.b, descriptor.c));
        }
    }

    /**
     * Returns a pair of unsupported and hardware-supported flags from the low three bits and bit
     * 0x8000 of renderer.a. With minimumSupportLevel 0 a value of 3 counts as supported; with
     * level 1 it does not.
     */
    public final Pair<Boolean, Boolean> checkFormatSupport(String trackType, h.g.a.b.a0 format, h.g.a.b.l0 renderer) {
        boolean hardwareSupported = false;
        boolean unsupported = true;
        try {
            int support = renderer.a(format);
            unsupported = minimumSupportLevel != 1 ? (support & 7) < 3 : (support & 7) < 4;
            if ((support & 0x8000) == 32768) {
                hardwareSupported = true;
            }
        } catch (ExoPlaybackException e) {
            // On an exception the format stays unsupported, and the hardware flag is set.
            Logger2.warn("ExtendedTrackSelector", describeRemovedFormat(trackType, format, "Error: " + e.getMessage()));
            hardwareSupported = true;
        }
        return new Pair<>(unsupported, hardwareSupported);
    }

    /**
     * Passing null disables text selection; a non-null override clears textOverrideTrack so the
     * index pair takes priority in the next pass started through d().
     */
    public void setTextTrackOverride(TrackOverride override) {
        this.textOverride = override;
        textOverrideTrack = null;
        textSelectionDisabled = override == null;
        d();
    }

    /**
     * Gathers descriptors from seven lists of each track's adaptation set, tagged 0 to 6 in the
     * order shown, into a list per track.
     */
    public final void collectTrackEntries(h.g.a.b.y0.n0.j.f_2 period, List<? extends TrackIdentity> list) {
        for (TrackIdentity trackIdentity : list) {
            int groupIndex = trackIdentity.streamIndex;
            // Tracks whose stream index is past the period's adaptation sets are skipped.
            if (period.c.size() > groupIndex) {
                h.g.a.b.y0.n0.j.a adaptationSet = period.c.get(groupIndex);
                ArrayList<ManifestDescriptor> descriptors = new ArrayList<>();
                if (adaptationSet != null) {
                    addTrackEntries(descriptors, adaptationSet.g, 0);
                    addTrackEntries(descriptors, adaptationSet.d, 3);
                    addTrackEntries(descriptors, adaptationSet.e, 1);
                    addTrackEntries(descriptors, adaptationSet.f, 2);
                    addTrackEntries(descriptors, adaptationSet.h, 4);
                    addTrackEntries(descriptors, adaptationSet.i, 5);
                    addTrackEntries(descriptors, adaptationSet.j, 6);
                }
            }
        }
    }

    /**
     * Recomputes the key status of every video track in the state and returns true when any
     * changed; tracks without a DRM type are reset to null.
     */
    public final boolean updateTrackUrls(SelectionState selectionState) {
        Iterator<TrackGroup> iterator = selectionState.tracks.getTrackGroups().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            for (VideoTrack videoTrack : iterator.next().getTracks()) {
                KeyStatus oldKeyStatus = videoTrack.keyStatus;
                KeyStatus newKeyStatus;
                if (videoTrack.drmType != null) {
                    newKeyStatus = PlayerUtils.getKeyStatus(manifestHolder, videoTrack.drmInitData, 0);
                } else {
                    newKeyStatus = null;
                }
                // Statuses are compared by reference, so an equal but distinct status object also
                // counts as a change.
                if (oldKeyStatus != newKeyStatus) {
                    videoTrack.keyStatus = newKeyStatus;
                    if (!changed) {
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Result type whose per-renderer equivalence check also looks at adaptive video selections.
     */
    public static final class CompatibleSelectionResult extends h.g.a.b.a1.g_2 {
        public CompatibleSelectionResult(h.g.a.b.a1.e selectionArray, Object info, h.g.a.b.m0[] rendererConfigurations) {
            super(rendererConfigurations, selectionArray.a(), info);
        }

        /**
         * Starts from the superclass check. For a VideoTrackSelection with abr method 2, the slot
         * is equivalent only when the other selection has a format with m() equal to 2 and
         * h.g.a.b.d1.z.a accepts the two formats; with any other method it counts as equivalent.
         */
        @Override
        public boolean a(h.g.a.b.a1.g_2 other, int index) {
            boolean equivalent = super.a(other, index);
            if (equivalent && other != null) {
                h.g.a.b.a1.d selection = c.b[index];
                if (selection instanceof VideoTrackSelection) {
                    VideoTrackSelection videoTrackSelection = (VideoTrackSelection) selection;
                    h.g.a.b.a1.d otherSelection = other.c.b[index];
                    h.g.a.b.a0 otherFormat;
                    if (otherSelection == null) {
                        otherFormat = null;
                    } else {
                        otherFormat = otherSelection.l();
                    }
                    int otherReason = otherSelection == null ? 0 : otherSelection.m();
                    return !(videoTrackSelection.context.abrConfig.method == 2
                            ? otherFormat != null && otherReason == 2
                            ? !h.g.a.b.d1.z.a(otherFormat, videoTrackSelection.l()) : true
                            : false);
                }
            }
            return equivalent;
        }
    }

    /**
     * Source of the current manifest object and its current period index, where -1 means none.
     */
    public interface ManifestSource {
        Object getCurrentItem();

        int getCurrentIndex();
    }

    /**
     * Marker type; callers cast it to TrackSelectionHandler before use.
     */
    public interface Listener {}

    /**
     * Result of the first pass for one track group: its kept entries, accumulated filter flags,
     * size bound and score used to rank video groups.
     */
    public class TrackGroupInfo {
        public int filterFlags;
        /**
         * Defaults to Integer.MAX_VALUE so groups without a viewport check lose no tracks for
         * size.
         */
        public int maxPixels = Integer.MAX_VALUE;
        public final String groupId;
        public final List<TrackEntry> tracks;
        public final int groupIndex;
        /**
         * Taken from the source group's f field; a non-empty array removes the group from
         * best-score ranking and makes it a candidate for preferLinkedGroups.
         */
        public int[] linkedGroups;
        public float score;

        public TrackGroupInfo(String groupId, List<TrackEntry> tracks, int groupIndex, int[] linkedGroups, int tierFlags,
                float score) {
            this.groupId = groupId;
            this.tracks = tracks;
            this.groupIndex = groupIndex;
            this.linkedGroups = linkedGroups;
            this.score = score;
        }
    }

    /**
     * A kept format with its index in the source group; tier and score are accepted but not
     * stored.
     */
    public class TrackEntry {
        public final h.g.a.b.a0 format;
        public final int trackIndex;

        public TrackEntry(h.g.a.b.a0 format, int trackIndex, int tier, float score) {
            this.format = format;
            this.trackIndex = trackIndex;
        }
    }

    /**
     * Per-pass selection result: chosen video group, audio and text tracks, the adaptive video
     * selection, and the collection of all offered tracks, tagged with period uid, timeline and
     * whether the period is an ad.
     */
    public class SelectionState {
        public ReadOnlyTrackGroup videoGroup;
        public AudioTrackInfo audioTrack;
        public TextTrack textTrack;
        public h.g.a.b.a1.d videoSelection;
        public boolean isAd;
        public Object periodUid;
        public h.g.a.b.p0 timeline;
        public TrackCollection tracks = new TrackCollection();
    }
}
