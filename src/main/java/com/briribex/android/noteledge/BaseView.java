package com.briribex.android.noteledge;

/**
 * A screen driven by a presenter of type P.
 */
public interface BaseView<P extends BasePresenter> extends BaseComponent {
}
