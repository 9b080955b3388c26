/*
 * Builds and configures an MQTT client for the endpoint stored in preferences, using a client
 * certificate kept in a keystore file in the cache directory and named after the device id.
 * initMqtt creates the client and sets its fields, then either loads an existing keystore or calls
 * createCertificate. createCertificate parses the stored certificate JSON, hands its key material
 * to h.a.c.a.a, and calls initMqtt again once the keystore file exists. clientId, certificateAlias
 * and keyStoreFileName are set by initMqtt and read by createCertificate, so initMqtt has to run
 * first; configureClient finishes the sequence.
 */
package app.iot2

import android.app.Application
import com.amazonaws.AmazonClientException
import com.google.common.io.BaseEncoding
import java.io.ByteArrayInputStream
import java.io.File
import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.Certificate
import java.util.concurrent.TimeUnit
import jp.symetix.streaming.core.model.response.CertificateApi
import jp.symetix.streaming.core.model.response.StreamData
import org.slf4j.LoggerFactory

class IotManager(@JvmField val applicationContext: Application, val spUtils: PrefsStore) {

    /**
     * These are the values passed to onStateChange; this class never emits any of them itself.
     */
    enum class ConnectionState {
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_DISCONNECT,
        STATE_NO_INTERNET,
        STATE_AIR_PLANE_MODE,
    }

    /** The mapping of the client's status (h.a.c.a.b.a) to the cases of ConnectionStatusListener's switch. */
    object ConnectionStateMapping {
        @JvmField
        val `$SwitchMap$h$a$c$a$b$a` = IntArray(h.a.c.a.b.a.values().size).also {
            it[h.a.c.a.b.a.Connecting.ordinal] = 1
            it[h.a.c.a.b.a.Reconnecting.ordinal] = 2
            it[h.a.c.a.b.a.Connected.ordinal] = 3
            it[h.a.c.a.b.a.ConnectionLost.ordinal] = 4
        }
    }

    @JvmField val logger = LoggerFactory.getLogger(IotManager::class.java)

    /**
     * Each initMqtt call replaces this client. It stays null until the first call, so before then
     * the safe calls in configureClient do nothing.
     */
    @JvmField var mqttClient: h.a.c.a.c? = null
    private var certificateName: String? = null
    private var clientId: String? = null
    private var certificateAlias: String? = null
    private var keyStoreFileName: String? = null
    /**
     * Set only by initMqtt, when the keystore file exists and h.a.c.a.a.e returns true;
     * createCertificate writes key material only while this is still null.
     */
    private var keyStore: KeyStore? = null

    @JvmField var onStateChange: ((ConnectionState) -> Unit)? = null
    @JvmField var onMessageReceived: ((String) -> Unit)? = null
    @JvmField var onStreamDataReceived: ((StreamData) -> Unit)? = null

    /**
     * Synchronized on this instance. With no loaded keyStore the client's b call is skipped, but
     * the field settings still apply. The retry bounds become 1 and 6, overwriting the 1 and 1
     * that initMqtt set just before.
     */
    @Synchronized
    fun configureClient() {
        keyStore?.let {
            mqttClient?.b(it, ConnectionStatusListener(this))
        }
        mqttClient?.w = true
        val MES_STATUS_COMMUNICATION_ERROR = -1
        mqttClient?.A = MES_STATUS_COMMUNICATION_ERROR
        val MIN_ALLOWED_RETRY_DELAY = 1
        val MAX_ALLOWED_RETRY_DELAY = 6
        mqttClient?.x = MIN_ALLOWED_RETRY_DELAY
        mqttClient?.y = MAX_ALLOWED_RETRY_DELAY
    }

    /**
     * Base64-encodes the certificate's DER bytes, inserting the line separator after every 16
     * characters, and wraps the result in BEGIN and END lines. For example, 48 encoded characters
     * become three lines of 16.
     */
    fun toPem(cert: Certificate?): String {
        val lineSeparator = System.getProperty("line.separator")
        val baseEncoder = BaseEncoding.base64().withSeparator(lineSeparator, 16)
        val encoded = baseEncoder.encode(cert?.encoded)
        return "-----BEGIN CERTIFICATE-----$lineSeparator$encoded$lineSeparator-----END CERTIFICATE-----"
    }

    /**
     * Deletes any keystore file under the cache directory whose name is built from
     * certificateName, then reads the stored certificate and writes its key and certificate
     * through one of two branches. After that, certificateName holds the device id.
     */
    fun createCertificate() {
        logger.error("00. IOT createCertificate")
        logger.error("05. IOT deleteCertificate")
        // makes sure a device id is cached and stored
        DeviceIds.getDeviceId(applicationContext, spUtils)
        val ksFile =
            File(
                applicationContext.cacheDir.path + "/" + certificateName + ".bks",
            )
        if (ksFile.exists()) {
            ksFile.delete()
        }

        val certificateJsonString = spUtils.preferences.getString("pref_key_certificate", null) ?: ""
        // A missing or blank stored value gives null, and the method ends at the log line at its
        // end.
        val certificate = if (certificateJsonString.isNotBlank()) {
            spUtils.moshi.adapter(CertificateApi::class.java).fromJson(certificateJsonString)
        } else {
            null
        }

        certificate?.let {
            logger.error("01. IOT createAfterChecked")

            certificateName = DeviceIds.getDeviceId(applicationContext, spUtils)

            val pemCertificate = it.pemCertificate
            val pemPrivateKey = it.pemPrivate_key
            val passwordP12 = it.password_p12

            if (keyStore == null) {
                try {
                    var keyPair: KeyPair
                    if (pemCertificate == null || pemPrivateKey == null) {
                        // no PEM pair: take the key and certificate from the base64 encoded PKCS12 store
                        val ks = KeyStore.getInstance("PKCS12")
                        try {
                            val encodedKeyStoreData = it.pemP12_key
                            val decodedKeyStoreData = BaseEncoding.base64().decode(encodedKeyStoreData)
                            val byteArrayInputStream = ByteArrayInputStream(decodedKeyStoreData)
                            ks.load(byteArrayInputStream, passwordP12?.toCharArray())
                            // The key and the certificate both come from the first alias the store
                            // enumerates, so a PKCS12 file with several entries contributes only
                            // that one.
                            val privateKey =
                                ks.getKey(ks.aliases().nextElement() as String, passwordP12?.toCharArray()) as PrivateKey
                            val cert = ks.getCertificate(ks.aliases().nextElement() as String)
                            keyPair = KeyPair(cert?.publicKey, privateKey)
                            logger.error("03-0.2. IOT converted done")
                            h.a.c.a.a.g(
                                clientId,
                                toPem(cert),
                                keyPair.private,
                                certificateAlias,
                                keyStoreFileName,
                                certificateName,
                            )
                        } catch (e: Exception) {
                            // Any exception raised inside this inner try is logged and swallowed
                            // here, so it never reaches the outer AmazonClientException and
                            // IllegalArgumentException handlers.
                            e.printStackTrace()
                            logger.error(e.message)
                        }
                    } else {
                        // PEM certificate and private key are present: save them to the keystore
                        val contents = h.a.e.a.b.a()
                        val ds = h.a.e.a.b.b()

                        ds.b(pemPrivateKey)
                        contents.c(certificateName)
                        contents.d(pemCertificate)
                        contents.e(ds)
                        h.a.c.a.a.f(
                            clientId,
                            contents.a(),
                            contents.b().a(),
                            certificateAlias,
                            keyStoreFileName,
                            certificateName,
                        )
                        logger.error("03-0.1. IOT converted done")
                    }
                    logger.error("03-1. IOT calling save certificate")
                } catch (e1: AmazonClientException) {
                    logger.error(e1.message)
                } catch (e2: IllegalArgumentException) {
                    logger.error(e2.message)
                }
                // Runs after a caught failure above too, once the keystore file exists.
                if (File(certificateAlias, keyStoreFileName).exists()) {
                    initMqtt()
                }
            } else {
                logger.error("03-1. IOT create keystore:  null clientKeyStore")
            }
        } ?: logger.error("02. IOT certificate null")
    }

    /**
     * This can run twice in one call chain: when no keystore file exists, createCertificate calls
     * it again after writing one. For example, a device id abc gives the MQTT client id
     * production-abc.
     */
    fun initMqtt() {
        logger.error("04. IOT initMQTT")
        val deviceId = DeviceIds.getDeviceId(applicationContext, spUtils)
        // MQTT Client
        val mqttClientId = "production-" + DeviceIds.getDeviceId(applicationContext, spUtils)

        val cacheDirPath = applicationContext.cacheDir.path
        // The key store: <cache>/<device id>.bks, its entry named and its password given by the device id
        clientId = deviceId
        certificateAlias = cacheDirPath
        keyStoreFileName = "$deviceId.bks"

        // Step 1: initialised the MQTT client, after disconnecting the one an earlier call made
        val iotCoreEndpoint = spUtils.preferences.getString("pref_key_iot_end_point", null)
        mqttClient?.disconnect()
        mqttClient = h.a.c.a.c(mqttClientId, iotCoreEndpoint)

        // Five minutes converts to 300 seconds.
        val duration = TimeUnit.MINUTES.toSeconds(5).toInt()
        if (duration < 0) {
            throw IllegalArgumentException("Keep alive must be >= 0")
        }
        // keepAliveInterval
        mqttClient?.v = duration
        mqttClient?.C = 1000

        mqttClient?.w = true

        mqttClient?.E = true
        val MES_STATUS_COMMUNICATION_ERROR = -1
        mqttClient?.A = MES_STATUS_COMMUNICATION_ERROR
        // These bounds of 1 and 1 last only until configureClient, which runs at the end of this
        // method and sets 1 and 6.
        val MIN_ALLOWED_RETRY_DELAY = 1
        val MAX_ALLOWED_RETRY_DELAY = 1
        mqttClient?.x = MIN_ALLOWED_RETRY_DELAY
        mqttClient?.y = MAX_ALLOWED_RETRY_DELAY

        // Step 2: load the keystore if its file exists, otherwise create the certificate
        try {
            if (!File(cacheDirPath, keyStoreFileName).exists()) {
                createCertificate()
                // A written keystore file means the nested initMqtt call has already connected.
                if (File(cacheDirPath, keyStoreFileName).exists()) {
                    return
                }
            } else {
                // If this returns false, keyStore keeps its earlier value, possibly null, and
                // configureClient then skips the client's b call.
                val certificateStatus = h.a.c.a.a.e(clientId, cacheDirPath, keyStoreFileName, deviceId)
                if (certificateStatus) {
                    keyStore = h.a.c.a.a.c(clientId, cacheDirPath, keyStoreFileName, deviceId)
                }
            }
        } catch (e1: AmazonClientException) {
            // Only these two exception types are handled here, and configureClient still runs
            // after either is logged.
            logger.error("certificate " + e1.message)
        } catch (e2: IllegalArgumentException) {
            logger.error("certificate " + e2.message)
        }
        // Step 3: connect with the keystore and the connection status callback
        configureClient()
    }
}
