/*
 * Loading handler that does nothing; HomeFragmentObserver uses it for type 2.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val StreamNoOpHandler = { _: Result.Loading<*> -> }
