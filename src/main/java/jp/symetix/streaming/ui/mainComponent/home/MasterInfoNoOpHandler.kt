package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

/**
 * Loading states of the master info request change nothing.
 */
val MasterInfoNoOpHandler = { _: Result.Loading<*> -> }
