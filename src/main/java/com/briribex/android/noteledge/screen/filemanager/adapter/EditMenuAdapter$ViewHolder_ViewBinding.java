/*
 * Wires an EditMenuAdapter row holder to its layout. The constructor finds the icon and text views
 * in the row and stores them on the holder, and unbind drops both references and the stored
 * target.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class EditMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditMenuAdapter.ViewHolder target;

  public EditMenuAdapter$ViewHolder_ViewBinding(EditMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.edit_menu_item_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.edit_menu_item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    EditMenuAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
