package com.briribex.android.noteledge;

/**
 * Anything a presenter can be attached to: a screen ({@link BaseView}) or a service
 * ({@link BaseService}).
 */
public interface BaseComponent {
}
