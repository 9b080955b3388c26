/*
 * Exercises OfflineFallbackSource, the source the controller's data source factory creates, by
 * opening URIs on it and checking which inner source it delegates to and what it reads. A segment
 * present in the download folder set through PlayerConfig is read from disk, with the URL's host
 * and path as subfolders; a missing segment goes to HTTP. Bare paths, android_asset file URIs,
 * asset, content and zip URIs each go to their own source. Zip reads are checked for offset,
 * length, transfer callbacks and release of the shared open-archive table. A failed HTTP open
 * waits for a connectivity broadcast and is retried once.
 */
package app.http

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import app.sdk.player.core.PlayerConfig
import com.branovex.android.PlayerSDK
import com.branovex.android.downloader.ZipDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import h.g.a.b.c1.h_2
import h.g.a.b.c1.f_2
import h.g.a.b.c1.k_2
import h.g.a.b.c1.u
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import player.core.PlayerController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The sources HttpDataSourceFactory hands the player, as the controller uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineFallbackSourceTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private val controller = PlayerController(app)

    /**
     * PlayerSDK's fields are global, so the retry test's settings are undone after every test, or
     * later tests would wait for the network too.
     */
    @After
    fun reset() {
        PlayerSDK.waitForConnectivity = false
        PlayerSDK.networkState = null
    }

    private fun source() = controller.getDataSourceFactory().createSource(2) as OfflineFallbackSource

    /**
     * Opens at the given position. The returned value is what the zip and retry tests compare with
     * lengths (4 and 77).
     */
    private fun open(source: OfflineFallbackSource, uri: String, position: Long = 0L) =
        source.d(h_2(Uri.parse(uri), null, position, position, -1L, null, 0))

    @Test
    fun aDownloadedUrlIsReadFromTheDownloadFolder() {
        val folder = tmp.newFolder("downloads").path
        File(folder, "cdn.example/live").mkdirs()
        File(folder, "cdn.example/live/seg-1.m4s").writeBytes(byteArrayOf(1, 2, 3))
        controller.open(PlayerConfig.Builder(Bundle().apply {
            putString("INTENT_URL", "file://$folder/cdn.example/live/stream.mpd")
            putString("INTENT_DOWNLOAD_FOLDER", folder)
        }).build())

        val source = source()
        open(source, "https://cdn.example/live/seg-1.m4s?token=1")
        assertTrue(source.delegate is FileDataSource)
        // The query string "?token=1" is kept on the file URI that replaces the https one.
        assertEquals("file://$folder/cdn.example/live/seg-1.m4s?token=1", source.h().toString())
        source.close()

        // A segment that was not downloaded goes to the network.
        open(source, "https://cdn.example/live/seg-2.m4s")
        // The URI stays the network one, unchanged.
        assertSame(source.httpSource, source.delegate)
        assertEquals("https://cdn.example/live/seg-2.m4s", source.h().toString())
    }

    @Test
    fun urisAreRoutedByScheme() {
        val source = source()
        for ((uri, expected) in listOf("file:///android_asset/intro.mpd" to source.assetSource,
                "/data/local/clip.mp4" to source.fileSource, "asset:///intro.mpd" to source.assetSource,
                "content://media/external/video/1" to source.contentSource)) {
            open(source, uri)
            assertSame(uri, expected, source.delegate)
            source.close()
        }
        // The zip source is chosen before opening fails on the missing archive, so delegate
        // already points at it after the exception.
        assertThrows(IOException::class.java) { open(source, "zip:///nowhere/pack.zip/a.mpd") }
        assertSame(source.zipSource, source.delegate)
    }

    @Test
    fun aZipUriReadsOneEntryFromItsPositionAndReleasesTheArchive() {
        // One 6-byte entry, so reading from position 2 leaves 4 bytes: 12 through 15.
        val zip = File(tmp.root, "pack.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("dash/seg-1.m4s"))
            it.write(byteArrayOf(10, 11, 12, 13, 14, 15))
            it.closeEntry()
        }
        val transfers = mutableListOf<String>()
        // Records the listener's callbacks as strings, so the expected order start, 4, end checks
        // that one transfer of 4 bytes was reported.
        controller.listeners.metadataListeners.add(object : u {
            override fun a(source: f_2, dataSpec: h_2, isNetwork: Boolean) { transfers.add("end") }
            override fun b(source: f_2, dataSpec: h_2, isNetwork: Boolean) { transfers.add("start") }
            override fun g(source: f_2, dataSpec: h_2, isNetwork: Boolean, bytesTransferred: Int) { transfers.add("$bytesTransferred") }
            override fun i(source: f_2, dataSpec: h_2, isNetwork: Boolean) {}
        })
        val source = source()
        assertEquals(4L, open(source, "zip://${zip.path}/dash/seg-1.m4s", position = 2L))
        val buffer = ByteArray(8)
        // A request for 8 bytes returns only the 4 left; the next read returns -1 for the end.
        assertEquals(4, source.read(buffer, 0, 8))
        assertArrayEquals(byteArrayOf(12, 13, 14, 15), buffer.copyOf(4))
        assertEquals(-1, source.read(buffer, 0, 8))
        // The archive stays in ZipDataSource's shared table with one reference while the source is
        // open, and close removes it.
        assertEquals(1, ZipDataSource.openZipFiles[zip.path]!!.refCount)
        source.close()
        assertTrue(ZipDataSource.openZipFiles.isEmpty())
        // The player's transfer listeners hear of the entry being read.
        assertEquals(listOf("start", "4", "end"), transfers)

        val missing = assertThrows(IOException::class.java) { open(source, "zip://${zip.path}/dash/seg-9.m4s") }
        // The missing entry's error is wrapped, its cause naming the entry, and the archive opened
        // for the lookup is not left in the table.
        assertTrue(missing.cause!!.message!!.startsWith("Entry dash/seg-9.m4s not found"))
        assertTrue(ZipDataSource.openZipFiles.isEmpty())
    }

    @Test
    fun aFailedHttpOpenWaitsForTheNetworkAndTriesOnceMore() {
        PlayerSDK.waitForConnectivity = true
        PlayerSDK.networkState = NetworkState(app, null)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Starting disconnected makes the failed first attempt wait rather than retry at once.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        var attempts = 0
        // First call throws, second returns 77, so exactly two attempts mean one retry.
        val http = object : k_2("test", 1000, 1000, false, null, null) {
            override fun d(dataSpec: h_2): Long {
                attempts++
                if (attempts == 1) throw IOException("connection reset")
                return 77L
            }
        }
        val source = OfflineFallbackSource(app, null, http, controller)

        // The open blocks while it waits for the network, so it runs on another thread while this
        // one polls, for up to 5 s, until the wait has started.
        val opening = Executors.newSingleThreadExecutor().submit(Callable { open(source, "https://cdn.example/live/seg-1.m4s") })
        val end = System.currentTimeMillis() + 5_000
        // The detach listener is added once the receiver is registered.
        val waiting = { controller.listeners.lifecycleListeners.contains(source.connectivityListener) }
        while (!waiting() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(waiting())

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Connecting and broadcasting releases the wait. The second attempt's 77 comes back, and
        // the receiver is cleared afterwards.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertEquals(77L, opening.get(5, TimeUnit.SECONDS))
        assertEquals(2, attempts)
        assertEquals(null, source.connectivityReceiver)
    }
}
