/*
 * Wires the checkbox, the two preview images and the page index text of a normal page holder from
 * its item view, and sets all four back to null on unbind. The lookups run once in the
 * constructor, and unbind may be called only once.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PageViewAdapter$NormalItemViewHolder_ViewBinding implements Unbinder {
  private PageViewAdapter.NormalItemViewHolder target;

  public PageViewAdapter$NormalItemViewHolder_ViewBinding(
      PageViewAdapter.NormalItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so the
    // page item layout must keep all four ids.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.new_page_view_chkbox, "field 'checkBox'", AppCompatCheckBox.class);
    target.pagePreview = Utils.findRequiredViewAsType(source, R.id.new_page_view_preview, "field 'pagePreview'", ImageView.class);
    target.pageBackground = Utils.findRequiredViewAsType(source, R.id.new_page_view_preview_background, "field 'pageBackground'", ImageView.class);
    target.pageIndex = Utils.findRequiredViewAsType(source, R.id.new_page_view_index, "field 'pageIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    PageViewAdapter.NormalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.checkBox = null;
    target.pagePreview = null;
    target.pageBackground = null;
    target.pageIndex = null;
  }
}
