/*
 * Connects StickerMenuControler to its root view. The title, both grids and the panel are required
 * views, and a missing id or wrong type fails binding. sticker_panel also gets a touch listener
 * that returns onTouchEvent's result, and the close button and the mask each call onClose through
 * a debouncing click listener. Each view with a listener is kept so unbind can detach it. unbind
 * nulls the bound fields and throws if it is called twice.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class StickerMenuControler_ViewBinding implements Unbinder {
  private StickerMenuControler target;

  private View vPanelView;
  private View closeView;
  private View stickerMenuMaskView;

  public StickerMenuControler_ViewBinding(StickerMenuControler target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryView'", RecyclerView.class);
    target.itemsView = Utils.findRequiredViewAsType(source, R.id.items, "field 'itemsView'", RecyclerView.class);
    // One lookup serves both the vPanel field and its touch handler; castView then checks that the
    // view is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.sticker_panel, "field 'vPanel' and method 'onTouchEvent'");
    target.vPanel = Utils.castView(view, R.id.sticker_panel, "field 'vPanel'", ViewGroup.class);
    vPanelView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The controller's true result consumes the event, so the panel takes every touch.
        return target.onTouchEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // The mask and the close button share onClose, but each has its own listener and stored view.
    view = Utils.findRequiredView(source, R.id.sticker_menu_mask, "method 'onClose'");
    stickerMenuMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    StickerMenuControler target = this.target;
    // Clearing target first means a repeat call throws before it detaches any listener a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.categoryView = null;
    target.itemsView = null;
    target.vPanel = null;

    // The touch and click listeners are removed so the views stop calling into a released
    // controller.
    vPanelView.setOnTouchListener(null);
    vPanelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    stickerMenuMaskView.setOnClickListener(null);
    stickerMenuMaskView = null;
  }
}
