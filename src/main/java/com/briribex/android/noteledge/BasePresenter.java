package com.briribex.android.noteledge;

/**
 * A presenter holds its component between attach and dispatch.
 */
public interface BasePresenter {
    void attach(BaseComponent component);

    void dispatch();
}
