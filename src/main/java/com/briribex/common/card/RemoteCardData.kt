/*
 * Holds one remote card parsed by Gson from JSON, where each text, image and button field is a map
 * from language code to value. The display getters pick the entry for the device language and fall
 * back to DEFAULT_LANGUAGE when that entry is missing. Call setCurrentTime before reading
 * isActivityPeriod, because the comparison uses the stored time, which starts at zero.
 */
package com.briribex.common.card

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class RemoteCardData(
    @SerializedName("cardId") override val cardId: Int = 0,
    @SerializedName("isSmallCard") val isSmallCard: Boolean = false,
    @SerializedName("replaceCardId") val replaceCardId: Int = 0,
    @SerializedName("startTime") val startTime: Long = 0L,
    @SerializedName("endTime") val endTime: Long = 0L,
    @SerializedName("title") val title: Map<String, String>?,
    @SerializedName("content") val content: Map<String, String>?,
    @SerializedName("btnText") val btnTexts: List<Map<String, String>>?,
    @SerializedName("btnUrl") val btnUrls: List<Map<String, String>>?,
    @SerializedName("imgUrl") val imgUrl: Map<String, String>?,
    @SerializedName("imgClickUrl") val imgClickUrl: Map<String, String>?,
    @SerializedName("cardType") val cardType: Int = -1
) : CardData() {
    /**
     * Set only through setCurrentTime; until then it stays 0L, so a card with startTime 0 and
     * endTime 0 counts as active.
     */
    private var currentTime: Long = 0L
    
    /////////////////////////////////
    ////// Methods for display //////
    fun setCurrentTime(currentTime: Long) {
        this.currentTime = currentTime
    }
    
    /**
     * Both bounds are inclusive: with startTime 100 and endTime 200, a currentTime of 100, 150 or
     * 200 is active and 201 is not.
     */
    val isActivityPeriod get() = startTime <= currentTime && currentTime <= endTime
    
    /**
     * Only the default-language title, content and image and a non-zero cardId are required;
     * buttons and imgClickUrl may be absent.
     */
    val isDataValid: Boolean get() = title?.get(DEFAULT_LANGUAGE) != null
            && content?.get(DEFAULT_LANGUAGE) != null
            && imgUrl?.get(DEFAULT_LANGUAGE) != null
            && cardId != 0
    
    fun getTitle(deviceLanguage: String): String? {
        // A null entry counts as absent, so for title {"en": "Hi"} and deviceLanguage "fr" the
        // result is "Hi".
        return title?.get(if (title[deviceLanguage] == null) DEFAULT_LANGUAGE else deviceLanguage)
    }
    
    fun getContent(deviceLanguage: String): String? {
        return if (content?.get(deviceLanguage) != null) {
            content[deviceLanguage]
        } else {
            content?.get(DEFAULT_LANGUAGE)
        }
    }
    
    
    fun getImgUrl(deviceLanguage: String): String? {
        return if (imgUrl?.get(deviceLanguage) != null) {
            imgUrl[deviceLanguage]
        } else {
            imgUrl?.get(DEFAULT_LANGUAGE)
        }
    }
    
    fun getImgClickUrl(deviceLanguage: String): String? {
        return if (imgClickUrl?.get(deviceLanguage) != null) {
            imgClickUrl[deviceLanguage]
        } else {
            imgClickUrl?.get(DEFAULT_LANGUAGE)
        }
    }
    
    /**
     * Adds one entry per map, including null when neither language is present, so index i here
     * matches index i of getBtnUrlList.
     */
    fun getBtnTextList(deviceLanguage: String): List<String?> {
        val textList = mutableListOf<String?>()
        btnTexts?.forEach { map ->
            textList.add(
                if (map[deviceLanguage] != null) {
                    map[deviceLanguage]
                } else {
                    map[DEFAULT_LANGUAGE]
                }
            )
        }
        return textList
    }
    
    fun getBtnUrlList(deviceLanguage: String): List<String?> {
        val urlList = mutableListOf<String?>()
        btnUrls?.forEach { map ->
            urlList.add(
                if (map[deviceLanguage] != null) {
                    map[deviceLanguage]
                } else {
                    map[DEFAULT_LANGUAGE]
                }
            )
        }
        return urlList
    }
    
    ////// Methods for display //////
    /////////////////////////////////
    
    companion object {
        const val DEFAULT_LANGUAGE = "en"
        
        /**
         * Any exception thrown during parsing is caught, and the method returns null instead.
         */
        fun parse(jsonString: String): RemoteCardData? {
            return try {
                Gson().fromJson(jsonString, RemoteCardData::class.java)
            } catch (ex: Exception) {
                null
            }
        }
        
        fun parseArray(jsonString: String): List<RemoteCardData>? {
            return try {
                // The anonymous TypeToken subclass keeps the List element type, which a plain
                // class literal would lose to erasure.
                val listType = object : TypeToken<List<RemoteCardData>>() {}.type
                Gson().fromJson<List<RemoteCardData>>(jsonString, listType)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
