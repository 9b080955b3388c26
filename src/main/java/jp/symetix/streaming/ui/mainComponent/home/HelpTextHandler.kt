package jp.symetix.streaming.ui.mainComponent.home

import app.truth.flow.Result

fun HelpTextHandler(owner: HomeFragment): (Result.Success<*>) -> Unit {
    return {
        owner.run {
            // Reads iotTopicsInput rather than the success value. Missing entries at index 0 or 1 are
            // passed as empty strings.
            viewModel.iotTopicsInput.value?.let {
                owner.homeCallback2?.onSuccess(it.getOrNull(0) ?: "", it.getOrNull(1) ?: "")
            }
        }
    }
}
