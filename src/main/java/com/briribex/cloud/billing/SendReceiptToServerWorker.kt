/*
 * Fetches subscription purchases and then managed-product receipts from Google Play through the
 * billing repository, as periodic WorkManager work. Subclasses supply the repository, and start
 * schedules the subclass under one fixed unique work name, requiring a network connection. Any
 * exception from either fetch ends that run as a failure.
 */
package com.briribex.cloud.billing

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class SendReceiptToServerWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    abstract val billingRepository: BillingRepository

    /**
     * Both fetches run on the IO dispatcher, and the managed-product fetch runs only if the
     * subscription fetch returns without throwing.
     */
    override suspend fun doWork() = withContext(Dispatchers.IO) {
        return@withContext try {
            billingRepository.fetchSubscriptionPurchaseFromGooglePlay()
            billingRepository.fetchManagedProductsReceiptFromGooglePlay()
            Result.success()
        } catch (e: Exception) {
            // Reporting failure instead of retry means this run is not retried with backoff.
            Result.failure()
        }
    }

    companion object {

        private const val INITIAL_DELAY_MS = 3000L
        private const val WORK_NAME = "KDAN_SEND_RECEIPT_2_SERVER"
        private const val DEFAULT_REPEAT_INTERVAL_HOUR = 24L

        fun start(
            context: Context,
            workerClass: Class<out SendReceiptToServerWorker>,
            repeatInterval: Long = DEFAULT_REPEAT_INTERVAL_HOUR,
            repeatIntervalTimeUnit: TimeUnit = TimeUnit.HOURS,
            initialDelayEnable: Boolean = false,
            existingPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
        ) {
            val workerConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val periodicWorkRequestBuilder = PeriodicWorkRequest.Builder(
                workerClass,
                repeatInterval, repeatIntervalTimeUnit
            )
                .setConstraints(workerConstraints)
            if (initialDelayEnable) {
                periodicWorkRequestBuilder.setInitialDelay(INITIAL_DELAY_MS, TimeUnit.MILLISECONDS)
            }
            val periodWorkRequest = periodicWorkRequestBuilder.build()
            // Under the default KEEP policy, calling start again while this work name is enqueued
            // leaves the existing schedule unchanged, so new interval arguments are ignored.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                existingPolicy,
                periodWorkRequest
            )
        }

    }

}
