/*
 * Aliases create no new types, so objects typed with either name are interchangeable without
 * conversion.
 */
package com.briribex.android.noteledge.event

// The app's screens name the shared event classes under this package.
typealias EventBroadcaster<T> = com.briribex.util.event.EventBroadcaster<T>
typealias EventManager<T> = com.briribex.util.event.EventManager<T>
