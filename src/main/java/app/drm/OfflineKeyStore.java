package app.drm;

import player.core.DrmKeyStorage;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Class representing a storage for storing DRM keys offline.
 */
public abstract class OfflineKeyStore {

    /**
     * Puts a given key with a given id to the key store.
     *
     * @param keyId The id of the key to save
     * @param key   The key to save
     */
    public abstract void putKey(String keyId, byte[] key);

    /**
     * Removes the key with the given id. Returns {@code true} on success or
     * {@code false} if the key could not be removed.
     *
     * @param keyId The key id
     * @return {@code true} on success or {@code false} if the key could not be removed.
     */
    public abstract boolean removeKey(String keyId);

    /**
     * Returns a map containing all keys in this key store.
     *
     * @return A map containing all keys in this key store.
     */
    public abstract Map<String, byte[]> getAllKeys();

    /**
     * Returns the key with the given id or {@code null} if no such key exists.
     *
     * @param keyId The id of the key
     * @return The key or {@code null}.
     */
    public abstract byte[] getKey(String keyId);

    public final void saveKeyRecord(String mKeyId, DrmKeyStorage record) {

        // The layout is big-endian: magic int, keySetId length int, keySetId bytes, version int,
        // four longs, one flag byte. A 10-byte keySetId gives 4 + 4 + 10 + 4 + 32 + 1 = 55 bytes.
        // The buffer is filled exactly, so array() holds only the record.
        ByteBuffer bb = ByteBuffer.allocate(4 + 4 + 4 + record.keySetId.length + 8 + 8 + 8 + 8 + 1);

        // Magic for verification
        bb.putInt(0xCA571AB5);
        // Size of keysetId
        bb.putInt(record.keySetId.length);
        bb.put(record.keySetId);
        // Version
        // Do not change this without removing offline licenses on updates
        bb.putInt(1);
        bb.putLong(record.serverToLocalOffsetMs);
        bb.putLong(record.keyValidUntilMs);
        bb.putLong(record.syncLocalTime);
        bb.putLong(record.syncElapsedTime);
        bb.put(record.flags);

        putKey(mKeyId, bb.array());
    }

    /**
     * Returns null when nothing is stored under the id. The stored bytes are handed to
     * DrmKeyStorage unchanged.
     */
    public final DrmKeyStorage loadKeyRecord(String mKeyId) {

        byte[] bytes = getKey(mKeyId);
        if (bytes == null) {
            return null;
        }

        DrmKeyStorage record = new DrmKeyStorage(bytes);
        return record;
    }
}
