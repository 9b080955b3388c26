package app.ui.controls;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * The player SDK's small helpers: text formatting of times, sizes and bitrates, stream reading,
 * exception causes and PSSH boxes.
 */
public final class CommonUtils {

    /** The engine's "time unset" value, which usToMs keeps as it is. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The type of an ISO BMFF PSSH box, 'pssh'. */
    public static final int TYPE_PSSH = 0x70737368;

    private CommonUtils() {
    }

    public static String formatString(Locale locale, String format, Object... args) {
        return String.format(locale, format, args);
    }

    /**
     * A playback position of whole seconds as M:SS, or H:MM:SS from one hour on or when showHours is set.
     */
    public static String formatTime(long seconds, boolean showHours) {
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        long secs = seconds % 60;
        if (showHours || hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, secs);
    }

    /**
     * A duration in milliseconds as MM:SS (H:MM:SS when showHours is set or it is an hour or longer),
     * followed by .mmm when showMillis is set.
     */
    public static String formatTime(long ms, boolean showHours, boolean showMillis) {
        String text = formatTime(ms / 1000, showHours);
        if (showMillis) {
            text += String.format(Locale.ENGLISH, ".%03d", ms % 1000);
        }
        return text;
    }

    /** A bitrate in bits per second as bps, kbps or Mbps. */
    public static String formatBitrate(long bitsPerSecond) {
        if (bitsPerSecond >= 1000000) {
            return String.format(Locale.ENGLISH, "%.2f Mbps", bitsPerSecond / 1000000.0);
        }
        if (bitsPerSecond >= 1000) {
            return String.format(Locale.ENGLISH, "%.1f kbps", bitsPerSecond / 1000.0);
        }
        return bitsPerSecond + " bps";
    }

    /** A size in bytes as B, KB or MB (of 1024). */
    public static String formatSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.2f MB", bytes / (1024.0 * 1024.0));
        }
        if (bytes >= 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024.0);
        }
        return bytes + " B";
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }

    /** The items' toString() values with the separator between them; "" for no items. */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** Bundles with the same keys and equal values (Bundle has no content-based equals). */
    public static boolean bundlesEqual(Bundle a, Bundle b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!b.containsKey(key) || !Objects.equals(a.get(key), b.get(key))) {
                return false;
            }
        }
        return true;
    }

    public static Locale getLocale(String language) {
        return new Locale(language);
    }

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Reads an error body to its end as UTF-8 text. */
    public static String readErrorStream(InputStream in) throws IOException {
        return new String(readStream(in), Charset.forName("UTF-8"));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing to do: the stream is done with either way.
        }
    }

    /** The throwable itself or its first cause of the given type, or null. */
    public static <T extends Throwable> T findCause(Throwable t, Class<T> type) {
        while (t != null) {
            if (type.isInstance(t)) {
                return type.cast(t);
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return null;
    }

    /**
     * A PSSH box (version 0) for the scheme holding the data.
     */
    public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
        int dataLength = data != null ? data.length : 0;
        ByteBuffer box = ByteBuffer.allocate(32 + dataLength);
        box.putInt(32 + dataLength);
        box.putInt(TYPE_PSSH);
        box.putInt(0);
        box.putLong(systemId.getMostSignificantBits());
        box.putLong(systemId.getLeastSignificantBits());
        box.putInt(dataLength);
        if (dataLength != 0) {
            box.put(data);
        }
        return box.array();
    }

    /**
     * A PSSH box for the scheme: version 1 listing the key ids when there are any, else version 0;
     * data may be null.
     */
    public static byte[] buildPsshAtom(UUID systemId, UUID[] keyIds, byte[] data) {
        if (keyIds == null || keyIds.length == 0) {
            return buildPsshAtom(systemId, data);
        }
        int dataLength = data != null ? data.length : 0;
        int size = 36 + keyIds.length * 16 + dataLength;
        ByteBuffer box = ByteBuffer.allocate(size);
        box.putInt(size);
        box.putInt(TYPE_PSSH);
        box.putInt(1 << 24);
        box.putLong(systemId.getMostSignificantBits());
        box.putLong(systemId.getLeastSignificantBits());
        box.putInt(keyIds.length);
        for (UUID keyId : keyIds) {
            box.putLong(keyId.getMostSignificantBits());
            box.putLong(keyId.getLeastSignificantBits());
        }
        box.putInt(dataLength);
        if (dataLength != 0) {
            box.put(data);
        }
        return box.array();
    }

    /**
     * The system id, version and scheme specific data of the data when it is one PSSH box, else null.
     */
    public static h.g.a.b.u0.b0.h_2 parsePsshAtom(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (data.length < 32 || buffer.getInt() != data.length || buffer.getInt() != TYPE_PSSH) {
            return null;
        }
        int version = buffer.get() & 0xFF;
        UUID systemId = parseSystemId(data);
        byte[] schemeData = parseSchemeSpecificData(data, systemId);
        return version > 1 || schemeData == null ? null : new h.g.a.b.u0.b0.h_2(systemId, version, schemeData);
    }

    private static UUID parseSystemId(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 12, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /**
     * The scheme specific data of the PSSH box for the scheme among the boxes in data (one box or
     * several one after the other); null when there is none or the data is not PSSH boxes.
     */
    public static byte[] parseSchemeSpecificData(byte[] data, UUID systemId) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.remaining() >= 32) {
            int start = buffer.position();
            int size = buffer.getInt();
            if (size < 32 || size > buffer.remaining() + 4 || buffer.getInt() != TYPE_PSSH) {
                return null;
            }
            int version = buffer.get() & 0xFF;
            buffer.position(buffer.position() + 3);
            UUID boxSystemId = new UUID(buffer.getLong(), buffer.getLong());
            if (version == 1) {
                int keyIdCount = buffer.getInt();
                buffer.position(buffer.position() + 16 * keyIdCount);
            } else if (version != 0) {
                return null;
            }
            int dataSize = buffer.getInt();
            if (dataSize < 0 || dataSize > start + size - buffer.position()) {
                return null;
            }
            if (boxSystemId.equals(systemId)) {
                byte[] schemeData = new byte[dataSize];
                buffer.get(schemeData);
                return schemeData;
            }
            buffer.position(start + size);
        }
        return null;
    }
}
