/*
 * Tests ImagePool's size limit and base64 storing by reaching its private members through
 * reflection: call looks up a declared method by name alone, and keys reads the key set of the
 * private imagePool map.
 */
package com.branovex.sdk.subtitles

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import subtitle.image.SubtitleImageEntry

/** The native parser reaches the pool through its private JNI entry points; the test calls them the same way. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImagePoolTest {

    // a 3x2 PNG
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAYAAACddGYaAAAAEUlEQVR4nGP4z8DwH4YZkDkAm34L9XKwuTwAAAAASUVORK5CYII="

    /**
     * Takes the first declared method with that name, so overloads are not told apart.
     */
    private fun ImagePool.call(name: String, vararg args: Any): Any? =
        ImagePool::class.java.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(this, *args)

    @Suppress("UNCHECKED_CAST")
    private fun ImagePool.keys(): Set<String> =
        (ImagePool::class.java.getDeclaredField("imagePool").apply { isAccessible = true }.get(this) as Map<String, *>).keys

    @Test
    fun thePoolKeepsTheTenNewestImages() {
        val pool = ImagePool()
        // Eleven entries, keys 0 to 10 with widths 1 to 11, go in; the check expects only "0", the
        // oldest, to be dropped.
        for (i in 0..10) pool.addImage("$i", SubtitleImageEntry(Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888)))
        assertEquals((1..10).map { "$it" }.toSet(), pool.keys())
    }

    @Test
    fun aBase64EntryIsDecodedAndPooledOnce() {
        val pool = ImagePool()
        assertEquals(Point(3, 2), pool.call("storeImageFromBase64Data", "img", png))
        // Storing the same key twice returns the 3x2 size again and leaves a single pool entry.
        assertEquals(Point(3, 2), pool.call("storeImageFromBase64Data", "img", png))
        assertEquals(setOf("img"), pool.keys())
    }
}
