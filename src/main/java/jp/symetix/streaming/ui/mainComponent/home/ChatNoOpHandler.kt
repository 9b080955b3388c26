/*
 * Loading handler that does nothing; HomeFragmentObserver uses it for type 4.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val ChatNoOpHandler = { _: Result.Loading<*> -> }
