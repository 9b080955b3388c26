/*
 * Supplies one device identifier per installation and keeps it both in a volatile field and in
 * PrefsStore, so later calls and later processes get the same string. The first call checks
 * preferences, then derives a name-based UUID from ANDROID_ID or the telephony device id, and
 * falls back to a random UUID; whatever is chosen is saved through PrefsStore.saveDeviceId.
 */
package app.iot2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.nio.charset.StandardCharsets
import java.util.Objects
import java.util.UUID

object DeviceIds {
    @Volatile
    private var cachedDeviceId: String = ""

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId(
        applicationContext: Context,
        prefsStore: PrefsStore,
    ): String {
        // This is double-checked locking: the volatile read skips the lock once an id is cached,
        // and the second check inside the lock stops two threads that both saw an empty field from
        // deriving and saving different ids.
        if (cachedDeviceId.isEmpty()) {
            synchronized(DeviceIds::class.java) {
                if (cachedDeviceId.isEmpty()) {
                    val deviceId = prefsStore.preferences.getString("pref_key_device_id", null)
                    if (deviceId != null) {
                        cachedDeviceId = deviceId
                        // The stored value is already persisted, so returning here skips both the
                        // derivation and the save.
                        return cachedDeviceId
                    }
                    try {
                        var androidId =
                            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
                        // One fixed ANDROID_ID value is handled the same as a missing one, so it
                        // falls through to the telephony path.
                        if ("9774d56d682e549c" == androidId || androidId == null) {
                            androidId = ""
                        }
                        cachedDeviceId = if (androidId.isNotEmpty()) {
                            // nameUUIDFromBytes yields a version 3 UUID, so the same ANDROID_ID
                            // always maps to the same id string.
                            UUID.nameUUIDFromBytes(androidId.toByteArray(StandardCharsets.UTF_8)).toString()
                        } else {
                            val telephonyManager =
                                Objects.requireNonNull(
                                    applicationContext.getSystemService(Context.TELEPHONY_SERVICE),
                                ) as TelephonyManager
                            (
                                telephonyManager.deviceId?.let {
                                    // A null telephony device id leads to a random UUID, which
                                    // stays stable only because it is saved below.
                                    UUID.nameUUIDFromBytes(it.toByteArray(StandardCharsets.UTF_8))
                                } ?: UUID.randomUUID()
                                ).toString()
                        }
                    } catch (e: Exception) {
                        if (cachedDeviceId.isEmpty()) {
                            cachedDeviceId = UUID.randomUUID().toString()
                        }
                    } finally {
                        // The finally block runs after success and after a caught exception, so
                        // once this path is taken the id is never empty when it is saved.
                        if (cachedDeviceId.isEmpty()) {
                            cachedDeviceId = UUID.randomUUID().toString()
                        }
                        prefsStore.saveDeviceId(cachedDeviceId)
                    }
                }
            }
        }
        return cachedDeviceId
    }
}
