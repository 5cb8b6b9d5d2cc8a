/*
 * Holds one process-wide AdmobAdManager behind a lazily created singleton, reached through
 * AdManagerHolder.instance.
 */
package com.briribex.android.noteledge.advertisement

import com.briribex.admanager.AdManager
import com.briribex.admanager.admob.AdmobAdManager

class AdManagerHolder {
    val adManager: AdManager = AdmobAdManager()

    companion object {
        val instance: AdManagerHolder by lazy { AdManagerHolder() }
    }
}
