/*
 * Wires the add-page frame of an end item holder from its item view and clears it again on unbind.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PageViewAdapter$EndItemViewHolder_ViewBinding implements Unbinder {
  private PageViewAdapter.EndItemViewHolder target;

  public PageViewAdapter$EndItemViewHolder_ViewBinding(PageViewAdapter.EndItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or that view is not a
    // RelativeLayout, and the error names the field.
    target.addPageView = Utils.findRequiredViewAsType(source, R.id.add_page_frame, "field 'addPageView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PageViewAdapter.EndItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes a second unbind fail at the check above.
    this.target = null;

    target.addPageView = null;
  }
}
