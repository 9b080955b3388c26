/*
 * Hosts each of the SDK's debug list fragments in ListHostActivity, whose PlayerView supplies the
 * controller, and reads back the rows the fragment's RecyclerView shows. show() commits a fragment
 * into the content view synchronously and then idles the main looper. rows() lays the RecyclerView
 * out tall enough that every adapter position gets a view holder, then reads the chosen TextViews
 * in each row. Playback states are set on the controller directly, load events are fed through a
 * MediaSourceEventForwarder, and time moves on Robolectric's controlled clock.
 */
package com.branovex.sdk.debug.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.symetix.viewerapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import player.core.MediaSourceEventForwarder
import player.core.PlayerController.PlayerState
import h.g.a.b.a0
import h.g.a.b.c1.h_2
import h.g.a.b.y0.y
import android.net.Uri
import player.listing.PlayerListFragment
import java.time.Duration

/** The SDK's debug lists, each hosted in a PlayerListHost activity and fed from its PlayerView's controller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugListsTest {

    /**
     * Each test instance gets its own host activity; controller is a getter, so it always reads
     * the view's current controller.
     */
    private val host = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()
    private val controller get() = host.playerView.getPlayerController()

    private fun <F : PlayerListFragment<*>> show(fragment: F): F {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun PlayerListFragment<*>.rows(vararg ids: Int): List<List<String>> {
        // A 20000 px AT_MOST height plus a matching layout lets the RecyclerView bind every row at
        // once, so findViewHolderForAdapterPosition finds each one; an unbound position would
        // return null and the !! would fail.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        recyclerView.layout(0, 0, 1080, 20000)
        return (0 until adapter.itemCount).map { i ->
            val row = recyclerView.findViewHolderForAdapterPosition(i)!!.itemView
            ids.map { row.findViewById<TextView>(it)!!.text.toString() }
        }
    }

    @Test
    fun statsListTheControllersPlaybackMetrics() {
        val stats = show(PlayerStatsFragment())
        // Adding the fragment registers it with the host through attachList, so attached holds
        // just this fragment.
        assertEquals(listOf(stats), host.attached)
        // The stats list has 19 rows before any playback.
        assertEquals(19, stats.rows(R.id.format).size)

        controller.setPlaybackState(PlayerState.Preparing)
        val atStart = stats.rows(R.id.format, R.id.time).associate { it[0] to it[1] }
        assertEquals("0.00%", atStart["Rebuffer Percentage"])
        // At Preparing nothing has been measured yet, so the list shows a 0.00% rebuffer
        // percentage and a 1.000 switch score.
        assertEquals("1.000", atStart["Switch Score"])
        controller.setPlaybackState(PlayerState.Buffering)
        // The 1500 ms advanced between Buffering and Playing becomes a start time of 0:01.500, and
        // this first buffering does not count as a rebuffer event.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        controller.setPlaybackState(PlayerState.Playing)
        // idleFor lets the list refresh its values before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val values = stats.rows(R.id.format, R.id.time).associate { it[0] to it[1] }
        assertEquals("Playing", values["State"])
        assertEquals("0:01.500", values["Start Time"])
        assertEquals("0", values["Rebuffer Events"])
        assertEquals("0:00.000", values["Current Buffer (Time)"])
    }

    @Test
    fun downloadsShowARowPerLoadEventAndMarkTheAbortedOne() {
        val downloads = show(DownloadsFragment())
        // The events go through a forwarder built on the host's controller, which is what feeds
        // the downloads list.
        val engineEvents = MediaSourceEventForwarder(controller)
        val format = a0.x("v1", "video/avc", null, 2_000_000, -1, 1280, 720, 25f, null, 0, 1f, null)
        fun chunk(startMs: Long) = h_2(Uri.parse("http://localhost/v1/$startMs.m4s"), 0)
        // Two loads of the same video format, covering 0-4000 and 4000-8000 ms; the second, passed
        // through c, is the one the list marks Aborted, and the newest row comes first.
        engineEvents.a(0, null, y.b(chunk(0), null, 0, 40_000, 500, 0, 0), y.c_2(1, 2, format, 0, null, 0, 4000))
        engineEvents.c(0, null, y.b(chunk(4000), null, 0, 10_000, 100, 0, 0), y.c_2(1, 2, format, 0, null, 4000, 8000))

        // The label shows the format's 1280x720 size and its 2,000,000 bit rate as 2.00 Mbps.
        assertEquals(listOf(
            listOf("Aborted Video 1280x720@2.00 Mbps", "Media Times: 0:04.000-0:08.000"),
            listOf("Video 1280x720@2.00 Mbps", "Media Times: 0:00.000-0:04.000")),
            downloads.rows(R.id.type, R.id.mediaTimes))
    }

    @Test
    fun metricChartLabelsTheVideoAndAudioChunkSeries() {
        val chart = PlayerMetricChart(host, null)
        // With flags 4 or 8 the chart builds two series, labelled for video and then audio chunk
        // download time.
        chart.flags = 4 or 8
        chart.setPlayerController(controller)
        assertEquals(listOf("Chunk dl. time (V)", "Chunk dl. time (A)"), chart.seriesList.map { it.chart.label })
    }
}
