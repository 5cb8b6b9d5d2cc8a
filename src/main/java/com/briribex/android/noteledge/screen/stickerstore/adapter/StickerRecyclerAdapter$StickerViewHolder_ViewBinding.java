/*
 * Looks up the background and icon image views under a holder's item view and assigns them to the
 * holder's fields, failing if either id is missing or is not an ImageView. unbind nulls both
 * fields and drops the holder. A second call throws because the target is already cleared.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class StickerRecyclerAdapter$StickerViewHolder_ViewBinding implements Unbinder {
  private StickerRecyclerAdapter.StickerViewHolder target;

  public StickerRecyclerAdapter$StickerViewHolder_ViewBinding(StickerRecyclerAdapter.StickerViewHolder target,
      View source) {
    this.target = target;

    target.vStoreBg = Utils.findRequiredViewAsType(source, R.id.store_bg, "field 'vStoreBg'", ImageView.class);
    target.vStoreIcon = Utils.findRequiredViewAsType(source, R.id.store_icon, "field 'vStoreIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    StickerRecyclerAdapter.StickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStoreBg = null;
    target.vStoreIcon = null;
  }
}
