/*
 * MutableLiveData carrying Void, so observers get a signal with no payload.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData

class VoidLiveData : MutableLiveData<Void>()
