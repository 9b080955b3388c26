/*
 * Shared static playback settings and helpers: default track limits, four fixed DRM scheme UUIDs,
 * shared buffer, live, network and adaptation configuration objects, and track index presets.
 * Every field is created once, when the class is initialised, and every caller shares that one
 * object. describeReason turns a bitmask of reasons a track is not allowed into readable text.
 * describeAdaptation gives a name to an adaptation trigger code.
 */
package app.config;

import android.annotation.SuppressLint;
import android.graphics.Point;

import player.core.BufferConfiguration;
import player.core.LiveConfiguration;
import player.core.TrackLimits;
import player.core.AdaptationState;
import player.core.TrackIndex;

import app.http.NetworkConfiguration;

import java.util.UUID;

public class PlaybackConstants
{
    /**
     * Point() starts with x and y at 0. This one instance is shared and its fields are public and
     * writable, so a caller that changes it changes it for everyone.
     */
    public static final Point EMPTY_POINT = new Point();

    /**
     * Built from a Builder with nothing set, so it holds only the builder's own defaults.
     */
    public static final TrackLimits DEFAULT_CONFIG = new TrackLimits.Builder().build();

    static
    {
        new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        TrackLimits.Builder builder = new TrackLimits.Builder();
        builder.enabled = false;
        builder.build();
    }

    /**
     * Each UUID is built from its most significant and least significant 64-bit halves, in that
     * order.
     */
    public static final UUID DRM_SCHEME_ID_1 = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID DRM_SCHEME_ID_2 = new UUID(4422091961135677928L, -5169044695670406100L);
    public static final UUID DRM_SCHEME_ID_3 = new UUID(-7348484286925749626L, -6083546864340672619L);
    public static final UUID DRM_SCHEME_ID_4 = new UUID(1186680826959645954L, -5988876978535335093L);
    /**
     * Unlike its neighbours this field is not final, so it can be replaced, and code that reads it
     * afterwards sees the replacement.
     */
    public static BufferConfiguration sessionFactory = new BufferConfiguration();

    public static final LiveConfiguration keyRequestBuilder = new LiveConfiguration();
    public static final NetworkConfiguration requestProvider = new NetworkConfiguration();
    public static final AdaptationState trackSelector = new AdaptationState();

    public static final TrackIndex UNLIMITED_LIMITS = new TrackIndex(3, 0, 1);
    @SuppressLint("WrongConstant")
    public static final TrackIndex NO_LIMITS = new TrackIndex(-1, -1, -1);
    /**
     * Refers to the same object as UNLIMITED_LIMITS rather than a copy, so the two compare equal
     * by identity.
     */
    public static final TrackIndex DEFAULT_LIMITS = UNLIMITED_LIMITS;

    /**
     * Each checked bit adds one bracketed tag, in a fixed order that does not follow ascending bit
     * value (8 before 4, 0x40 before 0x20, 0x100 before 0x80). For example, 6 gives "Reason [6]
     * [Blacklisted] [HD not permitted]". Bits with no tag, such as 1 or anything above 0x400, add
     * nothing, so 0 or 1 gives just "Reason [0]" or "Reason [1]".
     */
    public static String describeReason(int reason)
    {
        String message = "Reason [" + reason + "]";
        if (((reason & 2) == 2))
        {
            message += " [Blacklisted]";
        }
        if (((reason & 8) == 8))
        {
            message += " [Exceed max viewport pixels]";
        }
        if (((reason & 4) == 4))
        {
            message += " [HD not permitted]";
        }
        if (((reason & 0x10) == 0x10))
        {
            message += " [No codec]";
        }
        if (((reason & 0x40) == 0x40))
        {
            message += " [Bitrate is not allowed]";
        }
        if (((reason & 0x20) == 0x20))
        {
            message += " [Framerate is not allowed]";
        }
        if (((reason & 0x100) == 0x100))
        {
            message += " [Height is not allowed]";
        }
        if (((reason & 0x80) == 0x80))
        {
            message += " [Width is not allowed]";
        }
        if (((reason & 0x200) == 0x200))
        {
            message += " [Pixels value is not allowed]";
        }
        if (((reason & 0x400) == 0x400))
        {
            message += " [Custom filter rule]";
        }
        return message;
    }

    /**
     * Codes 3 and 4 both map to "Adaptive". Any value outside 0 to 4, negatives included, falls
     * through to a generic label, so 7 gives "Custom[7]".
     */
    public static String describeAdaptation(int trigger)
    {
        switch (trigger)
        {
            case 3:
            case 4:
                return "Adaptive";
            case 1:
                return "Initial";
            case 2:
                return "Manual";
            case 0:
                return "Unspecified";
        }

        return "Custom[" + trigger + "]";
    }
}
