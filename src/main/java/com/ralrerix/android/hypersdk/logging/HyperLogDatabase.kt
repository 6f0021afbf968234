/*
 * Room database for the log table, built by a synchronized factory that creates one instance named
 * HyperLog, caches it and hands it back on later calls. With destructive migration fallback, a
 * schema change without a migration drops the stored logs.
 */
package com.ralrerix.android.hypersdk.logging

import android.content.Context

import java.util.HashMap

import androidx.room.Room
import androidx.room.RoomDatabase

import app.storage.hyperlog.HyperLogDao

abstract class HyperLogDatabase : RoomDatabase() {
  abstract fun logDao(): HyperLogDao

  companion object HyperLogDatabaseCompanion {
    private val instances: MutableMap<String, HyperLogDatabase> = HashMap(1)

    @Synchronized
    fun getInstance(context: Context): HyperLogDatabase {
      val singleton = instances.get("HyperLog")

      return singleton
        ?: Room.databaseBuilder(
          context,
          HyperLogDatabase::class.java,
          "HyperLog"
        )
          .fallbackToDestructiveMigration()
          .build()
          .also { instances.put("HyperLog", it) }
    }
  }
}
