/*
 * Wraps a MozbiiBleWrapper and passes its listener events on to one optional Callback. connect()
 * builds a new wrapper when isConnected() is false and registers this object as both its
 * OnMozbiiListener and its OnMozbiiClickedListener. The overrides e(), f() and a(int) then forward
 * to onConnected, onDisconnected and onLevelChanged. Any event that arrives while no callback is
 * set is dropped.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;

import ufro.com.mozbiisdkandroid2.MozbiiBleWrapper;
import ufro.com.mozbiisdkandroid2.OnMozbiiClickedListener;
import ufro.com.mozbiisdkandroid2.OnMozbiiListener;

public class MozbiiManager implements OnMozbiiClickedListener, OnMozbiiListener {
    private Context context;
    private MozbiiBleWrapper bleWrapper;
    private Callback callback;

    public interface Callback {
        void onConnected();
        void onLevelChanged(int level);
        void onDisconnected();
    }

    public MozbiiManager(Context context) {
        this.context = context;
    }

    public void connect() {
        // Whenever isConnected() is false, a new wrapper replaces any earlier one instead of
        // reusing it.
        if (!isConnected()) {
            bleWrapper = new MozbiiBleWrapper(context);
            bleWrapper.a((OnMozbiiListener) this);
            bleWrapper.a((OnMozbiiClickedListener) this);
            bleWrapper.a();
        }
    }

    public void disconnect() {
        if (bleWrapper != null) {
            bleWrapper.b();
        }
    }

    public void reconnect() {
        if ((bleWrapper != null) && isConnected()) {
            bleWrapper.c();
        }
    }

    public boolean isConnected() {
        // Returns false before the first connect(), because bleWrapper starts out null.
        return (bleWrapper != null) && bleWrapper.d();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    @Override
    public void e() {
        if (callback != null) {
            callback.onConnected();
        }
    }

    @Override
    public void f() {
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void a(int i) {
        if (callback != null) {
            callback.onLevelChanged(i);
        }
    }
}
