/*
 * Wraps the AdMob consent SDK so that the user's consent is exposed as state flows, and shows the
 * SDK's consent form on request. requestInfoUpdate asks the SDK about the publisher IDs and writes
 * the mapped status and the EEA flag into the two mutable flows. The derived flows recompute
 * eagerly from those two values. loadThenShowAsync builds a form, loads it and shows it once
 * loaded, but only if the activity is still alive. Until an update succeeds, the status stays
 * UNKNOWN and the EEA flag stays true, so canPersonalizedFlow reads false.
 */
package com.briribex.admanager.admob

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.net.MalformedURLException
import java.net.URL
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Keeps track of the user's AdMob consent status and shows the AdMob consent form on request.
 */
class AdmobConsentManager(context: Context, private val publisherIds: Array<String>, private val privacyPolicyUrl: String)
{
    enum class Status
    {
        UNKNOWN,
        PERSONALIZED,
        NON_PERSONALIZED
    }

    /**
     * Only the application context is kept, so the manager never holds on to a caller's Activity;
     * the SDK's ConsentInformation instance is taken from it.
     */
    private val context = context.applicationContext
    internal val consentInformation = ConsentInformation.getInstance(this.context)

    /**
     * Internal and mutable so that the update callback can write it, while outside callers get the
     * read-only StateFlow view below.
     */
    internal val consentStatusFlowImp = MutableStateFlow(Status.UNKNOWN)
    val consentStatusFlow: StateFlow<Status> = consentStatusFlowImp
    /** Whether the consent status is UNKNOWN. */
    val isUnknownConsent: StateFlow<Boolean> = consentStatusFlow.map { it == Status.UNKNOWN }.stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, true)
    /**
     * DeprecationLevel.ERROR turns every Kotlin call into a compile error; the body just reads the
     * current flow value.
     */
    @Deprecated(message = "Please use consentStatusFlow.value", replaceWith = ReplaceWith("consentStatusFlow"), level = DeprecationLevel.ERROR)
    fun isUnknown(): Boolean = consentStatusFlow.value == Status.UNKNOWN

    @Deprecated(message = "Please use consentStatusFlow.value", replaceWith = ReplaceWith("consentStatusFlow"), level = DeprecationLevel.ERROR)
    fun isPersonalized(): Boolean = consentStatusFlow.value == Status.PERSONALIZED

    /**
     * Starts as true, treating the location as EEA-or-unknown until the SDK reports otherwise,
     * which keeps personalization off by default.
     */
    internal val isInEEAOrUnknownFlowImp = MutableStateFlow(true)
    val isInEEAOrUnknownFlow: StateFlow<Boolean> = isInEEAOrUnknownFlowImp
    @Deprecated(message = "Please use isInEEAOrUnknownFlow.value", replaceWith = ReplaceWith("isInEEAOrUnknownFlow"), level = DeprecationLevel.ERROR)
    fun isInEEAOrUnknown(): Boolean = isInEEAOrUnknownFlow.value

    /**
     * Outside the EEA personalization is allowed whatever the status; inside it only when the
     * status is PERSONALIZED. For example, NON_PERSONALIZED with false gives true, but with true
     * gives false.
     */
    val canPersonalizedFlow: StateFlow<Boolean> = combine(consentStatusFlow, isInEEAOrUnknownFlow) { status, isInEEAOrUnknown ->
        if (isInEEAOrUnknown) {
            status == Status.PERSONALIZED
        } else true
    }.stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, false)

    @Deprecated(message = "Please use canPersonalizedFlow.value", replaceWith = ReplaceWith("canPersonalizedFlow"), level = DeprecationLevel.ERROR)
    fun canPersonalized(): Boolean = canPersonalizedFlow.value

    /**
     * request info update, then you can load or show AdMob Consent form to get user's consent.
     */
    @JvmOverloads
    fun requestInfoUpdate(onSuc: Runnable? = null, onFailed: Runnable? = null) {
        // The SDK answers through this listener. On failure, both flows keep their previous values
        // and only onFailed runs.
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onFailedToUpdateConsentInfo(reason: String?) {
                onFailed?.run()
            }

            override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
                // A null status from the SDK is treated the same as UNKNOWN.
                val status = when (consentStatus) {
                    ConsentStatus.PERSONALIZED -> Status.PERSONALIZED
                    ConsentStatus.NON_PERSONALIZED -> Status.NON_PERSONALIZED
                    ConsentStatus.UNKNOWN, null -> Status.UNKNOWN
                }
                consentStatusFlowImp.value = status
                // The EEA flag is read after the update, because it describes the location of the
                // request just completed.
                isInEEAOrUnknownFlowImp.value = consentInformation.isRequestLocationInEeaOrUnknown
                onSuc?.run()
            }
        })
    }

    /**
     * listener for AdmobConsentManager
     */
    open class Listener
    {
        open fun onOpened()
        {
        }

        open fun onError(reason: String?)
        {
        }

        open fun onLoaded()
        {
        }

        open fun onClosed(userPrefersAdFree: Boolean)
        {
        }
    }

    /**
     * load consent form then open it.
     */
    @JvmOverloads
    @Throws(MalformedURLException::class)
    fun loadThenShowAsync(activity: Activity, listener: AdmobConsentManager.Listener = AdmobConsentManager.Listener())
    {
        // Declared as a nullable var first so the anonymous listener can refer to the form before
        // build returns. onConsentFormLoaded can only fire after load() below, by which point form
        // is assigned.
        var form: ConsentForm? = null
        // URL() throws MalformedURLException for an invalid privacyPolicyUrl, before any listener
        // callback runs.
        form =
                ConsentForm.Builder(activity, URL(privacyPolicyUrl))
                        .withListener(object : ConsentFormListener()
                        {
                            override fun onConsentFormOpened()
                            {
                                super.onConsentFormOpened()
                                listener.onOpened()
                            }

                            override fun onConsentFormLoaded()
                            {
                                super.onConsentFormLoaded()
                                listener.onLoaded()
                                // 判斷Activity還沒被回收或者destroyed的狀態下才show form
                                if (Build.VERSION.SDK_INT  >= 17 && activity.isDestroyed) {
                                    return
                                }
                                if (activity.isFinishing) {
                                    return
                                }
                                form?.show()
                            }

                            override fun onConsentFormError(reason: String?)
                            {
                                super.onConsentFormError(reason)
                                listener.onError(reason)
                            }

                            override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?)
                            {
                                super.onConsentFormClosed(consentStatus, userPrefersAdFree)
                                // A null ad-free flag is passed on as false. The returned
                                // consentStatus is not written into consentStatusFlowImp here.
                                listener.onClosed(userPrefersAdFree ?: false)
                            }
                        })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .withAdFreeOption()
                        .build()
        // Loading is asynchronous; the form is shown later from onConsentFormLoaded, not here.
        form.load()
    }
}
