/*
 * Holds a remote promotion parsed from JSON by Gson, where each text or URL field is a map from
 * language code to value. Callers set the device language and current time first. They then use
 * isActivityPeriod and isDataValid to decide whether to show it, and the get methods to read its
 * values. Every lookup uses the device language key when present and otherwise falls back to the
 * "en" key.
 */
package com.briribex.kdan_others_library_for_android.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class CreativeStoreRemoteData(
        @SerializedName("imgUrl") val imgUrl: Map<String, String>?,
        @SerializedName("imgClickUrl") val imgClickUrl: Map<String, String>?,
        @SerializedName("btnText") val btnTexts: List<Map<String, String>>?,
        @SerializedName("btnUrl") val btnUrls: List<Map<String, String>>?,
        @SerializedName("startTime") val startTime: Long = 0,
        @SerializedName("endTime") val endTime: Long = 0,
        @SerializedName("title") val title: Map<String, String>?,
        @SerializedName("content") val content: Map<String, String>?) {

    private var deviceLanguage: String = DEFAULT_LANGUAGE

    private var currentTime: Long = 0

    companion object {
        const val DEFAULT_LANGUAGE = "en"

        /**
         * Returns null instead of throwing when the JSON is malformed or Gson fails for any other
         * reason.
         */
        fun parse(jsonString: String): CreativeStoreRemoteData? {
            return try {
                Gson().fromJson(jsonString, CreativeStoreRemoteData::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun setCurrentTime(currentTime: Long) {
        this.currentTime = currentTime
    }

    fun setDeviceLanguage(deviceLanguage: String) {
        this.deviceLanguage = deviceLanguage
    }

    /**
     * Both bounds are inclusive: with startTime 100 and endTime 200, a currentTime of 200 is still
     * inside the period.
     */
    fun isActivityPeriod() = startTime <= currentTime && currentTime <= endTime

    fun isDataValid(): Boolean {

        // Only the last entry of each list decides its validity; an empty list is invalid
        var btnTextArrayValid = false
        btnTexts?.forEach {
            btnTextArrayValid = !it.isEmpty() && (it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null)
        }

        var btnUrlArrayValid = false
        btnUrls?.forEach {
            btnUrlArrayValid = !it.isEmpty() && (it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null)
        }

        // Each of the four maps must be non-null and hold the device language or "en" key; a null
        // map makes let return null, which fails the == true check.
        return title?.let {
            it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null
        } == true && content?.let {
            it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null
        } == true && imgUrl?.let {
            it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null
        } == true && imgClickUrl?.let {
            it[deviceLanguage] != null || it[DEFAULT_LANGUAGE] != null
        } == true && btnTextArrayValid && btnUrlArrayValid
    }

    /**
     * With deviceLanguage "fr" and title {"en": "Hi"} this returns "Hi"; if neither key exists it
     * returns null.
     */
    fun getTitle_2() = title?.let {
        val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
        it[language]
    }

    fun getContent_2() = content?.let {
        val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
        it[language]
    }

    fun getImgUrl_2() = imgUrl?.let {
        val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
        it[language]
    }

    fun getImgClickUrl_2() = imgClickUrl?.let {
        val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
        it[language]
    }

    /**
     * Keeps one slot per entry in list order, holding null where neither key exists, so the card
     * can match positions to buttons.
     */
    fun getBtnTextList(): List<String?> {
        val texts = ArrayList<String?>()
        btnTexts?.forEach {
            val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
            texts.add(it[language])
        }
        return texts
    }

    fun getBtnUrlList(): List<String?> {
        val urls = ArrayList<String?>()
        btnUrls?.forEach {
            val language = if (it[deviceLanguage] != null) deviceLanguage else DEFAULT_LANGUAGE
            urls.add(it[language])
        }
        return urls
    }
}
