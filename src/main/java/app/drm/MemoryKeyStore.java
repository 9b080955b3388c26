/*
 * Keeps offline key records in a static in-memory map, so every instance shares one store that is
 * lost when the process ends.
 */
package app.drm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An offline key store that is backed by memory.
 */
public class MemoryKeyStore extends OfflineKeyStore {

    /**
     * Static and unsynchronized, so concurrent callers need outside locking.
     */
    public static final Map<String, byte[]> keys = new HashMap<>();

    @Override
    public void putKey(String keyId, byte[] key) {
        keys.put(keyId, key);
    }

    @Override
    public boolean removeKey(String keyId) {
        // The containsKey check lets removeKey report false when the id is absent.
        if (!keys.containsKey(keyId)) {
            return false;
        }
        keys.remove(keyId);
        return true;
    }

    @Override
    public Map<String, byte[]> getAllKeys() {
        // A read-only view that still reflects later puts.
        return Collections.unmodifiableMap(keys);
    }

    @Override
    public byte[] getKey(String keyId) {
        return keys.get(keyId);
    }
}
