/*
 * Returns a drawable resource tinted with a colour state list, both resolved against this
 * context's theme.
 */
package app.iot2

import android.content.Context
import android.graphics.drawable.Drawable

fun Context.getTintedDrawable(drawableResourceId: Int, colorRes: Int): Drawable {
    // mutate() gives this drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    val drawable = resources.getDrawable(drawableResourceId, theme).mutate()
    val colorStateList = resources.getColorStateList(colorRes, theme)
    drawable.setTintList(colorStateList)
    return drawable
}
