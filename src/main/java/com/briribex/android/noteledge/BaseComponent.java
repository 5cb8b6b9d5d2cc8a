package com.briribex.android.noteledge;

/**
 * Whatever a presenter is attached to: a screen (BaseView) or a service (BaseService).
 */
public interface BaseComponent {
}
