/*
 * Holds an offline DRM key set id together with clock-sync values and a flag byte, built either
 * from fields or by parsing a byte array. The parser expects magic, id length, id bytes, version,
 * four longs and the flag byte. An array whose magic or total length does not fit is taken whole
 * as a bare key set id.
 */
package player.core;

import app.log.Logger2;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DrmKeyStorage {
    public final byte[] keySetId;
    public final long serverToLocalOffsetMs;
    public final long keyValidUntilMs;
    public final long syncLocalTime;
    public final long syncElapsedTime;
    public final byte flags;

    public DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long keyValidUntilMs, long syncLocalTime, long syncElapsedTime, byte flags) {
        this.keySetId = keySetId;
        this.serverToLocalOffsetMs = serverToLocalOffsetMs;
        this.keyValidUntilMs = keyValidUntilMs;
        this.syncLocalTime = syncLocalTime;
        this.syncElapsedTime = syncElapsedTime;
        this.flags = flags;
    }

    @Override
    public String toString() {
        // keySetId prints as unsigned hex without leading zeros; flags prints in binary read
        // unsigned, e.g. 5 gives 101 and (byte) -1 gives 11111111.
        return "DrmKeyStorage{" +
                "keySetId=" + (new BigInteger(1, keySetId)).toString(16) +
                ", serverToLocalOffsetMs=" + serverToLocalOffsetMs +
                ", keyValidUntilMs=" + keyValidUntilMs +
                ", syncLocalTime=" + syncLocalTime +
                ", syncElapsedTime=" + syncElapsedTime +
                ", flags=" + (new BigInteger(1, new byte[]{flags})).toString(2) +
                '}';
    }

    private static final int VERSION_V1 = 1;

    /**
     * The first int must equal MAGIC. HEADER_SIZE below is 8 + 4 + 32 + 1 = 45 bytes, so a 16-byte
     * key set id makes a 61-byte array.
     */
    private static final int MAGIC = 0xca571ab5;
    // magic, key set id length, version, four longs and the flags byte
    private static final int HEADER_SIZE = 4 * 2 + 4 + 8 * 4 + 1;

    public DrmKeyStorage(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);
        // The two leading ints are read before any check, so the array needs at least eight bytes.
        int magic = bb.getInt();
        int dataLength = bb.getInt();
        if (magic != MAGIC || (dataLength + HEADER_SIZE) != data.length) {
            Logger2.warn("DrmKeyStorage", "Magic not found or length not matching, assuming old format");
            // The fallback keeps the whole array as the id, an offset of 0, -1 for the three times
            // and no flags.
            keySetId = data;
            serverToLocalOffsetMs = 0;
            keyValidUntilMs = -1;
            syncLocalTime = -1;
            syncElapsedTime = -1;
            flags = 0;
            return;
        }
        ByteBuffer b = bb;
        byte[] keySetId = new byte[dataLength];
        b.get(keySetId);
        this.keySetId = keySetId;
        int version = b.getInt();
        // Versions up to 1 are parsed, including 0 or negative values; anything newer throws.
        if (version > VERSION_V1) {
            throw new IllegalArgumentException("Unexpected version: " + version);
        }
        serverToLocalOffsetMs = b.getLong();
        keyValidUntilMs = b.getLong();
        syncLocalTime = b.getLong();
        syncElapsedTime = b.getLong();
        flags = b.get();
    }
}
