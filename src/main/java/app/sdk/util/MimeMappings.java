/*
 * Resolves the audio MIME type a stream names to a display name in two lookups. First mimeTypes
 * folds other spellings onto one decoder type, then names gives that type's label. All three
 * tables are filled once in the static initializer and wrapped unmodifiable, so callers can read
 * them but not change them.
 */
package app.sdk.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Audio MIME types: the spellings streams use mapped to the MIME type the decoders know, the types
 * every device plays, and a name to show for each type.
 */
public final class MimeMappings {

    /**
     * Keys are matched exactly and case-sensitively. Every value is also a key that maps to
     * itself, so a type that is already the decoder's type resolves to itself.
     */
    public static final Map<String, String> mimeTypes;
    public static final Set<String> supportedMimeTypes;
    public static final Map<String, String> names;

    static {
        Map<String, String> types = new HashMap<>();
        types.put("audio/mp4a-latm", "audio/mp4a-latm");
        types.put("audio/mp4", "audio/mp4a-latm");
        types.put("audio/aac", "audio/mp4a-latm");
        types.put("audio/mpeg", "audio/mpeg");
        types.put("audio/mp3", "audio/mpeg");
        types.put("audio/ac3", "audio/ac3");
        types.put("audio/eac3", "audio/eac3");
        types.put("audio/eac3-joc", "audio/eac3-joc");
        types.put("audio/ac4", "audio/ac4");
        types.put("audio/vnd.dts", "audio/vnd.dts");
        types.put("audio/vnd.dts.hd", "audio/vnd.dts.hd");
        types.put("audio/true-hd", "audio/true-hd");
        types.put("audio/opus", "audio/opus");
        types.put("audio/vorbis", "audio/vorbis");
        types.put("audio/flac", "audio/flac");
        mimeTypes = Collections.unmodifiableMap(types);

        // Both entries are values of mimeTypes, so a spelling should be mapped through mimeTypes
        // before it is checked here.
        Set<String> supported = new HashSet<>();
        supported.add("audio/mp4a-latm");
        supported.add("audio/mpeg");
        supportedMimeTypes = Collections.unmodifiableSet(supported);

        Map<String, String> labels = new HashMap<>();
        labels.put("audio/mp4a-latm", "AAC");
        labels.put("audio/mpeg", "MP3");
        labels.put("audio/ac3", "Dolby Digital");
        labels.put("audio/eac3", "Dolby Digital Plus");
        labels.put("audio/eac3-joc", "Dolby Atmos");
        labels.put("audio/ac4", "Dolby AC-4");
        labels.put("audio/vnd.dts", "DTS");
        labels.put("audio/vnd.dts.hd", "DTS-HD");
        labels.put("audio/true-hd", "Dolby TrueHD");
        labels.put("audio/opus", "Opus");
        labels.put("audio/vorbis", "Vorbis");
        labels.put("audio/flac", "FLAC");
        names = Collections.unmodifiableMap(labels);
    }

    private MimeMappings() {
    }

    /**
     * The name of the type (after mapping its spelling), or the MIME type itself when it has none.
     */
    public static String getName(String mimeType) {
        // For example, audio/aac maps to audio/mp4a-latm and so gets AAC. An unlisted type such as
        // audio/x-foo misses both tables and comes back as given, and a null type comes back null.
        String mapped = mimeTypes.get(mimeType);
        String name = names.get(mapped != null ? mapped : mimeType);
        return name != null ? name : mimeType;
    }
}
