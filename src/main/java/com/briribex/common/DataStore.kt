package com.briribex.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The common library's preferences store (one file per process, as DataStore requires).
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "common")
