/*
 * Room entity for one stored log row; id is generated on insert when left at 0, and time is the
 * value the DAO's cutoff queries compare against.
 */
package com.briribex.common.log

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Log (
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        @ColumnInfo(name = "level")
        val level: String,
        @ColumnInfo(name = "tag")
        val tag: String,
        @ColumnInfo(name = "msg")
        val msg: String,
        @ColumnInfo(name = "time")
        val time: Long)
