/*
 * Binds the sticker store screen's views into fields of a StickerStoreActivity and forwards list
 * row clicks to it. unbind reverses both steps. The constructor looks up each view by id under a
 * source root and fails if a view is missing or has the wrong type. It also keeps the list view so
 * that unbind can detach its listener. unbind may run only once per binding, because a second call
 * finds the target cleared and throws.
 */
package com.briribex.android.noteledge.screen.stickerstore.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class StickerStoreActivity_ViewBinding implements Unbinder {
  private StickerStoreActivity target;

  /**
   * Holds the list view that got the click listener, so unbind can still remove it after the
   * activity's own field is cleared.
   */
  private View view7f0901e2;

  public StickerStoreActivity_ViewBinding(StickerStoreActivity target) {
    // With no explicit root, every lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
    this.target = target;

    View view;
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.creative_list, "field 'vListView' and method 'onItemClick'");
    target.vListView = Utils.castView(view, R.id.creative_list, "field 'vListView'", ListView.class);
    view7f0901e2 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Drops the parent and row id, so the activity receives only the tapped row view and its
        // position.
        target.onItemClick(itemView, position);
      }
    });
    target.vAnchor = Utils.findRequiredView(source, R.id.anchor, "field 'vAnchor'");
    target.vCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'vCoordinator'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    StickerStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.vListView = null;
    target.vAnchor = null;
    target.vCoordinator = null;

    ((AdapterView<?>) view7f0901e2).setOnItemClickListener(null);
    view7f0901e2 = null;
  }
}
