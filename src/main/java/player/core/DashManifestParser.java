/*
 * Customizes parsing of DASH MPD manifests by overriding hooks of its superclass and passing most
 * work to super. a() is the entry point: it resets baseUrlIndex, can pre-scan the buffered XML to
 * fill periodBaseUrls, parses through the superclass, and may rebuild the result with the request
 * URI, fixedBufferTime and an update period. f() later hands out periodBaseUrls entries by call
 * count, so a() must run before any f() call of the same parse. n() resolves ContentProtection
 * elements into DRM init data kept in protectionSchemes, which j() empties. e() can merge video
 * adaptation sets by device format support.
 */
package player.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import app.ui.controls.CommonUtils;
import app.sdk.logging.Logger;
import app.config.PlaybackConstants;
import app.drm.DrmLicenseMessage;
import app.drm.DrmUtils;
import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.ParserException;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DashManifestParser extends h.g.a.b.y0.n0.j.c_2 {

    private static final String TAG = "MPDParser";
    /**
     * Keyed by the ContentProtection schemeIdUri; filled only by cacheDrmInitData and emptied at
     * each j() call.
     */
    public final Map<String, h.g.a.b.t0.c_2.b> protectionSchemes = new HashMap<>();
    /**
     * When true, a() reads the whole stream into memory and pre-scans it for BaseURL elements
     * before the superclass parse.
     */
    public final boolean useXmlParser;
    /**
     * Milliseconds; the value -9223372036854775807L leaves c() using the cached availability time
     * offset.
     */
    public final long fixedPresentationDelay;
    /**
     * Used only when the manifest is rebuilt in a(), and only when greater than zero; otherwise
     * the parsed manifest's f value is kept.
     */
    public final long fixedBufferTime;
    /**
     * When false, e() returns its input list unchanged.
     */
    public final boolean filterTrickModeTracks;

    /**
     * The parameter order differs from the field order: fixedBufferTime comes before
     * presentationDelay.
     */
    public DashManifestParser(boolean useXmlParser, boolean filterTrickModeTracks, long fixedBufferTime, long presentationDelay) {
        this.useXmlParser = useXmlParser;
        this.filterTrickModeTracks = filterTrickModeTracks;
        this.fixedBufferTime = fixedBufferTime;
        this.fixedPresentationDelay = presentationDelay;
    }

    /**
     * Returns the first init data cached for schemeUuid: a second call with the same key logs a
     * warning and returns the earlier object, ignoring the new uuid, psshData and defaultKeys.
     * Otherwise it builds a new entry with mime type "video/mp4" and caches it, so within one
     * adaptation set the first ContentProtection with a given schemeIdUri wins.
     */
    public final h.g.a.b.t0.c_2.b cacheDrmInitData(String schemeUuid,
                                                                   UUID uuid, byte[] psshData, UUID[] defaultKeys) {
        h.g.a.b.t0.c_2.b known = protectionSchemes.containsKey(schemeUuid) ?
                protectionSchemes.get(schemeUuid) : null;
        if (known != null) {
            Logger.warn(TAG, "Manifest contains representations with inconsistent content protections");
            return known;
        }
        h.g.a.b.t0.c_2.b initData = new h.g.a.b.t0.c_2.b(uuid, null, "video/mp4", psshData, defaultKeys);
        protectionSchemes.put(schemeUuid, initData);
        return initData;
    }

    /**
     * Only the availability time offset argument changes: with fixedPresentationDelay 2500 the
     * superclass receives 2.5, and with the unset marker it receives cachedAvailabilityTimeOffsetS
     * as passed in.
     */
    @Override
    public h.g.a.b.y0.n0.j.j_2.c_2 c(h.g.a.b.y0.n0.j.h_2 representationInfo, long firstPeriodStartMs, long currentPeriodDurationMs, double cachedAvailabilityTimeOffsetS, long presentationTimeOffsetUs, long cachedStartNumber, long cachedTimescale, List<h.g.a.b.y0.n0.j.j_2.d> inbandEventStreams, h.g.a.b.y0.n0.j.l_2 initialisationSourceSegment, h.g.a.b.y0.n0.j.l_2 media) {
        // -9223372036854775807L marks an unset time
        double usePresentationDelay = fixedPresentationDelay != -9223372036854775807L ? (((double) fixedPresentationDelay) / 1000.0) : cachedAvailabilityTimeOffsetS;
        return super.c(representationInfo, firstPeriodStartMs, currentPeriodDurationMs, usePresentationDelay, presentationTimeOffsetUs, cachedStartNumber, cachedTimescale, inbandEventStreams, initialisationSourceSegment, media);
    }

    @Override
    public List<h.g.a.b.y0.n0.j.a> e(List<h.g.a.b.y0.n0.j.a> adaptationSets) {
        // Each input set is either passed straight to dstSets or becomes a merge candidate: a
        // candidate has type 2, no trickmode scheme in its e or f lists, and no
        // adaptation-set-switching scheme in its f list.
        if (filterTrickModeTracks) {
            ArrayList<h.g.a.b.y0.n0.j.a> dstSets = new ArrayList<>();
            LinkedHashMap<Integer, LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>>> possibleMergeSets = new LinkedHashMap<>();
            int possibleMergeSetCounter = 0;
            for (h.g.a.b.y0.n0.j.a set : adaptationSets) {
                boolean hasVideoTrickModeProperty = false;
                // Each scan stops at the first match; the trickmode check covers both e and f, the
                // switching check only f.
                for (int i = 0; i < set.e.size() && !hasVideoTrickModeProperty; i++) {
                    hasVideoTrickModeProperty = "http://dashif.org/guidelines/trickmode"
                            .equals(set.e.get(i).a);
                }
                for (int i = 0; i < set.f.size() && !hasVideoTrickModeProperty; i++) {
                    hasVideoTrickModeProperty = "http://dashif.org/guidelines/trickmode"
                            .equals(set.f.get(i).a);
                }
                boolean hasAdaptationSetSwitching = false;
                for (int i = 0; i < set.f.size() && !hasAdaptationSetSwitching; i++) {
                    hasAdaptationSetSwitching = "urn:mpeg:dash:adaptation-set-switching:2016"
                            .equals(set.f.get(i).a);
                }
                // Track type 2 is video
                if (set.b == 2 && !hasVideoTrickModeProperty && !hasAdaptationSetSwitching) {
                    // Example: representations whose getFormatSupport returns 1, 2 and 1 give
                    // formatSupportRepr 3 and typeSet {1, 2}.
                    LinkedHashSet<Integer> typeSet = new LinkedHashSet<>();
                    int formatSupportRepr = 0;
                    for (h.g.a.b.y0.n0.j.i_2 repr : set.c) {
                        int support = PlayerSDK.sessionHolder.getFormatSupport(repr.b);
                        formatSupportRepr |= support;
                        typeSet.add(support);
                    }
                    // The set is filed under every distinct support value, each time paired with
                    // its combined mask, so one set can sit in several buckets; buckets keep
                    // insertion order.
                    for (Integer type : typeSet) {
                        LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>> targetSet = possibleMergeSets.get(type);
                        if (targetSet == null) {
                            possibleMergeSets.put(type, targetSet = new LinkedHashSet<>());
                        }
                        targetSet.add(new Pair<>(formatSupportRepr, set));
                    }
                    // Counts candidate sets, not buckets.
                    possibleMergeSetCounter++;
                } else {
                    dstSets.add(set);
                }
            }
            // With zero or one candidate nothing is merged, and the original list is returned,
            // dropping dstSets.
            if (possibleMergeSetCounter > 1) {
                Iterator<Map.Entry<Integer, LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>>>> iterator = possibleMergeSets.entrySet().iterator();
                if (iterator.hasNext()) {
                    // TRUE marks a pair from a later bucket that overlapped a pair of a different
                    // set and was never merged; FALSE marks one that was merged or is the same set
                    // as a carried pair. Only TRUE entries are added to the output.
                    HashMap<Pair<Integer, h.g.a.b.y0.n0.j.a>, Boolean> outputSets = new LinkedHashMap<>();
                    // The first bucket seeds currentSet, and each later bucket is folded into it
                    // in order.
                    LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>> currentSet = iterator.next().getValue();
                    while (iterator.hasNext()) {
                        LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>> newSet = new LinkedHashSet<>();
                        LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>> updatedCurrentSet = new LinkedHashSet<>();
                        LinkedHashSet<Pair<Integer, h.g.a.b.y0.n0.j.a>> set = iterator.next().getValue();
                        for (Pair<Integer, h.g.a.b.y0.n0.j.a> t1 : set) {
                            for (Pair<Integer, h.g.a.b.y0.n0.j.a> t2 : currentSet) {
                                // The sets match if they share any format support flag
                                boolean matching = (t1.first & t2.first) != 0;
                                // An overlapping carried pair is kept for the next round unless it
                                // was already merged earlier in this round.
                                if (matching) {
                                    if (!updatedCurrentSet.contains(t2)) {
                                        newSet.add(t2);
                                    }
                                    if (t2.second != t1.second) {
                                        // The get check keeps an earlier FALSE from being turned
                                        // into TRUE.
                                        if (outputSets.get(t1) == null) {
                                            outputSets.put(t1, Boolean.TRUE);
                                        } // else: Already found a matching set
                                    } else {
                                        // Same adaptation set, it is already part of the current set
                                        outputSets.put(t1, Boolean.FALSE);
                                    }
                                } else {
                                    // Without overlap, t2 leaves newSet and is replaced by a
                                    // merged set typed as t2.second.b, whose every list holds t2's
                                    // entries followed by t1's, with masks ORed, for example 1 and
                                    // 2 giving 3. Its first constructor argument is null.
                                    newSet.remove(t2);
                                    // Create a new pair from the two
                                    List reps = new ArrayList<>(t2.second.c);
                                    List accessibilityDescriptors = new ArrayList<>(t2.second.d);
                                    List roleDescriptors = new ArrayList<>(t2.second.f);
                                    List essentialProperties = new ArrayList<>(t2.second.g);
                                    List supplementalProperties = new ArrayList<>(t2.second.h);
                                    List drmSchemeData = new ArrayList<>(t2.second.i);
                                    List inbandEventStreams = new ArrayList<>(t2.second.e);
                                    List accessibility = new ArrayList<>(t2.second.j);
                                    reps.addAll(t1.second.c);
                                    accessibilityDescriptors.addAll(t1.second.d);
                                    roleDescriptors.addAll(t1.second.f);
                                    essentialProperties.addAll(t1.second.g);
                                    supplementalProperties.addAll(t1.second.h);
                                    drmSchemeData.addAll(t1.second.i);
                                    inbandEventStreams.addAll(t1.second.e);
                                    accessibility.addAll(t1.second.j);
                                    Pair<Integer, h.g.a.b.y0.n0.j.a> mergedSet = new Pair<>(
                                                    t1.first | t2.first,
                                                    new h.g.a.b.y0.n0.j.a(null, t2.second.b,
                                                            reps, accessibilityDescriptors,
                                                            inbandEventStreams, roleDescriptors,
                                                            essentialProperties,
                                                            supplementalProperties, drmSchemeData,
                                                            accessibility));
                                    newSet.add(mergedSet);
                                    // Recording t2 here stops later matches in this round from
                                    // putting the unmerged t2 back into newSet.
                                    updatedCurrentSet.add(t2);
                                    outputSets.put(t1, Boolean.FALSE);
                                }
                            }
                        }
                        // The next bucket is compared against this round's result, not the
                        // original bucket.
                        currentSet = newSet;
                    }
                    // Output order: pass-through sets, then the sets left after folding, then the
                    // sets flagged TRUE.
                    for (Pair<Integer, h.g.a.b.y0.n0.j.a> t : currentSet) {
                        dstSets.add(t.second);
                    }
                    for (Map.Entry<Pair<Integer, h.g.a.b.y0.n0.j.a>, Boolean> t : outputSets.entrySet()) {
                        if (t.getValue() == Boolean.TRUE) {
                            dstSets.add(t.getKey().second);
                        }
                    }
                    return dstSets;
                }
            }
            return adaptationSets;
        } else {
            return adaptationSets;
        }
    }

    @Override
    public h.g.a.b.y0.n0.j.c_2.a f(List<String> parentBaseUrls) {
        if (periodBaseUrls != null && periodBaseUrls.size() > baseUrlIndex) {
            return new h.g.a.b.y0.n0.j.c_2.a(periodBaseUrls.get(baseUrlIndex++));
        } else {
            baseUrlIndex++;
            return new h.g.a.b.y0.n0.j.c_2.a(parentBaseUrls);
        }
    }

    /**
     * Assigned only in the pre-scan path of a(), so it stays null until a parse with useXmlParser
     * set.
     */
    public List<List<String>> periodBaseUrls;
    public int baseUrlIndex = 0;

    @Override
    public h.g.a.b.y0.n0.j.b a(Uri uri, InputStream inputStream) throws IOException {
        // Restarts f() at the first pre-scanned entry for this parse.
        baseUrlIndex = 0;

        h.g.a.b.y0.n0.j.b manifest;
        if (useXmlParser) {
            // Buffered so the bytes can be read twice: once by the pre-scan and once by the
            // superclass.
            byte[] xml = CommonUtils.readStream(inputStream);
            inputStream = new ByteArrayInputStream(xml);
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(inputStream, null);
                // The first element must be MPD; otherwise the parse fails before the superclass
                // sees the stream.
                if (parser.next() == XmlPullParser.START_TAG && "MPD".equals(parser.getName())) {
                    String url = uri.toString();
                    periodBaseUrls = new ArrayList<>();
                    // MPD-level BaseURL values in document order, collected as the pre-scan meets
                    // them.
                    ArrayList<String> baseUrls = new ArrayList<>();
                    do {
                        parser.next();
                        if (h.g.a.b.b1.b.m(parser, "BaseURL")) {
                            baseUrls.add(l(parser, url));
                        } else if (h.g.a.b.b1.b.m(parser, "Period")) {
                            // Only BaseURL elements exactly one level below Period count; for a
                            // Period at depth 2 that is depth 3, so deeper ones are skipped.
                            int depth = parser.getDepth() + 1;
                            do {
                                parser.next();
                                if (h.g.a.b.b1.b.m(parser, "BaseURL") && parser.getDepth() == depth) {
                                    // Once any MPD-level BaseURL has been seen, each period gets
                                    // that same shared list object instead of its own URL;
                                    // otherwise a one-element list of the period's value.
                                    periodBaseUrls.add(baseUrls.isEmpty() ?
                                            Collections.singletonList(l(parser, url))
                                            : baseUrls);
                                }
                            } while (!h.g.a.b.b1.b.k(parser, "Period"));
                        }
                    } while (!h.g.a.b.b1.b.k(parser, "MPD"));
                } else {
                    throw new ParserException("inputStream does not contain a valid media presentation description");
                }
            } catch (Exception e) {
                // Every failure in the pre-scan, including the non-MPD case above, surfaces as
                // this ParserException without the original cause.
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }

            // A fresh stream is needed because the pre-scan consumed the previous one.
            inputStream = new ByteArrayInputStream(xml);
            manifest = super.a(uri, inputStream);
        } else {
            manifest = super.a(uri, inputStream);
        }

        // The rebuild happens only when the parsed manifest's k is null and its d is true;
        // otherwise the superclass result is returned as is.
        if (manifest.k == null && manifest.d) {
            Logger.info(TAG, "Applying Manifest Location for dynamic manifest Updates using " + uri.toString());

            // Copy all periods of the parsed manifest.
            ArrayList<h.g.a.b.y0.n0.j.f_2> periodsAll = new ArrayList<>(manifest.b());

            for (int index = 0; index < manifest.b(); index++) {
                h.g.a.b.y0.n0.j.f_2 base = manifest.a(index);
                periodsAll.add(base);
            }
            // Use the manifest's update period or default to 30 seconds.
            long updatePeriod = manifest.h_4 == -9223372036854775807L ? 30000 : manifest.h_4;
            // Rebuild the manifest with the manifest URI as its location.
            manifest = new h.g.a.b.y0.n0.j.b
                    (manifest.a, manifest.b, manifest.c, manifest.d,
                            false,
                            fixedBufferTime > 0 ? fixedBufferTime : manifest.f,
                            manifest.g,
                            updatePeriod,
                            manifest.i, null,
                            manifest.j,
                            uri,
                            periodsAll);
        }
        return manifest;
    }

    @Override
    public h.g.a.b.y0.n0.j.a j(XmlPullParser xpp, List<String> baseUrls, h.g.a.b.y0.n0.j.j_2 segmentBase, long periodDurationMs) throws XmlPullParserException, IOException {
        // Clears the cache so cacheDrmInitData shares init data only among entries cached after
        // this call.
        protectionSchemes.clear();
        t(xpp, "audioSamplingRate", -1);
        String codecs = xpp.getAttributeValue(null, "codecs");
        return super.j(xpp, baseUrls, segmentBase, periodDurationMs);
    }

    @Override
    public int k(XmlPullParser xpp) throws IOException, XmlPullParserException {
        try {
            return super.k(xpp);
        } catch (NumberFormatException e) {
            // Parse the value as a hexadecimal channel mask and count the known channel bits
            String channelConfig = xpp.getAttributeValue(null, "value");
            // A missing value counts as "0" and gives 0 channels; a value that is not hex throws
            // NumberFormatException out of this handler.
            channelConfig = channelConfig != null ? channelConfig : "0";
            long filtered_value = Long.parseLong(channelConfig, 16);
            int audioChannels = 0;
            if ((filtered_value & 0x8000) == 0x8000)
                audioChannels++;
            if ((filtered_value & 0x4000) == 0x4000)
                audioChannels++;
            if ((filtered_value & 0x2000) == 0x2000)
                audioChannels++;
            if ((filtered_value & 0x1000) == 0x1000)
                audioChannels++;
            if ((filtered_value & 0x0800) == 0x0800)
                audioChannels++;
            if ((filtered_value & 0x0001) == 0x0001)
                audioChannels++;

            // Reads forward until h.g.a.b.b1.b.k matches AudioChannelConfiguration before
            // returning the count.
            do {
                xpp.next();
            } while (!h.g.a.b.b1.b.k(xpp, "AudioChannelConfiguration"));
            return audioChannels;
        }
    }

    @Override
    public Pair<String, h.g.a.b.t0.c_2.b> n(XmlPullParser parser) throws XmlPullParserException, IOException {
        String schemeIdUri = parser.getAttributeValue(null, "schemeIdUri");
        String schemeValue = null;
        UUID uuid = null;
        byte[] data = null;
        h.g.a.b.t0.c_2.b playReadySchemeData = null;

        UUID[] keys = null;
        if (schemeIdUri != null) {
            schemeValue = parser.getAttributeValue(null, "value");
            // default_KID holds whitespace-separated UUID strings, for example two ids give a
            // two-element array; a malformed id throws IllegalArgumentException, and an empty or
            // missing attribute leaves keys null.
            String keysRaw = h.g.a.b.b1.b.i(parser, "default_KID");
            if (!TextUtils.isEmpty(keysRaw)) {
                String[] keysRawVect = keysRaw.split("\\s+");
                keys = new UUID[keysRawVect.length];
                for (int i = 0; i < keysRawVect.length; i++) {
                    keys[i] = UUID.fromString(keysRawVect[i]);
                }
            }
        }
        if (schemeIdUri != null) {
            // Three scheme ids set uuid directly; unknown schemes leave it null until a child
            // supplies one. The mp4protection case also builds its PSSH atom from the default keys
            // right away.
            switch (h.g.a.b.d1.z.O(schemeIdUri)) {
                case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
                    uuid = h.g.a.b.u.d;
                    break;
                case "urn:mpeg:dash:mp4protection:2011":
                    uuid = PlaybackConstants.DRM_SCHEME_ID_4;
                    data = CommonUtils.buildPsshAtom(uuid, keys, null);
                    break;
                case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
                    uuid = h.g.a.b.u.e;
                    break;
                default:
                    break;
            }
        }
        do {
            parser.next();
            // With DRM_SCHEME_ID_4 every child is skipped, so its data always comes from the keys.
            if (!PlaybackConstants.DRM_SCHEME_ID_4.equals(uuid)) {
                // A pssh child replaces both data and uuid; when the decoded box yields its own
                // uuid, the box is used unchanged.
                if (h.g.a.b.b1.b.n(parser, "pssh")
                        && parser.next() == XmlPullParser.TEXT) {
                    data = Base64.decode(parser.getText(), Base64.DEFAULT);
                    uuid = CommonUtils.parsePsshAtom(data).a;
                    if (uuid == null) {
                        // Fall back to the UUID given in the scheme id
                        uuid = schemeIdUri != null && schemeIdUri.startsWith("urn:uuid:")
                                ? UUID.fromString(schemeIdUri.substring(9)) : null;
                        if (uuid == null) {
                            // Identify the DRM type from the format of the PSSH data
                            boolean isPSSH = false;
                            try {
                                DrmLicenseMessage.parseFrom(data);
                                isPSSH = true;
                            } catch (InvalidProtocolBufferNanoException e) {
                                isPSSH = false;
                            }
                            if (isPSSH) {
                                uuid = PlaybackConstants.DRM_SCHEME_ID_1;
                            } else {
                                boolean isPlayready = false;
                                try {
                                    isPlayready = DrmUtils.parsePlayReadyKeyId(data) != null;
                                } catch (Exception e) {
                                    isPlayready = false;
                                }
                                if (isPlayready) {
                                    uuid = PlaybackConstants.DRM_SCHEME_ID_3;
                                }
                            }
                        }
                        // A payload whose uuid no source can supply rejects the whole element.
                        if (uuid == null) {
                            throw new ParserException("Invalid pssh atom in cenc:pssh element. Unable to extract UUID for scheme data!");
                        }
                        // From here data is always a new PSSH box around the decoded payload,
                        // tagged with the uuid just found.
                        data = CommonUtils.buildPsshAtom(uuid, data);
                        Logger.info(TAG, "Wrapped CENC:PSSH into new PSSH-Box after identifying UUID " + uuid);
                    }
                } else if (h.g.a.b.b1.b.m(parser, "mspr:pro")
                        && parser.next() == XmlPullParser.TEXT) {
                    // mspr:pro text becomes separate scheme data under DRM_SCHEME_ID_3 and leaves
                    // uuid and data untouched.
                    byte[] playReadyData = Base64.decode(parser.getText(), Base64.DEFAULT);
                    playReadySchemeData = new h.g.a.b.t0.c_2.b(PlaybackConstants.DRM_SCHEME_ID_3, "video/mp4", playReadyData);
                }
            }
        } while (!h.g.a.b.b1.b.k(parser, "ContentProtection"));
        // mspr:pro data takes precedence over any pssh or scheme-derived data; its field e is
        // cached under DRM_SCHEME_ID_3 without default keys.
        if (playReadySchemeData != null) {
            return Pair.create(schemeValue, cacheDrmInitData(schemeIdUri, PlaybackConstants.DRM_SCHEME_ID_3, playReadySchemeData.e, null));
        } else if (uuid != null) {
            return Pair.create(schemeValue,
                    cacheDrmInitData(schemeIdUri, uuid, data, keys));
        } else {
            // With no usable scheme or child nothing is cached.
            return Pair.create(schemeValue, null);
        }
    }
}
