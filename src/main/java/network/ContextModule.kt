/*
 * Supplies the Application, the same object again typed as Context, and an
 * EncryptedSharedPreferences file named "session". Its keys are encrypted with AES256-SIV and its
 * values with AES256-GCM, under a master key that MasterKeys keeps in the Android keystore.
 */
package network

import android.app.Application
import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Gives the graph the application, its context and the encrypted preferences that hold the
 * session cache.
 */
class ContextModule(private val application: Application) {
    fun provideApplication(): Application = application

    fun provideContext(): Context = application

    /**
     * MasterKeys.getOrCreate returns the existing key or creates it on first use, so every call
     * opens the same file with the same key; each call still builds a new preferences object.
     */
    fun provideEncryptedPrefs(context: Context): EncryptedSharedPreferences =
        EncryptedSharedPreferences.create(
            "session",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
}
