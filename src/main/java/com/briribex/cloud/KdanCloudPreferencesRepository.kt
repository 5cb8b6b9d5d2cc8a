/*
 * Stores two values in a private SharedPreferences file: a set of e-mail addresses and the name of
 * an A/B group. The address set is read and written on the IO dispatcher, while the group is read
 * and, on first use, written on the caller's thread.
 */
package com.briribex.cloud

import android.content.Context
import com.briribex.cloud.screen.edm.data.EdmABTestingGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cloud library's own preferences: which e-mails have answered the EDM question, and the EDM
 * A/B group of this install.
 */
class KdanCloudPreferencesRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Copies the stored set into a new one, since a set returned by SharedPreferences must not be
     * modified, and gives an empty set when the key is absent.
     */
    suspend fun getEdmRecord(): Set<String> = withContext(Dispatchers.IO) {
        preferences.getStringSet(KEY_EDM_RECORD, null)?.toSet() ?: emptySet()
    }

    suspend fun addEdmRecord(email: String) = withContext(Dispatchers.IO) {
        // Writes a new set (the old one plus the address), and apply() saves it asynchronously;
        // adding an address that is already stored leaves the set unchanged.
        preferences.edit().putStringSet(KEY_EDM_RECORD, getEdmRecord() + email).apply()
    }

    /** The group is drawn once per install and kept. */
    fun getEdmGroup(): EdmABTestingGroup {
        val saved = preferences.getString(KEY_EDM_GROUP, null)
        // A saved name that is no longer among the constants falls through, and a new group is
        // drawn and stored over it.
        EdmABTestingGroup.values().firstOrNull { it.name == saved }?.let { return it }
        val group = EdmABTestingGroup.values().random()
        preferences.edit().putString(KEY_EDM_GROUP, group.name).apply()
        return group
    }

    companion object {
        private const val PREFERENCES_NAME = "kdan_cloud_preferences"
        private const val KEY_EDM_RECORD = "edm_record"
        private const val KEY_EDM_GROUP = "edm_group"
    }
}
