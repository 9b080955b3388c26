/*
 * Loading handler that does nothing; HomeFragmentObserver uses it for type 8.
 */
package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

val VersionFetchedNoOpHandler = { _: Result.Loading<*> -> }
