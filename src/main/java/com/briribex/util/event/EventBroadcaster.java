/*
 * Screens see only LiveData and onEventConsumed; sending stays with the implementation, such as
 * EventManager.
 */
package com.briribex.util.event;

import androidx.lifecycle.LiveData;

/**
 * A source of one-off events for a screen: the screen observes the LiveData and reports each
 * event it has handled, so that it is not handled again.
 */
public interface EventBroadcaster<T> {

    LiveData<T> getEventLiveData();

    void onEventConsumed(T event);
}
