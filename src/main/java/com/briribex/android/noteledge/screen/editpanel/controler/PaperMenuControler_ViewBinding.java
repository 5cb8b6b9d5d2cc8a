/*
 * Connects PaperMenuControler to its panel. It looks up paper_items and attaches click listeners
 * to the mask and the three apply buttons, which call onClose, applyAllPage, applyCurrentPage and
 * setAsDefault. The clicked views are kept in fields so unbind can detach their listeners. unbind
 * also nulls the items field and the target, and a second call throws.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PaperMenuControler_ViewBinding implements Unbinder {
  private PaperMenuControler target;

  private View maskView;
  private View applyAllPageView;
  private View applyCurrentPageView;
  private View setAsDefaultView;

  public PaperMenuControler_ViewBinding(PaperMenuControler target, View source) {
    this.target = target;

    View view;
    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.paper_items, "field 'itemsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mask, "method 'onClose'");
    maskView = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap runs the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_allpage, "method 'applyAllPage'");
    applyAllPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyAllPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_currentpage, "method 'applyCurrentPage'");
    applyCurrentPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyCurrentPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_as_default, "method 'setAsDefault'");
    setAsDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAsDefault();
      }
    });
  }

  @Override
  public void unbind() {
    PaperMenuControler target = this.target;
    // Clearing target first means a repeat call fails here, before it touches any field already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsLayout = null;

    // Each stored view has its listener removed, so the panel no longer calls back into a released
    // controller.
    maskView.setOnClickListener(null);
    maskView = null;
    applyAllPageView.setOnClickListener(null);
    applyAllPageView = null;
    applyCurrentPageView.setOnClickListener(null);
    applyCurrentPageView = null;
    setAsDefaultView.setOnClickListener(null);
    setAsDefaultView = null;
  }
}
