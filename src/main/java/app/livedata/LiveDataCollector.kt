/*
 * Forwards every value emitted by a flow into a MutableLiveData.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.collectInto(result: MutableLiveData<T>) {
    this.collect {
        result.postValue(it)
    }
}
