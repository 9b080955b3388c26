/*
 * Persists offline key records in a private SharedPreferences file, storing each byte array as a
 * single-line Base64 string under its key id. Reads decode the string back to bytes. Writes use
 * apply(), so they take effect in memory at once and reach disk asynchronously.
 */
package app.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class PreferencesKeyStore extends OfflineKeyStore {

    public final SharedPreferences pref;

    public PreferencesKeyStore(Context context) {
        pref = context.getSharedPreferences("branovex.offline.keys", Context.MODE_PRIVATE);
    }

    @Override
    public void putKey(String keyId, byte[] key) {
        pref.edit().putString(keyId, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
    }

    @Override
    public boolean removeKey(String keyId) {
        // Returns false for an absent id so callers can tell a no-op from a removal.
        if (!pref.contains(keyId)) {
            return false;
        }
        // apply() does not wait for the disk, but getKey sees the removal immediately.
        pref.edit().remove(keyId).apply();
        return true;
    }

    @Override
    public Map<String, byte[]> getAllKeys() {
        // Relies on the file holding only String values, which is all putKey writes.
        Map<String, String> all = (Map<String, String>) pref.getAll();
        Map<String, byte[]> keys = new HashMap<>(all.size());
        for (String key : all.keySet()) {
            String value = all.get(key);
            if (value == null) {
                continue;
            }
            keys.put(key, Base64.decode(value, Base64.NO_WRAP));
        }

        return keys;
    }

    @Override
    public byte[] getKey(String keyId) {
        String b64Key = pref.getString(keyId, null);
        // Returns null when no key is stored under this id.
        return b64Key != null ? Base64.decode(b64Key, Base64.NO_WRAP) : null;
    }
}
