/*
 * Connects a CoverExpandAdapter row holder to its layout. The constructor looks up the cover image
 * view in the row and assigns it to the holder, and unbind clears that reference.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CoverExpandAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CoverExpandAdapter.ItemViewHolder target;

  public CoverExpandAdapter$ItemViewHolder_ViewBinding(CoverExpandAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover_collection_content, "field 'cover'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoverExpandAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws, because the first one already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
  }
}
