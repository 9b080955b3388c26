/*
 * Loading handler that does nothing; HomeFragmentObserver uses it for type 6.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val AuthNoOpHandler = { _: Result.Loading<*> -> }
