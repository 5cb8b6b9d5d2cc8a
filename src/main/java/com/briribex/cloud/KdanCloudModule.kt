/*
 * Runs the signed-in user's startup refresh on an RxJava io thread and then reports back through a
 * callback. Koin must already be started, because the user is looked up from it synchronously on
 * the calling thread.
 */
package com.briribex.cloud

import android.app.Application
import com.briribex.cloud.screen.model.KdanCloudUser
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Starts the cloud library with the app (after Koin): a signed-in member's session is renewed
 * when its token has expired, and the member info, storage figures and receipts are fetched
 * again. [onInitialized] runs when that is done (also when it failed or nobody is signed in).
 */
object KdanCloudModule {

    @JvmStatic
    fun initialize(application: Application, onInitialized: () -> Unit) {
        val kdanCloudUser = KoinJavaComponent.get<KdanCloudUser>(KdanCloudUser::class.java)
        // Neither subscribe lambda switches threads, so onInitialized runs on the io thread after
        // success or error alike, and any UI work in it must hop to the main thread.
        Completable.fromAction {
            if (kdanCloudUser.isLogin) {
                // The token is renewed synchronously, before the member, storage and receipt calls
                // that follow.
                if (kdanCloudUser.isNeedRefreshToken) kdanCloudUser.requestRefreshTokenSynchronized()
                kdanCloudUser.refreshMemberPrivateInfo()
                kdanCloudUser.requestUserDataAsync()
                kdanCloudUser.fetchReceiptsFromServerAsync()
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ onInitialized() }, { onInitialized() })
    }
}
