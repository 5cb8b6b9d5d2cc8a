/*
 * Sets PageSwitcherControler's two button fields when ButterKnife.bind(this, view) runs, and fails
 * if either id is missing or is not an ImageButton. unbind clears the fields and may run only
 * once.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PageSwitcherControler_ViewBinding implements Unbinder {
  private PageSwitcherControler target;

  public PageSwitcherControler_ViewBinding(PageSwitcherControler target, View source) {
    this.target = target;

    target.vNextPage = Utils.findRequiredViewAsType(source, R.id.switch_next_page, "field 'vNextPage'", ImageButton.class);
    target.vPreviousPage = Utils.findRequiredViewAsType(source, R.id.switch_previous_page, "field 'vPreviousPage'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PageSwitcherControler target = this.target;
    // A second unbind finds target null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vNextPage = null;
    target.vPreviousPage = null;
  }
}
