/*
 * Supplies a ViewModelStore by calling ownerProducer on every invoke, so the owner is resolved
 * freshly each time.
 */
package jp.symetix.streaming.ui.mainComponent.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
