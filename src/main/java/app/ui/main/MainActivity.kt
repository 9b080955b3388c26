/*
 * Inflates the data-bound main layout and sets the window up for immersive full-screen display
 * with hidden navigation, a transparent status bar and light status-bar icons.
 */
package app.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.databinding.ActivityMainBindingBase
import app.base.ui.DaggerBaseActivity
import androidx.databinding.DataBindingUtil
import jp.symetix.viewerapp.R

class MainActivity : DaggerBaseActivity() {

    lateinit var binding: ActivityMainBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Setting the lifecycle owner lets LiveData bound in the layout update with this
        // activity's lifecycle.
        binding.lifecycleOwner = this

        // Immersive full-screen layout with hidden navigation
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

        // Parsed as ARGB with zero alpha, so the status bar becomes fully transparent.
        val colorAsInt = Color.parseColor("#00000000")

        // Clear the translucent status flag so the transparent status bar colour applies
        val w: Window = window
        w.run {
            val attributes = w.attributes
            attributes.flags =
                attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            w.attributes = attributes
        }

        window.statusBarColor = colorAsInt
        // ORs the light-status-bar flag into the flags set above instead of replacing them, so the
        // full-screen and hidden-navigation flags stay in effect.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
