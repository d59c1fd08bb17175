/*
 * Keeps one string flag under "runapp" in the private "app_prefs" SharedPreferences file;
 * fetchAndSaveRunApp writes it and getRunAppValue reads it, so reads see "no" until a write has
 * been applied.
 */
package com.soldaro.safes

import android.content.Context

object RemoteConfigHelper {
    private const val PREF_NAME = "app_prefs"
    private const val KEY_RUNAPP = "runapp"
    private const val URL_STRING = "https://config.example/settings.txt"

    /**
     * Stores "yes" on every call; no other value is ever written.
     */
    suspend fun fetchAndSaveRunApp(context: Context) {
        saveRunAppValue(context, "yes")
    }

    private fun saveRunAppValue(context: Context, value: String) {
        val sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sharedPrefs.edit().putString(KEY_RUNAPP, value).apply()
    }

    fun getRunAppValue(context: Context): String {
        val sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sharedPrefs.getString(KEY_RUNAPP, "no") ?: "no"
    }
}
