/*
 * Names the apps that share one cloud account, each with the Android package name it is identified
 * by.
 */
package com.briribex.cloud

/**
 * The maker's apps that share the Kdan Cloud account, by package name.
 */
enum class KdanApp(val packageName: String) {
    PDF_READER("com.briribex.android.pdfreader"),
    ANIMATION_DESK("com.briribex.android.animationdesk"),
    DOTTED_SIGN("com.briribex.android.dottedsign"),
    NOTE_LEDGE("com.briribex.android.noteledge"),
    WRITE_ON_VIDEO("com.briribex.android.writeonvideo"),
}
