/*
 * Looks up the four views of a pack picker cell under a holder's item view: the more and icon
 * image views, the store image view and the store name text. It assigns them to the holder's
 * fields and fails if any id is missing or has the wrong type. unbind nulls all four fields and
 * drops the holder reference. A second call throws IllegalStateException because the target is
 * already cleared.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class ThumbnailRecyclerAdapter$CateViewHolder_ViewBinding implements Unbinder {
  private ThumbnailRecyclerAdapter.CateViewHolder target;

  public ThumbnailRecyclerAdapter$CateViewHolder_ViewBinding(
      ThumbnailRecyclerAdapter.CateViewHolder target, View source) {
    this.target = target;

    target.vMore = Utils.findRequiredViewAsType(source, R.id.sticker_more, "field 'vMore'", ImageView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.sticker_icon, "field 'vIcon'", ImageView.class);
    target.vStore = Utils.findRequiredViewAsType(source, R.id.store_icon, "field 'vStore'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.creative_store, "field 'vName'", TextView.class);
  }

  @Override
  public void unbind() {
    ThumbnailRecyclerAdapter.CateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMore = null;
    target.vIcon = null;
    target.vStore = null;
    target.vName = null;
  }
}
