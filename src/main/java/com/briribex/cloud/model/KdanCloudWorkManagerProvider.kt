package com.briribex.cloud.model

/**
 * Marks the Application that hosts the cloud library's background work (the WorkManager workers
 * it schedules, such as sending receipts to the server).
 */
interface KdanCloudWorkManagerProvider
