/*
 * Keeps log rows in a Room database. Building a LogStore opens the database and starts a single
 * background prune of old rows. insert writes each row on the IO dispatcher and returns at once.
 * getLogAfter reads on the caller's thread.
 */
package com.briribex.common.log

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LogStore(context: Context) {

    companion object {
        private const val DB_NAME = "com.briribex.android.common.logstore"
    }

    private val db = Room.databaseBuilder(
        context,
        LogStoreDatabase::class.java, DB_NAME).build()

    internal val logDao: LogDao = db.logDao()

    init {
        //延迟5秒后,删除1天以前的log
        GlobalScope.launch(Dispatchers.IO) {
            // Errors are swallowed, so a failed prune leaves old rows in place until the next
            // LogStore is built.
            try {
                delay(5000L)
                val todayInMill = System.currentTimeMillis()
                // 86400000 ms is 24 hours, so a store built at time 1,000,000,000 deletes rows
                // whose time is below 913,600,000.
                val oneDayAgoInMill = todayInMill - 86400000

                logDao.deleteBeforeTime(oneDayAgoInMill)
            }catch (ignore: Exception) {}
        }
    }

    fun insert(level: String, tag: String, msg: String, timestamp: Long = System.currentTimeMillis()) {
        // The default timestamp is taken when insert is called, not when the coroutine runs, so
        // queued rows keep their call-time order.
        GlobalScope.launch(Dispatchers.IO) {
            val log = Log(level = level, tag = tag, msg = msg, time = timestamp)
            try {
                logDao.insert(log)
            }catch (ignore: Exception) {}
        }
    }

    /**
     * Unlike insert, this call blocks the caller and lets query errors propagate.
     */
    fun getLogAfter(timestamp: Long): List<Log> {
        return logDao.getLogAfterTime(timestamp)
    }
}
