package app.ext

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView

/**
 * Shows text with its month and day labels (the unit marks between the numbers, e.g. "月", "日" or
 * "/") set smaller than the numbers. Empty labels are left alone; a null text shows nothing.
 */
fun TextView.setTextByHiddenFormat(text: String?, monthLabel: String, dayLabel: String) {
    if (text == null) {
        this.text = ""
        return
    }
    val spannable = SpannableString(text)
    listOf(monthLabel, dayLabel).filter { it.isNotEmpty() }.forEach { label ->
        var start = text.indexOf(label)
        while (start >= 0) {
            spannable.setSpan(RelativeSizeSpan(0.6f), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(label, start + label.length)
        }
    }
    this.text = spannable
}
