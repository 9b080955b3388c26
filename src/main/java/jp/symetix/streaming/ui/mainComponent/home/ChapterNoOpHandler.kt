/*
 * Loading handler that does nothing; HomeFragmentObserver uses it for type 1.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val ChapterNoOpHandler = { _: Result.Loading<*> -> }
