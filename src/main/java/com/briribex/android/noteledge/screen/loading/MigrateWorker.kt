/*
 * Runs the conversion of old projects as a WorkManager job and publishes its progress as text that
 * observers can read under MESSAGE_KEY. doWork publishes START, then runs
 * MigrateManager.convertAllOldProjects, which reports progress through a callback. It then
 * publishes END, pauses for DELAY ms and returns success; an exception during conversion returns
 * failure instead. updateProgress builds each progress message, and at START and END it also
 * refreshes the foreground notification built by createForegroundInfo.
 */
package com.briribex.android.noteledge.screen.loading

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briribex.android.noteledge.R
import kotlin.math.roundToInt

class MigrateWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        const val MESSAGE_KEY = "Progress"
        private const val CHANNEL_ID = "Migrate"
        private const val NOTIFICATION_ID = 1
        private const val DELAY = 200L
    }

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Synchronized
    override fun doWork(): Result {
        updateProgress(MigrationStep.START)
        try {
            // Each callback value d is scaled to a rounded percentage and appended to the MIGRATE
            // message, so 0.456 becomes the detail "46%". A thrown exception returns failure
            // before END is published.
            MigrateManager.convertAllOldProjects { d -> updateProgress(MigrationStep.MIGRATE, "${(d *100).roundToInt()}%") }
        } catch (e: Exception) {
            return Result.failure()
        }

        updateProgress(MigrationStep.END)
        try {
            // The worker stays running for DELAY ms after END is published; any exception from the
            // sleep is swallowed, so the result is still success.
            Thread.sleep(DELAY)
        } catch (e: Exception) {
        }
        return Result.success()
    }

    private fun updateProgress(step: MigrationStep, detail: String = "") {
        val message = applicationContext.getString(step.messageResId)
        // Only START and END replace the foreground notification, so its text keeps the start
        // message while MIGRATE updates go to progress data alone.
        if (step == MigrationStep.START || step == MigrationStep.END) {
            setForegroundAsync(createForegroundInfo(message))
        }
        val output = Data.Builder()
            .putString(MESSAGE_KEY, message + detail)
            .build()
        setProgressAsync(output)
    }

    private fun createForegroundInfo(progress: String): ForegroundInfo {
        val largeIcon = BitmapFactory.decodeResource(applicationContext.resources,
            R.mipmap.ic_noteledge_launcher)
        val title = applicationContext.getString(R.string.migration_notification_title)

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(progress)
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.ic_migrate)
            .setOngoing(true)

        // The channel is created with high importance on Android O and later, and is created again
        // on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            notification.setChannelId(channel.id)
        }
        return ForegroundInfo(NOTIFICATION_ID, notification.build())
    }

    enum class MigrationStep(val messageResId: Int) {
        START(R.string.start_migration),
        MIGRATE(R.string.migrate_project),
        END(R.string.end_migration)
    }
}
