/*
 * Sends each message to Timber and also stores it as a HyperLogEntity row through
 * LinkUrlResolver.getDatabase(). The untagged level methods take a tag from the call stack and
 * forward to their WithTag method, which logs to Timber and then calls log. log writes on a new IO
 * coroutine, so callers never wait for the database. The init block registers the HyperLogDatabase
 * instance with LinkUrlResolver, which every database call here uses.
 */
package com.ralrerix.android.hypersdk.logging

import android.app.Application

import app.storage.hyperlog.HyperLogEntity
import storage.LinkUrlResolver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import timber.log.Timber

class HyperLog(application: Application) {

  companion object {

    /**
     * class name of the stack frame three levels up, used as the default tag
     */
    fun getCallerTag(): String {
      // The index assumes a fixed call depth, so adding or removing a wrapper between a level
      // method and this call changes which class is reported.
      return Exception().stackTrace[3].className
    }

    @JvmStatic
    fun info(message: String) {
      infoWithTag(getCallerTag(), message)
    }

    fun infoWithTag(tag: String, message: String) {
      Timber.tag(tag).i(message)
      log(tag, "INFO", message)
    }

    @JvmStatic
    fun debug(message: String) {
      debugWithTag(getCallerTag(), message)
    }

    fun debugWithTag(tag: String, message: String) {
      Timber.tag(tag).d(message)
      log(tag, "DEBUG", message)
    }

    @JvmStatic
    fun warning(message: String) {
      warningWithTag(getCallerTag(), message)
    }

    fun warningWithTag(tag: String, message: String) {
      Timber.tag(tag).w(message)
      log(tag, "WARNING", message)
    }

    @JvmStatic
    fun error(message: String) {
      errorWithTag(getCallerTag(), message)
    }

    @JvmStatic
    fun errorWithTag(tag: String, message: String) {
      Timber.tag(tag).e(message)
      log(tag, "ERROR", message)
    }

    @JvmStatic
    fun performance(message: String) {
      performanceWithTag(getCallerTag(), message)
    }

    fun performanceWithTag(tag: String, message: String) {
      // Printed at Timber's debug level but stored with the PERFORMANCE type.
      Timber.tag(tag).d(message)
      log(tag, "PERFORMANCE", message)
    }

    suspend fun getAllLogs(): List<HyperLogEntity> {
      // Suspends until the query on the separate IO scope returns.
      return CoroutineScope(Dispatchers.IO).async {
        LinkUrlResolver.getDatabase().logDao().getAll()
      }.await()
    }

    fun clearAllLogs() {
      // Returns before the deletion runs, so an immediate getAllLogs may still see old rows.
      CoroutineScope(Dispatchers.IO)
        .launch {
          LinkUrlResolver.getDatabase().logDao().deleteAll()
        }
    }

    fun log(tag: String, messageType: String, message: String) {
      // Captured before the launch so the row records the caller's time and thread, not the IO
      // worker's.
      val timeStamp = System.currentTimeMillis()
      val threadName = Thread.currentThread().toString()

      CoroutineScope(Dispatchers.IO)
        .launch {
          val newLogEntry =
            HyperLogEntity(
              0,
              timeStamp,
              tag,
              threadName,
              messageType,
              message
            )

          LinkUrlResolver.getDatabase().logDao().insert(newLogEntry)

          // Checked after each insert, so one deleteOldest call runs per new entry once the count
          // exceeds 20000.
          if (LinkUrlResolver.getDatabase().logDao().count() > 20000) {
            LinkUrlResolver.getDatabase().logDao().deleteOldest()
          }

        }

    }

  }

  init {
    LinkUrlResolver.setDatabase(
      HyperLogDatabase.getInstance(application.applicationContext)
    )
  }
}
