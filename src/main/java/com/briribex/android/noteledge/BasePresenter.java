/*
 * Common presenter supertype; the presenters of HomeContract and MainContract both extend it.
 */
package com.briribex.android.noteledge;

/**
 * A presenter is attached to its view or service when that starts and dispatched when it ends;
 * it holds the component only in between.
 */
public interface BasePresenter {
    void attach(BaseComponent component);

    void dispatch();
}
