/*
 * Gets the ViewModelStore from whatever ownerProducer returns. A ClassCastException follows if
 * that object is not a ViewModelStoreOwner.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
