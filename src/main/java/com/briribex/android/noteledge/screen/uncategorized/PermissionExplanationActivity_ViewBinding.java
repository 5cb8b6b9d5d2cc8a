/*
 * Wires `PermissionExplanationActivity`'s settings and exit views to its `onGrant` and `onExit`
 * methods through debouncing click listeners. The views are kept so that `unbind` can detach the
 * listeners and drop the references. Binding fails if either view is missing from the layout.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PermissionExplanationActivity_ViewBinding implements Unbinder {
  private PermissionExplanationActivity target;

  /**
   * Held only so that `unbind` can remove the listener set on this view.
   */
  private View settingsView;

  private View exitView;

  public PermissionExplanationActivity_ViewBinding(PermissionExplanationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionExplanationActivity_ViewBinding(final PermissionExplanationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings, "method 'onGrant'");
    settingsView = view;
    // The debouncing listener keeps rapid repeated taps from calling `onGrant` more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrant();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first call succeeds. Later calls throw, because `target` is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their captured reference to the activity.
    settingsView.setOnClickListener(null);
    settingsView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
