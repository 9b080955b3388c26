package jp.symetix.streaming.playermodule.core.view.customseekbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import app.player.preview.PreviewBar

/**
 * The player controls' seek bar; a PreviewBar, so a PreviewController can show previews over it.
 */
class PreviewSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs), PreviewBar
