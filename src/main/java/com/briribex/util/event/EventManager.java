/*
 * Keeps one pending event in a MutableLiveData: send stores it on the main thread, observers read
 * it there, and onEventConsumed clears it back to null.
 */
package com.briribex.util.event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the latest event until it is consumed. Events sent from any thread are delivered on the
 * main thread, one by one, so none is merged away.
 */
public class EventManager<T> implements EventBroadcaster<T> {
    private final MutableLiveData<T> eventLiveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void send(final T event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventLiveData.setValue(event);
        } else {
            // setValue runs inside the posted task rather than postValue, because postValue keeps
            // only the last value set before the main thread runs.
            mainHandler.post(() -> eventLiveData.setValue(event));
        }
    }

    @Override
    public LiveData<T> getEventLiveData() {
        return eventLiveData;
    }

    @Override
    public void onEventConsumed(T event) {
        // The comparison is by reference: if B was sent after A, consuming A leaves B pending, and
        // a null event clears nothing.
        if (event != null && event == eventLiveData.getValue()) {
            eventLiveData.setValue(null);
        }
    }
}
