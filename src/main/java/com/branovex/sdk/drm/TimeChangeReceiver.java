/*
 * Re-saves every stored DRM key record whenever the receiver gets a broadcast, reading all records
 * from PlayerSDK.controller and parsing each into a DrmKeyStorage. On ACTION_TIME_CHANGED each
 * key's offset and expiry are shifted by how far the wall clock moved relative to elapsed
 * realtime. Each record is then written back under its key id with the current wall and elapsed
 * times.
 */
package com.branovex.sdk.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.branovex.android.PlayerSDK;

import player.core.DrmKeyStorage;
import media.playback.log.Logger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean timeSet = Intent.ACTION_TIME_CHANGED.equals(intent.getAction());
        if (timeSet) {
            Logger.debug("TimeChangeReceiver", "Detected time change");
        }

        if (PlayerSDK.controller == null) {
            Logger.error("TimeChangeReceiver", "Player KeyStore is null, cannot get stored licenses");
            return;
        }

        long serverTime = System.currentTimeMillis();
        long localTime = SystemClock.elapsedRealtime();

        Map<String, byte[]> keys = PlayerSDK.controller.getAllKeys();
        Map<String, DrmKeyStorage> storage = new HashMap<>();
        if (keys != null) {
            for (String keyId : keys.keySet()) {
                storage.put(keyId, new DrmKeyStorage(keys.get(keyId)));
            }
        }
        if (storage.size() == 0) {
            return;
        }
        for (String keyId : storage.keySet()) {
            DrmKeyStorage data = storage.get(keyId);
            if (data == null) {
                continue;
            }
            long keyValidUntilMs = data.keyValidUntilMs;
            // Records with no expiry or no sync time are not rewritten.
            if (keyValidUntilMs == -1 || data.syncLocalTime == -1) {
                continue;
            }
            long serverToLocalOffsetMs = data.serverToLocalOffsetMs;
            if (timeSet) {
                Logger.log(2, "TimeChangeReceiver", "Adjusting key: " + keyId, null);
                // The shift is the current gap of wall time over elapsed realtime minus the stored
                // one: synced at 1,000,000 and 1,000, then the clock moved 60,000 ahead at elapsed
                // 6,000 gives 1,065,000 - 6,000 - 999,000 = 60,000.
                long localTimeOriginal = data.syncLocalTime - data.syncElapsedTime;
                long elapsedRealmTimeDiff = serverTime - localTime - localTimeOriginal;
                serverToLocalOffsetMs += elapsedRealmTimeDiff;
                // A Long.MAX_VALUE expiry is left unshifted, so it cannot overflow.
                if (keyValidUntilMs != Long.MAX_VALUE) {
                    keyValidUntilMs += elapsedRealmTimeDiff;
                }
                Logger.log(2, "TimeChangeReceiver", "Key valid until: " + keyValidUntilMs, null);
            }
            byte[] keySetId = data.keySetId;
            // The buffer holds 3 ints (12 bytes), 4 longs (32) and the flags byte, 45 in all, plus
            // the key set id; other broadcasts still rewrite the record with new sync times but
            // unchanged offset and expiry.
            byte flags = data.flags;
            // record layout: magic, key set id length and bytes, version, times, flags
            byte[] newValue = ByteBuffer.allocate(45 + keySetId.length)
                    .putInt(-900261195).putInt(keySetId.length).put(keySetId)
                    .putInt(1).putLong(serverToLocalOffsetMs).putLong(keyValidUntilMs)
                    .putLong(serverTime).putLong(localTime).put(flags)
                    .array();

            // store it again
            PlayerSDK.controller.putKey(keyId, newValue);
        }
    }
}
