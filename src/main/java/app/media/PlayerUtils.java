/*
 * Static helpers for a media player, with no instances. They cover trace detection, track naming
 * and best-track selection, RecyclerView scrollbar metrics, image orientation and type sniffing,
 * DRM security levels and key status, display filtering, DER RSA key parsing, view lookup and file
 * path resolution. The only shared state is the pair of static fields that isTraceEnabled fills
 * once and reuses. The two image entry points make the stream markable, mark it, then hand a
 * reader to the matching parser loop, which tries each parser in list order until one gives a
 * definite answer.
 */
package app.media;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.util.Pair;
import android.util.Property;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.branovex.android.drm.BranovexMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.OrientationHelper;

import sdk.image.loader.decode.ImageTypeReader;
import sdk.image.loader.decode.OrientationReader;
import sdk.image.loader.decode.StreamImageTypeReader;
import sdk.image.loader.decode.StreamOrientationReader;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import h.g.a.b.t0.c_2;
import h.g.a.b.t0.l_2;
import app.ui.controls.CommonUtils;
import app.config.PlaybackConstants;
import app.drm.DrmType;
import app.drm.DrmUtils;
import app.drm.KeyStatus;
import app.drm.OfflineSession;
import app.drm.SecurityLevel;
import player.core.DrmSessionManager;
import player.core.RendererFactoryProvider.TrackType;
import player.core.PlayerStateProvider;
import player.core.ExtendedTrackSelector.ManifestSource;
import player.core.ValueReader;
import drm.today.track.TrackIdentity;
import sdk.player.log.Logger;
import sdk.security.key.der.DerParser;
import sdk.security.key.der.DerValue;
import sdk.security.settings.EntryTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public final class PlayerUtils {

    /**
     * Reports whether neither dimension is {@link Integer#MIN_VALUE} and both fit within 512x384.
     */
    public static boolean isSizeWithinLimits(int width, int height) {
        // Integer.MIN_VALUE is rejected as a sentinel, but other negative values pass. For
        // example, 512x384 gives true, 513x10 gives false, and -5x-5 gives true.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }


    /**
     * Set by the first reflective lookup and never cleared. Once it is non-null, isTraceEnabled
     * skips Trace.isEnabled and always goes through reflection.
     */
    public static Method sTagEnabledMethod;
    /**
     * Trace tag read reflectively from TRACE_TAG_APP and passed to sTagEnabledMethod on every
     * reflective call.
     */
    public static long sTagApp;

    /**
     * Tries the public Trace.isEnabled first. If that method or class is missing at runtime, it
     * falls back to calling isTagEnabled reflectively, and returns false when the reflection
     * cannot be set up.
     */
    @SuppressLint(value = {"NewApi"})
    public static boolean isTraceEnabled() {
        try {
            if(PlayerUtils.sTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        }
        catch(NoSuchMethodError | NoClassDefFoundError ignore) {
        }

        boolean result = false;
        try {
            if(PlayerUtils.sTagEnabledMethod == null) {
                // If getField succeeds but getMethod fails, sTagApp is set while the method stays
                // null, so the lookup is retried on the next call.
                PlayerUtils.sTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                PlayerUtils.sTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }

            result = (Boolean) PlayerUtils.sTagEnabledMethod.invoke(null, PlayerUtils.sTagApp);
        }
        catch(Exception e) {
            // An InvocationTargetException means isTagEnabled itself threw. Its cause is rethrown
            // unchecked instead of being logged, while lookup or access failures only log and
            // leave the result false.
            if(e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if(cause instanceof RuntimeException) {
                    throw (RuntimeException)cause;
                }
                else {
                    throw new RuntimeException(cause);
                }
            }

            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return result;
    }


    /**
     * Only 1 to 4 have names. Any other value is echoed, for example 7 gives "TYPE = 7".
     */
    public static String getTrackTypeName(int type) {
        switch(type) {
            case 1: {
                return "AUDIO";
            }
            case 2: {
                return "VIDEO";
            }
            case 3: {
                return "TEXT";
            }
            case 4: {
                return "METADATA";
            }
        }

        return "TYPE = " + type;
    }

    /**
     * Writes the same key into all three maps, so an existing key is overwritten in each of them
     * and the maps stay aligned key for key.
     */
    public static void putEntry(EntryTable table, String key, String value, boolean isReview, boolean isAdult) {
        table.values.put(key, value);
        table.reviewFlags.put(key, Boolean.valueOf(isReview));
        table.adultFlags.put(key, Boolean.valueOf(isAdult));
    }

    /**
     * Not a plain shift: 1 stays 1, 2 becomes 0, 3 becomes 2 and 4 becomes 3. Any other input
     * gives -1.
     */
    public static int mapValueToIndex(int value) {
        switch(value) {
            case 1: {
                return 1;
            }
            case 2: {
                return 0;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
        }

        return -1;
    }

    public static void checkArgument(boolean predicate, String message) {
        if(!predicate) {
            throw new IllegalArgumentException(message);
        }
    }

    // Scrollbar extent: number of visible items, or the laid out pixel span when smooth scrolling is on.
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        // No children, no items or a missing boundary child gives 0. The offset and range methods
        // below apply the same guard.
        if(layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if(!smoothScrollbarEnabled) {
                // Counts the visible items inclusively and ignores argument order, for example
                // positions 9 and 4 give 6.
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
            }

            // Pixel span from the start edge of the first child to the end edge of the last,
            // capped at the available space. For example, a span of 900 with 800 total space gives
            // 800.
            int span = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            return Math.min(orientation.getTotalSpace(), span);
        }

        return 0;
    }

    // Scrollbar offset: items before the visible range, scaled by the average item size when smooth scrolling is on.
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if(layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            // Min and max make the result independent of which child is passed as start and which
            // as end.
            int firstPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int lastPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int hiddenBefore;
            if(reverseLayout) {
                // In a reversed layout the items after the last visible one count as hidden. For
                // example, 50 items with last visible position 39 gives 10.
                hiddenBefore = Math.max(0, state.getItemCount() - lastPosition - 1);
            }
            else {
                hiddenBefore = Math.max(0, firstPosition);
            }

            if(!smoothScrollbarEnabled) {
                return hiddenBefore;
            }

            // Average item size is the span divided by the visible count, multiplied by the hidden
            // items, plus how far the start child sits before the start padding. Example: 10
            // hidden, a 600 px span over 6 items gives 100 each, so 1000; a child at -30 with
            // padding 0 adds 30, giving 1030.
            return Math.round(hiddenBefore
                    * ((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))
                    + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
        }

        return 0;
    }

    // Scrollbar range: item count, or the estimated total pixel size when smooth scrolling is on.
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if(layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if(!smoothScrollbarEnabled) {
                return state.getItemCount();
            }

            // Estimated total size is the average item size times the item count, for example 600
            // / 6 * 50 = 5000. The float result is truncated by the int cast.
            return (int) ((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)) / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1) * state.getItemCount());
        }

        return 0;
    }

    /**
     * Narrows the candidates through each comparator in order, keeping tracks whose value equals
     * the one read from defaultValue. A comparator that reads null from defaultValue is skipped.
     * If a filter empties the list, an enabled comparator ends the search with null, while a
     * disabled one has its filter undone. An empty track list gives null, and with no effective
     * comparator the first track is returned.
     */
    public static <T extends TrackIdentity> T findBestMatch(List<ValueReader<T>> comparators, List<T> tracks, T defaultValue) {
        if(tracks.size() == 0) {
            return null;
        }

        // Works on a copy so the caller's list is untouched. A LinkedList keeps iterator removal
        // cheap.
        List<T> remaining = new LinkedList(tracks);
        T best = tracks.get(0);
        for(ValueReader<T> comparator: comparators) {
            Object options = comparator.readValue(defaultValue);
            if(options == null) {
                continue;
            }

            // Snapshot taken before filtering, so the list can be restored when this comparator
            // empties it and is not enabled.
            List<T> backup = new LinkedList(remaining);
            Iterator<T> iter = remaining.iterator();
            while(iter.hasNext()) {
                T track = iter.next();
                Object value = comparator.readValue(track);
                // options is non-null here, so a track whose read value is null never matches and
                // is removed.
                if(!options.equals(value)) {
                    iter.remove();
                }
            }

            if(remaining.size() >= 1) {
                best = remaining.get(0);
            }
            else if(comparator.isEnabled()) {
                return null;
            }
            else {
                remaining = backup;
            }
        }

        return best;
    }


    /**
     * A null stream gives -1. A stream without mark support is wrapped in a pooled buffered stream
     * so it can be marked.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool bytePool) throws IOException {
        int result;
        if(stream == null) {
            result = -1;
        }
        else {
            if(!stream.markSupported()) {
                stream = new RecyclableBufferedInputStream(stream, bytePool);
            }

            // By the InputStream contract, the stream can be reset to this point as long as no
            // more than 0x500000 bytes (5 MiB) are read after the mark.
            stream.mark(0x500000);
            result = getOrientationFromParsers(parsers, new StreamOrientationReader(stream, bytePool));
        }

        return result;
    }

    /**
     * The first parser returning something other than -1 wins. An empty list, or every parser
     * returning -1, gives -1.
     */
    public static int getOrientationFromParsers(List<ImageHeaderParser> parsers, OrientationReader reader) throws IOException {
        int size = parsers.size();
        int result = -1;
        int i = 0;
        while(i < size) {
            result = reader.getOrientation(parsers.get(i));
            if(result != -1) {
                return result;
            }
            else {
                ++i;
            }
        }

        return result;
    }

    /**
     * Maps the DRM's "securityLevel" property string to a level. Any unmatched value falls to
     * SOFTWARE, and so does any exception, including the NullPointerException a switch on a null
     * string throws.
     */
    public static SecurityLevel getDrmSecurityLevel(BranovexMediaDrm drm) {
        String level = null;
        try {
            level = drm.drmWrapper.b_4.getPropertyString("securityLevel");
            switch(level) {
                case "EH":
                case "L1":
                case "H1": {
                    return SecurityLevel.SECURE_MEDIA_PATH;
                }
                case "L2":
                case "HW": {
                    return SecurityLevel.ROOT_OF_TRUST;
                }
            }
        }
        catch(Exception ignore) {
        }

        return SecurityLevel.SOFTWARE;
    }

    /**
     * Each scheme that getSupportedSchemes lists gets its own short-lived DRM instance, used only
     * to read its level. A scheme whose creation throws an unsupported-scheme or unsupported-DRM
     * exception simply gets no entry in the map.
     */
    public static void queryDrmSecurityLevels(ArrayMap<DrmType, SecurityLevel> levels) {
        List<DrmType> supportedDrms = DrmUtils.getSupportedSchemes();
        if(supportedDrms.contains((DrmType.Playready))) {

            BranovexMediaDrm drm = null;
            try {
                drm = DrmUtils.createMediaDrm(PlaybackConstants.DRM_SCHEME_ID_3, false);
                levels.put(DrmType.Playready, getDrmSecurityLevel(drm));
            }
            catch(UnsupportedSchemeException | UnsupportedDrmException ignore) {
            }
            finally {
                // release() is called on every created instance, also when the level query fails.
                if(drm != null) {
                    drm.release();
                }

            }
        }
        if(supportedDrms.contains((DrmType.Widevine))) {
            BranovexMediaDrm drm = null;
            try {
                drm = DrmUtils.createMediaDrm(PlaybackConstants.DRM_SCHEME_ID_1, false);
                levels.put(DrmType.Widevine, getDrmSecurityLevel(drm));
            }
            catch(UnsupportedSchemeException | UnsupportedDrmException ignore) {
            }
            finally {
                if(drm != null) {
                    drm.release();
                }

            }
        }
        if(supportedDrms.contains((DrmType.Wiseplay))) {
            BranovexMediaDrm drm = null;
            try {
                drm = DrmUtils.createMediaDrm(PlaybackConstants.DRM_SCHEME_ID_2, false);
                levels.put(DrmType.Wiseplay, getDrmSecurityLevel(drm));
            }
            catch(UnsupportedSchemeException | UnsupportedDrmException ignore) {
            }
            finally {
                if(drm != null) {
                    drm.release();
                }

            }
        }
    }

    /**
     * Looks up a key status for each UUID under every index below init.d, then reduces the counts
     * to one status. A null context or init gives Unknown.
     */
    public static KeyStatus getKeyStatus(ManifestSource context, c_2 init, int renderer_id) {
        KeyStatus drmState = KeyStatus.Unknown;
        if(context == null || init == null) {
            return drmState;
        }

        int totalUsable = 0;
        int totalWaiting = 0;
        int totalNotFound = 0;
        int totalInvalid = 0;
        int totalOutputDenied = 0;

        for(int i = 0; i < init.d; i++) {
            UUID[] uuids = init.a_4[i].f;
            if(uuids != null) {
                UUID[] uuidArray = uuids;
                int uuidCount = uuidArray.length;
                for(int j = 0; j < uuidCount; ++j) {
                    UUID uuid = uuidArray[j];
                    KeyStatus state = KeyStatus.Unknown;
                    // Assumes context is a PlayerStateProvider, otherwise the cast throws.
                    for(OfflineSession<l_2> session: ((PlayerStateProvider)context).host.drmSessions) {
                        if(!(session instanceof DrmSessionManager)) {
                            continue;
                        }

                        // A non-zero renderer_id skips every session, so every UUID stays Unknown
                        // and the method returns Unknown.
                        if(renderer_id != 0) {
                            continue;
                        }

                        DrmSessionManager drm = (DrmSessionManager)session;

                        TrackType track_type = drm.trackType;
                        if(track_type != TrackType.Video && track_type != TrackType.Other) {
                            continue;
                        }

                        state = drm.keyCache.getStatus(uuid);
                        if(state == KeyStatus.Unknown) {
                            continue;
                        }

                        break;
                    }

                    // Counters are chosen by ordinal 1 to 5, so reordering the KeyStatus constants
                    // changes which counter is bumped. Other ordinals are not counted.
                    switch(state.ordinal()) {
                        case 1: {
                            ++totalWaiting;
                            break;
                        }
                        case 2: {
                            ++totalUsable;
                            break;
                        }
                        case 3: {
                            ++totalInvalid;
                            break;
                        }
                        case 4: {
                            ++totalNotFound;
                            break;
                        }
                        case 5: {
                            ++totalOutputDenied;
                            break;
                        }
                    }

                }
            }
        }

        // Fixed priority: Usable, then Waiting, NotFound, Invalid and OutputNotAllowed, otherwise
        // Unknown. For example, one usable key among three invalid ones gives Usable.
        if(totalUsable > 0) {
            return KeyStatus.Usable;
        }

        if(totalWaiting > 0) {
            return KeyStatus.Waiting;
        }

        if(totalNotFound > 0) {
            return KeyStatus.NotFound;
        }

        if(totalInvalid > 0) {
            return KeyStatus.Invalid;
        }

        return totalOutputDenied > 0 ? KeyStatus.OutputNotAllowed : drmState;
    }

    /**
     * Same preparation as getOrientation: null gives UNKNOWN, and a stream without mark support is
     * wrapped and marked. Unlike the orientation path, the reader is not given the byte pool.
     */
    public static ImageType getImageType(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool bytePool) throws IOException {
        ImageType result;
        if(stream == null) {
            result = ImageType.UNKNOWN;
        }
        else {
            if(!stream.markSupported()) {
                stream = new RecyclableBufferedInputStream(stream, bytePool);
            }

            stream.mark(0x500000);
            result = getImageTypeFromParsers(parsers, new StreamImageTypeReader(stream));
        }

        return result;
    }

    /**
     * Returns the first type other than UNKNOWN. An empty list, or all parsers answering UNKNOWN,
     * gives UNKNOWN.
     */
    public static ImageType getImageTypeFromParsers(List<ImageHeaderParser> parsers, ImageTypeReader reader) throws IOException {
        int size = parsers.size();
        int i = 0;
        while(i < size) {
            ImageType type = reader.getType(parsers.get(i));
            if(type != ImageType.UNKNOWN) {
                return type;
            }

            ++i;
        }

        return ImageType.UNKNOWN;
    }

    public static List filterRealDisplays(Display[] displays) {
        List realDisplays = new ArrayList();
        Point realSize = new Point();
        Rect bounds = new Rect();
        for(Display display: displays) {
            // The same Point is refilled for each display. A display reporting 0 in either
            // dimension is logged and left out of the result.
            display.getRealSize(realSize);
            if(realSize.x == 0 || realSize.y == 0) {
                Logger.d("DisplayHelper", new StringBuilder().append("Exclude Display '").append(display.getName()).append("' from check cause the real display size is reported as 0x0").toString());
            }
            else {
                realDisplays.add(display);
            }

        }
        return realDisplays;
    }


    public static boolean isMediaStoreUri(Uri uri) {
        // True only for content URIs whose authority is "media". A null uri gives false.
        if(uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }

    /**
     * Parses a DER-encoded RSAPrivateKey. The outer element must carry tag 16 (SEQUENCE) with the
     * constructed bit 0x20 set. A wrong tag throws IllegalArgumentException and a primitive
     * encoding throws IOException. Any otherPrimeInfos after the coefficient are not read.
     */
    public static RSAPrivateCrtKeySpec parseRsaPrivateKey(byte[] priv_key) throws IOException {
        DerParser parser = new DerParser(priv_key);
        DerValue seq = parser.read();
        if(seq.tag != 16) {
            throw new IllegalArgumentException("Invalid DER: not a sequence");
        }

        if((seq.type & 0x20) != 32) {
            throw new IOException("Invalid DER: can\'t parse primitive entity");
        }

        parser = new DerParser(seq.value);
        parser.read();  // skip version

        //    RSAPrivateKey ::= SEQUENCE {
        //      version           Version,
        //      modulus           INTEGER,  --n
        //      publicExponent    INTEGER,  --e
        //      privateExponent   INTEGER,  --d
        //      prime1            INTEGER,  --p
        //      prime2            INTEGER,  --q
        //      exponent1         INTEGER,  --d mod (p-1)
        //      exponent2         INTEGER,  --d mod (q-1)
        //      coefficient       INTEGER,  --(inverse of q) mod p
        //      otherPrimeInfos   OtherPrimeInfos OPTIONAL
        //    }

        return new RSAPrivateCrtKeySpec(parser.read().getInteger(),  // modulus
                parser.read().getInteger(),  // publicExponent
                parser.read().getInteger(),  // privateExponent
                parser.read().getInteger(),  // prime1
                parser.read().getInteger(),  // prime2
                parser.read().getInteger(),  // exponent1
                parser.read().getInteger(),  // exponent2
                parser.read().getInteger()); // coefficient
    }

    /**
     * Passing a null converter with a Path makes the animator set the PointF property directly to
     * successive points along the path.
     */
    public static <T> ObjectAnimator createPathAnimator(T target, Property<T,PointF> prop, Path path) {
        return ObjectAnimator.ofObject(target, prop, null, path);
    }

    /**
     * A missing view is logged and gives an empty list. A view of the wrong class throws. A match
     * gives a single pair of the id and the view.
     */
    public static Collection<Pair<Integer, View>> scanViewById(ViewGroup root_view, int res_id, Class<?> view_type) {
        View v = root_view.findViewById(res_id);
        if(v == null) {
            Logger.d("ViewScanner", view_type.getSimpleName() + " not found");
            return Collections.emptyList();
        }

        if(!view_type.isInstance(v)) {
            throw new IllegalArgumentException("ViewScanner: Expected View with id " + res_id + " to be a " + view_type.getSimpleName());
        }

        Logger.d("ViewScanner", "Found " + v.getClass().getSimpleName() + ": " + v);
        return Collections.singletonList(new Pair(res_id, v));
    }

    /**
     * Starting from the full path, it drops trailing segments one at a time until the remaining
     * prefix exists under "/". It returns that absolute path and the dropped tail joined with "/".
     * For example, /a/b.zip/x/y with /a/b.zip existing gives ("/a/b.zip", "x/y"). If no prefix
     * exists, the result is null, and the bare root is never tested.
     */
    public static Pair<String, String> resolveExistingFile(Uri uri) {
        List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
        List<String> unknownPart = new ArrayList<>();
        for(int i = pathSegments.size() - 1; i >= 0; --i) {
            File f = new File("/", CommonUtils.join(pathSegments, "/"));
            if(f.exists()) {
                Pair result = new Pair(f.getAbsolutePath(), CommonUtils.join(unknownPart, "/"));
                return result;
            }

            // Prepending keeps the dropped segments in their original path order.
            unknownPart.add(0, pathSegments.remove(i));
        }

        return null;
    }

}
