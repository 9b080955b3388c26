/*
 * A ScrollView whose scrolling can be switched off. While it is off, it neither intercepts touches
 * nor consumes them, so child views still get their events.
 */
package jp.symetix.streaming.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView(context: Context, attrs: AttributeSet) :
  ScrollView(context, attrs) {

  /**
   * Scrolling starts enabled and changes only through setEnableScroll.
   */
  private var scrollEnabled = true

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return if (scrollEnabled) super.onTouchEvent(ev) else false
  }

  fun setEnableScroll(isEnable: Boolean) {
    scrollEnabled = isEnable
  }
}
