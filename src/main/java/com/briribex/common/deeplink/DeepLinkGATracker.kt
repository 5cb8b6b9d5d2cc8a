/*
 * Queues and sends one pageview hit for a deep link opened in the app. track builds a one-time
 * WorkManager job that carries the link and cn. doWork later runs on the IO dispatcher, reads
 * those inputs, takes dp, cs and cm from the link's query, and posts them with a client id kept in
 * DataStore. The collect URL is read from SharedPreferences on each send, so a changed setting
 * applies to the next attempt. A non-2xx reply leads to a retry, while a thrown exception ends the
 * job.
 */
package com.briribex.common.deeplink

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.briribex.common.R
import com.briribex.common.dataStore
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 帶著 deep link 進入 app 時，透過 WorkManager 發送一次 GA pageview
 */
class DeepLinkGATracker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        private const val TID = "UA-00000000-0"
        /**
         * The collect URL is a setting (this file and key); unset, it is R.string.deep_link_ga_url,
         * which points at this machine.
         */
        const val SP_NAME = "deep_link_ga_tracker"
        const val SP_KEY_GA_URL = "ga_url"

        private const val PARAM_DEEP_LINK = "deep_link"
        private const val PARAM_CN = "cn"

        private const val MAX_ATTEMPT_COUNT = 5
        private const val DS_KEY_DEEP_LINK_CID = "ds_deep_link_cid"

        /**
         * 發送 GA 資訊
         *
         * @param url：必填，deep link，可帶 dp, cs, cm 參數
         *
         * @param cn：必填，cn 通常代表廣告計劃名稱
         */
        fun track(context: Context, url: String, cn: String) {
            // The job waits until a network is connected. Once it runs, failed posts are retried
            // after a delay that grows linearly from 10 seconds.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val inputData = Data.Builder().putString(PARAM_DEEP_LINK, url).putString(PARAM_CN, cn).build()
            val oneTimeWorkRequest = OneTimeWorkRequest.Builder(DeepLinkGATracker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build()
            WorkManager.getInstance(context).enqueue(oneTimeWorkRequest)
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val deepLinkString = inputData.getString(PARAM_DEEP_LINK)
            val cn = inputData.getString(PARAM_CN)

            // Running again cannot supply missing input, so the job fails instead of retrying.
            if (deepLinkString == null || cn == null) return@withContext Result.failure()

            // 取得 cid (client id)
            try {
                val deepLink = Uri.parse(deepLinkString)
                val cid = getCid()
                val dp = deepLink.getQueryParameter("dp") ?: run {
                    val path = deepLinkString.substringBefore("?")
                    URLEncoder.encode(path, "UTF-8")
                }
                val cs = deepLink.getQueryParameter("cs") ?: ""
                val cm = deepLink.getQueryParameter("cm") ?: ""

                // runAttemptCount starts at 0, so a server that keeps rejecting the hit is tried
                // at most six times before the job fails.
                return@withContext if (sendToGa(cid = cid, cn = cn, dp = dp, cs = cs, cm = cm)) Result.success()
                else {
                    if (runAttemptCount < MAX_ATTEMPT_COUNT) Result.retry()
                    else Result.failure()
                }
            } catch (e: Exception) {
                // Any thrown error, including a network error from the post, fails the job without
                // a retry.
                return@withContext Result.failure()
            }
        }
    }

    private fun randomString(length: Int): String {
        val charset = ('a'..'z') + ('0'..'9')
        val charPool = charset.map { it }
        return (1..length).map { charPool.random() }.joinToString("")
    }

    private fun randomCid(): String {
        // Builds an id shaped 8-4-4-4-12 from lowercase letters and digits.
        return "${randomString(8)}-${randomString(4)}-${randomString(4)}-${randomString(4)}-${randomString(12)}"
    }

    /**
     * Reads the stored id once. Only when none is stored does it create one and save it, so later
     * hits reuse the same id.
     */
    private suspend fun getCid(): String {
        val key = stringPreferencesKey(DS_KEY_DEEP_LINK_CID)
        // 尚未存過 cid 時，產生一個新的並存起來
        return applicationContext.dataStore.data.map { it[key] }.first() ?: randomCid().also {
            applicationContext.dataStore.edit { pref -> pref[key] = it }
        }
    }

    private fun gaUrl(): String = applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        .getString(SP_KEY_GA_URL, null) ?: applicationContext.getString(R.string.deep_link_ga_url)

    private fun sendToGa(
        tid: String = TID,
        cid: String,
        cn: String,
        dp: String,
        cs: String,
        cm: String
    ): Boolean {
        // The values are joined into a form-style body exactly as given, with no further encoding
        // here.
        val response = "v=1&t=pageview&tid=$tid&cid=$cid&dp=$dp&cs=$cs&cn=$cn&cm=$cm"
        val client = OkHttpClient()
        val mediaType = MediaType.get("text/plain;charset=UTF-8")
        val body = RequestBody.create(mediaType, response)
        val request = Request.Builder().header("User-Agent", "QQBrowser").url(gaUrl()).post(body).build()
        // Blocks this thread until the reply arrives; the call counts as a success only for an
        // HTTP status from 200 to 299.
        return client.newCall(request).execute().isSuccessful
    }
}
