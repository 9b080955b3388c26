package app.http;

import android.os.Build;
import android.provider.Settings;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK information, deviceType name, Android Version etc.
 */
public class SdkInfo {

    //@formatter:off
    // extra information appended to the description
    public static final Map<String, String> extras = new HashMap<>();

    //@formatter:on
    public final String formatPair(final String pName, final String pValue) {
        // Spaces become underscores so each name and value stays one token, and every pair ends in
        // a space. For example, "Model X" and "A 1" give "Model_X/A_1 ".
        return pName.replaceAll(" ", "_") +
                "/" +
                pValue.replaceAll(" ", "_") +
                " ";
    }

    /**
     * Builds the SDK description, stripped of non-printable characters.
     */
    @Override
    public String toString() {

        final StringBuilder h = new StringBuilder();

        // device info
        h.append(formatPair("Model",    Build.MODEL));
        h.append(formatPair("Api",      Integer.toString(Build.VERSION.SDK_INT)));
        h.append(formatPair("ExoPlayerLib", "2.11.7"));
        String deviceId;
        try {
             // If getString returns null, formatPair throws, so a null ID also ends up as
             // UNAVAILABLE. Any other failure does the same, so the description is always built.
             deviceId = formatPair("Device", Settings.Secure.getString(PlayerSDK.getContext().getContentResolver(),Settings.Secure.ANDROID_ID));
        } catch (Throwable t) {
            // in case we can not obtain the Android ID
            deviceId = formatPair("Device", "UNAVAILABLE");
        }
        h.append(deviceId);
        for (Map.Entry<String, String> e : extras.entrySet()) {
            h.append(formatPair(e.getKey(), e.getValue()));
        }

        // trim drops the trailing space of the last pair. The regex then removes every character
        // outside printable ASCII 0x20 to 0x7E, including non-ASCII model names.
        final String retVal = (formatPair("branoVexAndroidSDK", "4.2.41") + "(" + (h.toString().trim()) + ")")
                .replaceAll("[^\\x20-\\x7E]", "");

        return retVal;
    }
}
