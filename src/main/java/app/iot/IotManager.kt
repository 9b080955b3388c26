/*
 * Wraps the IoT client to save connection settings and start MQTT, and to subscribe to topics.
 * connect writes the topic names and a Moshi-serialized certificate into preferences before
 * calling initMqtt. Subscription errors are logged and swallowed, never thrown to the caller.
 */
package app.iot

import app.iot2.IotManager as IotUtils
import app.iot2.DeviceIds
import app.iot2.PrefsStore
import androidx.core.content.edit

import com.amazonaws.AmazonClientException

import com.squareup.moshi.Moshi
import jp.symetix.streaming.core.model.response.CertificateApi

class IotManager(var iotUtils: IotUtils,
                 private val moshi: Moshi,
                 private val spUtils: PrefsStore) {

    /**
     * Receives the events forwarded by IotActivity's callbacks; while null, those events are
     * dropped.
     */
    var listener: IotStatusListener? = null

    /**
     * Connects to the IoT endpoint stored from the IoT settings with their P12 certificate; once
     * connected, the client subscribes to the stream topic and the session-status topic.
     */
    fun connect(topic: String, sessionStatusTopic: String) {
        // The P12 key and password are null when they are not stored in preferences.
        val certificate = CertificateApi(
            id = DeviceIds.getDeviceId(iotUtils.applicationContext, spUtils),
            pemP12_key = spUtils.preferences.getString("pref_key_iot_p12_content", null),
            password_p12 = spUtils.preferences.getString("pref_key_iot_p12_password", null),
        )
        // edit without commit applies asynchronously, but the in-memory preferences already hold
        // the new values when initMqtt runs.
        spUtils.preferences.edit {
            putString("pref_key_topic", topic)
            putString("pref_key_session_topic", sessionStatusTopic)
            putString("pref_key_certificate", moshi.adapter(CertificateApi::class.java).toJson(certificate))
        }
        iotUtils.initMqtt()
    }

    fun subscribeTopic(topicToSubscribe: String) {

        try {
            // A null mqttClient makes this a no-op.
            iotUtils.mqttClient?.i(topicToSubscribe)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            iotUtils.logger.debug("This topic is null or empty")
        } catch (e: AmazonClientException) {
            e.printStackTrace()
            iotUtils.logger.debug("This topic is not subscribed yet")
        }
        catch (e: Exception) {
            e.printStackTrace()
            iotUtils.logger.debug("Error while subscribedTopic")
        }
    }

}
