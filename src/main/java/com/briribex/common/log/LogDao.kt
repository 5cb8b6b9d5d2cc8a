/*
 * Room access to the log table: read all rows, insert one, delete rows older than a cutoff, or
 * read rows newer than a cutoff, newest first.
 */
package com.briribex.common.log

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LogDao {

    @Query("SELECT * FROM log")
    fun getAll(): List<Log>

    @Insert
    fun insert(log: Log)

    @Query("DELETE FROM log WHERE time < :timestamp")
    fun deleteBeforeTime(timestamp: Long)

    @Query("SELECT * FROM log WHERE time > :timestamp ORDER BY time DESC")
    fun getLogAfterTime(timestamp: Long): List<Log>

}
