/*
 * Wraps one private SharedPreferences file and a Moshi instance, giving typed access to JSON
 * stored there and to the device id that DeviceIds reads and writes.
 */
package app.iot2

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import jp.symetix.streaming.core.model.response.MasterInfoApi

class PrefsStore(context: Context, val moshi: Moshi) {
    val preferences: SharedPreferences = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE)

    /**
     * The JSON is parsed again on every access, and a missing or blank string gives null.
     */
    val masterInfo: MasterInfoApi? get() = preferences.getString("pref_key_master_info", null).let {
        if (it?.isNotBlank() == true) {
            moshi.adapter(MasterInfoApi::class.java).fromJson(it)
        } else {
            null
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    fun saveDeviceId(id: String) {
        preferences.edit().putString("pref_key_device_id", id).apply()
    }
}
