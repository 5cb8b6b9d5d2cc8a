package com.briribex.android.noteledge;

/**
 * A service driven by a presenter of type P.
 */
public interface BaseService<P> extends BaseComponent {
}
