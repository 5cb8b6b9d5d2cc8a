/*
 * Reads home-screen card data from the shared Remote Config instance and turns each JSON string
 * into app objects. Reads made before fetchAndActivate completes see the values activated earlier.
 * A key with no value reads as an empty string, or as false for the boolean switch.
 */
package com.briribex.android.noteledge.model

import android.content.Context
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.utils.utilities.FirebaseUtil
import com.briribex.common.card.RemoteCardData
import com.briribex.kdan_others_library_for_android.model.CreativeStoreRemoteData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Home-screen content from Firebase Remote Config: remote cards, their order and campaign
 * switches. Values are JSON strings; a missing or malformed value reads as null.
 */
class RemoteRepository(private val context: Context) {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseUtil.getFirebaseRemoteConfig()

    companion object {
        const val KEY_REMOTE_CARD_LIST = "remote_card_list"
        const val KEY_REMOTE_CARD_ORDER_LIST = "remote_card_order_list"
        const val KEY_CREATIVE_STORE_CARD = "creative_store_card"
        const val KEY_ENABLE_BLACK_FRIDAY_CARD_2022 = "enable_black_friday_card_2022"
    }

    /**
     * Fetches and activates the latest values, then calls onComplete whether or not the fetch
     * succeeded.
     */
    fun fetchAndActivate(onComplete: () -> Unit) {
        // The listener runs on success and failure alike and passes no result, so onComplete
        // cannot tell the two apart; afterwards the newest activated values are in use.
        remoteConfig.fetchAndActivate().addOnCompleteListener { onComplete() }
    }

    /**
     * The cards are stamped with the current time, so their activity period can be checked.
     */
    fun fetchRemoteCardList(): List<RemoteCardData>? {
        val now = System.currentTimeMillis()
        // now is taken once, so every card shares one timestamp, and a null parse result skips the
        // stamping.
        return RemoteCardData.parseArray(remoteConfig.getString(KEY_REMOTE_CARD_LIST))
            ?.onEach { it.setCurrentTime(now) }
    }

    fun fetchRemoteCardOrderList(): List<Int>? {
        return try {
            // The anonymous TypeToken subclass keeps List<Int>, which erasure would drop, so Gson
            // builds Ints. Malformed JSON throws and is caught as null, and an empty string also
            // gives null.
            val listType = object : TypeToken<List<Int>>() {}.type
            Gson().fromJson<List<Int>>(remoteConfig.getString(KEY_REMOTE_CARD_ORDER_LIST), listType)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The card is read in the app's language, so its validity is checked for that language.
     */
    fun fetchCreativeStoreRemoteData(): CreativeStoreRemoteData? {
        return CreativeStoreRemoteData.parse(remoteConfig.getString(KEY_CREATIVE_STORE_CARD))
            ?.apply {
                setCurrentTime(System.currentTimeMillis())
                // R.string.language resolves through the app's current locale resources.
                setDeviceLanguage(context.getString(R.string.language))
            }
    }

    fun fetchIsEnableBlackFridayCard2022(): Boolean {
        return remoteConfig.getBoolean(KEY_ENABLE_BLACK_FRIDAY_CARD_2022)
    }
}
