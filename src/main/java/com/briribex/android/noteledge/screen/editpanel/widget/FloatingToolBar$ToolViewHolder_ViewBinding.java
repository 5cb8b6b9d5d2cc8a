/*
 * Connects a FloatingToolBar.ToolViewHolder to its item layout. The constructor finds the required
 * Button with id tool_btn in the source view and stores it in the holder's toolButton field, and
 * unbind clears that field again.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class FloatingToolBar$ToolViewHolder_ViewBinding implements Unbinder {
  private FloatingToolBar.ToolViewHolder target;

  public FloatingToolBar$ToolViewHolder_ViewBinding(FloatingToolBar.ToolViewHolder target,
      View source) {
    this.target = target;

    target.toolButton = Utils.findRequiredViewAsType(source, R.id.tool_btn, "field 'toolButton'", Button.class);
  }

  @Override
  public void unbind() {
    FloatingToolBar.ToolViewHolder target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolButton = null;
  }
}
