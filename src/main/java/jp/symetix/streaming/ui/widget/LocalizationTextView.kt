/*
 * A text view that remembers which string resource it shows. When the language changes,
 * refreshText can look the same id up in the new context and swap the text.
 */
package jp.symetix.streaming.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

class LocalizationTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    /**
     * Set by setLocalizedText and cleared by setNonLocalizationText. While it is null, refreshText
     * leaves the current text alone.
     */
    var currentStringId: Int? = null

    /**
     * 新しいContextで言語対応されたテキストViewのテキストを再設定する
     */
    fun refreshText(newContext: Context) {
        currentStringId?.let {
            text = newContext.resources.getString(it)
        }
    }

    /**
     * 言語対応されたテキストViewのテキストを再設定する
     */
    fun setLocalizedText(newContext: Context, @StringRes stringId: Int) {
        currentStringId = stringId
        text = newContext.resources.getString(stringId)
    }

    /**
     * 文字列をそのまま、言語対応されたテキストViewのテキストを再設定する
     */
    fun setNonLocalizationText(text: CharSequence) {
        currentStringId = null
        this.text = text
    }
}
