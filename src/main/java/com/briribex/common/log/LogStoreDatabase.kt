/*
 * Room database at schema version 1, holding the Log table and giving out its DAO.
 */
package com.briribex.common.log

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Log::class], version = 1, exportSchema = false)
abstract class LogStoreDatabase: RoomDatabase() {

    abstract fun logDao(): LogDao

}
