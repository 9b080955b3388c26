package com.branovex.sdk.subtitles

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The native renderer draws through the render context's public calls; the test calls them the same way. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubtitlesRenderContextTest {

    @Test
    fun eraseClearsTheRectTheRendererNames() {
        val clips = mutableListOf<Rect>()
        val canvas = object : Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            override fun clipRect(rect: Rect): Boolean {
                clips += Rect(rect)
                return super.clipRect(rect)
            }
        }
        val context = SubtitlesRenderContext(RuntimeEnvironment.getApplication())
        context.setCanvas(canvas)
        // left, top, right, bottom as for drawRect: the cue drawn at 100..300 x 200..250 is the one erased.
        context.eraseRect(100, 200, 300, 250)
        assertEquals(listOf(Rect(100, 200, 300, 250)), clips)
    }
}
