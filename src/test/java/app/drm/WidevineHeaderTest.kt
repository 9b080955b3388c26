package app.drm

import app.config.PlaybackConstants
import app.ui.controls.CommonUtils
import com.google.protobuf.nano.MessageNano
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WidevineHeaderTest {

    private val kid1 = ByteArray(16) { it.toByte() }
    private val kid2 = ByteArray(16) { (0x80 + it).toByte() }

    @Test
    fun keyIdsSurviveHeaderBuildPsshWrapAndParse() {
        val header = DrmLicenseMessage()
        header.keyIds = arrayOf(kid1, kid2)
        header.provider = "provider"
        val widevine = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_1, MessageNano.toByteArray(header))
        val playReady = CommonUtils.buildPsshAtom(PlaybackConstants.DRM_SCHEME_ID_3, byteArrayOf(9, 9, 9))

        val data = CommonUtils.parseSchemeSpecificData(playReady + widevine, PlaybackConstants.DRM_SCHEME_ID_1)
        val parsed = DrmLicenseMessage.parseFrom(data)

        assertEquals(2, parsed.keyIds.size)
        assertArrayEquals(kid1, parsed.keyIds[0])
        assertArrayEquals(kid2, parsed.keyIds[1])
        assertEquals("provider", parsed.provider)
        assertArrayEquals(byteArrayOf(9, 9, 9),
                CommonUtils.parseSchemeSpecificData(playReady + widevine, PlaybackConstants.DRM_SCHEME_ID_3))
        assertNull(CommonUtils.parseSchemeSpecificData(widevine, PlaybackConstants.DRM_SCHEME_ID_2))
    }
}
