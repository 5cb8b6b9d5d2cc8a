/*
 * Connects a FloatingToolBar.MenuViewHolder to its item layout. The constructor finds the required
 * Button with id menu_btn in the source view and stores it in the holder's menuButtont field, and
 * unbind clears that field again.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class FloatingToolBar$MenuViewHolder_ViewBinding implements Unbinder {
  private FloatingToolBar.MenuViewHolder target;

  public FloatingToolBar$MenuViewHolder_ViewBinding(FloatingToolBar.MenuViewHolder target,
      View source) {
    this.target = target;

    target.menuButtont = Utils.findRequiredViewAsType(source, R.id.menu_btn, "field 'menuButtont'", Button.class);
  }

  @Override
  public void unbind() {
    FloatingToolBar.MenuViewHolder target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuButtont = null;
  }
}
