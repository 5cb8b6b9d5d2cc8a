package com.briribex.android.noteledge

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.StateFlow

/**
 * Java 端呼叫 Kotlin [asLiveData] extension function 的 helper。
 *
 * 以預設參數將 [StateFlow] 轉為 [LiveData]，供 Java 透過 `FlowHelper.asLiveData(flow)` 呼叫。
 */
object FlowHelper {

    /**
     * Collects the flow only while the LiveData is observed, and stops five seconds after the last
     * observer leaves.
     */
    @JvmStatic
    fun asLiveData(stateFlow: StateFlow<String>): LiveData<String> = stateFlow.asLiveData()

    @JvmStatic
    fun asBooleanLiveData(stateFlow: StateFlow<Boolean>): LiveData<Boolean> = stateFlow.asLiveData()
}
