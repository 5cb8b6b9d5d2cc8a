/*
 * Sets up the app's process-wide services when the process starts. onCreate starts dependency
 * injection first, so the lazily injected fields and the ad manager can resolve. It then brings up
 * Firebase, the cloud module, foreground tracking, cloud push messages and ads. Billing setup is
 * chained behind a background security-provider update and runs only if that update succeeds. A
 * companion holder keeps the instance so other code can reach the application context.
 */
package com.briribex.android.noteledge

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.message.MessageServiceRegisterIntentService
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity
import com.briribex.android.noteledge.screen.loading.LoadingActivity1
import com.briribex.android.noteledge.utils.utilities.FirebaseUtil
import com.briribex.android.noteledge.utils.utilities.ForegroundChecker
import com.briribex.cloud.Config
import com.briribex.cloud.KdanCloudModule
import com.briribex.cloud.cloudmessage.CloudMsgActionHandler
import com.briribex.cloud.cloudmessage.CloudMsgEngine
import com.briribex.cloud.cloudmessage.CloudMsgNotificationSender
import com.briribex.cloud.model.KdanCloudWorkManagerProvider
import com.briribex.cloud.screen.model.KdanCloudUser
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import com.briribex.android.noteledge.advertisement.AdManagerHolder

class MyApplication : MultiDexApplication(), KdanCloudWorkManagerProvider {
    /**
     * These fields are resolved lazily through Koin on first access, so none of them may be read
     * before KoinHelper.start runs in onCreate.
     */
    private val appModel: MyAppModel by inject()
    private val myBillingRepository: MyBillingRepository by inject()
    private val kdanCloudUser: KdanCloudUser by inject()

    /**
     * This runs during construction, before onCreate, so the cloud module already sees the
     * production setting when it is initialized.
     */
    init {
        Config.ENV_DEV = false
    }

    override fun onCreate() {
        super.onCreate()

        application = this

        // This must come before anything that resolves an injected dependency, including
        // initAdManager and the billing repository.
        KoinHelper.start(this)
        FirebaseApp.initializeApp(this)
        FirebaseUtil.getFirebaseRemoteConfig()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // A failure here is swallowed, so start-up continues without the cloud module.
        try {
            KdanCloudModule.initialize(this) { }
        } catch (e: Exception) {
            // fail => ignore
        }

        initForegroundChecker()
        initCloudMsg()
        initAdManager()

        // The security provider is updated on an IO thread and the result is delivered on the main
        // thread. Billing is only initialized after success; an error leaves billing unconnected.
        Completable.create {
            try {
                ProviderInstaller.installIfNeeded(application)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(object : DisposableCompletableObserver() {
               override fun onComplete() {
                   initBillingRepositoryInIoThread()
               }

               override fun onError(e: Throwable) {}
           })

        FacebookSdk.sdkInitialize(this)
    }

    private fun initForegroundChecker() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            ForegroundChecker.init(this)
        }
    }

    private fun initCloudMsg() {
        CloudMsgEngine.getInstance()
                .setCloudMsgActionHandler(object : CloudMsgActionHandler() {
                    override fun startActivityBackStack(context: Context, bundle: Bundle) {
                        // A push without an action extra opens nothing.
                        val action = bundle.getString("action") ?: return

                        var intentNoteTaking: Intent? = null
                        var intent: Intent? = null

                        // For action "none" the loading screen is placed below the target, so
                        // pressing back lands inside the app.
                        if (action == "none") {
                            intentNoteTaking = Intent(context, LoadingActivity1::class.java)
                        }

                        // The action picks the target screen. For open_app_view the params extra
                        // picks it instead and must be present, because !! throws when it is
                        // missing. Unknown actions and params fall back to the default intent.
                        when (action) {
                            "rateus" -> intent = createRateUsIntent(context, bundle)

                            "open_app_view" -> when (val param = bundle.getString("params")!!) {
                                "deluxe_pack" -> intent = createDefaultIntent(context, bundle)

                                "all_access_pack" -> intent = Intent(this@MyApplication, Creative365SubscribeActivity2::class.java)

                                "newsletter" -> intent = createDefaultIntent(context, bundle)

                                "register" -> intent = Intent(this@MyApplication, RegisterActivity::class.java)

                                else -> intent = createDefaultIntent(context, bundle)
                            }

                            "open_url" -> intent = createOpenUrlIntent(context, bundle)

                            "none" -> intent = createDefaultIntent(context, bundle)

                            "open_store" -> intent = createOpenStoreIntent(context, bundle)

                            else -> intent = createDefaultIntent(context, bundle)
                        }

                        // NEW_TASK lets the launch start from a context that is not an activity.
                        // CLEAR_TOP closes any activities above an already running copy of the
                        // target.
                        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                        // The back stack is built in order: the optional loading screen with its
                        // parents, then the target. startActivities launches them together.
                        val stackBuilder = TaskStackBuilder.create(context)
                        if (intentNoteTaking != null) {
                            stackBuilder.addNextIntentWithParentStack(intentNoteTaking)
                        }
                        stackBuilder.addNextIntent(intent)
                        stackBuilder.startActivities()
                    }
                }).setCloudMsgNotificationSender(object : CloudMsgNotificationSender() {
            override fun provideLargeIconBitmap(context: Context): Bitmap? {
                return try {
                    // The launcher icon is loaded synchronously, and get() blocks the calling
                    // thread until it is decoded. Any failure yields null instead of a bitmap.
                    Glide.with(context)
                            .asBitmap()
                            .load(R.mipmap.ic_noteledge_launcher)
                            .submit()
                            .get()
                } catch (e: Exception) {
                    null
                }
            }
        }).init()
    }

    /**
     * The other version's account screens, once a member signed in: this device's push token is
     * registered with the message service along with the member's access token.
     */
    fun sendPlayTokenToMsgServer() {
        startService(Intent(this, MessageServiceRegisterIntentService::class.java))
    }

    private fun initAdManager() {
        // The ad manager holder is resolved from Koin here, at the point of use, rather than held
        // as a field.
        val adManagerHolder: AdManagerHolder by inject()
        adManagerHolder.adManager.init(this,
                                       getString(R.string.admob_app_id),
                                       "",
                                       0.toFloat())
    }

    /**
     * Connects the billing client and loads product details and purchases on the IO thread.
     */
    private fun initBillingRepositoryInIoThread() {
        Completable.create {
            try {
                // blockingGet makes the connection finish before product details are requested,
                // and details finish before the purchase fetches start. Any exception stops the
                // sequence and goes to onError.
                myBillingRepository.startConnection().blockingGet()
                myBillingRepository.fetchProductDetail().blockingGet()
                myBillingRepository.fetchSubscriptionFromGooglePlayAndCloudAsync()
                myBillingRepository.fetchManagedProductsFromGooglePlayAndCloudAsync()
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
           .subscribe()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Secondary dex files are installed while the base context is attached, before onCreate,
        // so classes stored in them can load.
        MultiDex.install(this)
    }

    companion object {
        /**
         * This is assigned at the start of onCreate. Calling getApplication before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var application: MyApplication

        @JvmStatic
        fun getApplication(): Context {
            return application
        }
    }
}
