/*
 * Links a PagePreviewAdapter holder to its layout. The constructor finds the page background and
 * page image views and assigns them to the holder's fields, and unbind sets both to null after
 * clearing the target.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PagePreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PagePreviewAdapter.ViewHolder target;

  public PagePreviewAdapter$ViewHolder_ViewBinding(PagePreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.detail_page_image_background, "field 'backgroundImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.detail_page_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PagePreviewAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind because the stored target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.imageView = null;
  }
}
