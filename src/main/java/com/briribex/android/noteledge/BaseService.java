package com.briribex.android.noteledge;

/**
 * A background service driven by a presenter of type P.
 */
public interface BaseService<P extends BasePresenter> extends BaseComponent {
}
