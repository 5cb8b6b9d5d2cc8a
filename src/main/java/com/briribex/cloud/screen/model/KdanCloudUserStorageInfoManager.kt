/*
 * Keeps the signed-in member's user info from the data centre in a process-wide state flow.
 * requestUserData fetches it with a bearer token and publishes each result, and clear resets it to
 * null. The service holder is rebuilt whenever the configured data-centre URL changes.
 */
package com.briribex.cloud.screen.model

import com.briribex.cloud.Config
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserInfoData
import io.reactivex.Completable
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The member's storage in the data centre (user folder, used and total space), fetched after
 * sign-in and on request.
 */
class KdanCloudUserStorageInfoManager private constructor() {

    val userInfoDataFlow = MutableStateFlow<UserInfoData?>(null)

    private var dataCenterUrl: String? = null
    private var dataCenterV3Holder: DataCenterV3Holder? = null

    /**
     * Synchronized so two callers cannot both build a holder. If the URL changed since the last
     * call, a fresh holder is built and the new URL is remembered.
     */
    @Synchronized
    private fun holder(): DataCenterV3Holder {
        val url = Config.dataCenterUrl()
        if (dataCenterV3Holder == null || dataCenterUrl != url) {
            dataCenterV3Holder = DataCenterV3Holder(url)
            dataCenterUrl = url
        }
        return dataCenterV3Holder!!
    }

    /**
     * The holder is chosen when this method is called, not on subscribe. Each emitted item
     * replaces the flow value, and the Completable only reports completion or error.
     */
    fun requestUserData(accessToken: String): Completable =
        holder().userService.getUserInfo("Bearer $accessToken")
            .doOnNext { userInfoDataFlow.value = it }
            .ignoreElements()

    fun clear() {
        userInfoDataFlow.value = null
    }

    companion object {
        private val storageInfoManager by lazy { KdanCloudUserStorageInfoManager() }

        @JvmStatic
        fun getInstance() = storageInfoManager
    }
}
