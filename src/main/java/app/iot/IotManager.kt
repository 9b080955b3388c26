package app.iot

import app.iot2.IotManager as IotUtils
import app.iot2.PrefsStore

import com.amazonaws.AmazonClientException

import h.h.a.w

class IotManager(var iotUtils: IotUtils,
                 private val moshi: w,
                 private val spUtils: PrefsStore) {

    var listener: IotStatusListener? = null

    fun subscribeTopic(topicToSubscribe: String) {

        try {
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
