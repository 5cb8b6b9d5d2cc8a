/*
 * Binds a LocalProjectGridFragment's view fields to views looked up by id inside a source view,
 * and wires one click to the fragment's create-note handler. The constructor does all of the
 * binding, and unbind reverses it once by nulling each field and detaching the listener. Each
 * lookup throws if its id is absent or the view has the wrong type, and the quoted field or method
 * name is used in that error message.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briribex.android.noteledge.R;

public class LocalProjectGridFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private LocalProjectGridFragment target;

  private View view7f09034e;

  public LocalProjectGridFragment_ViewBinding(final LocalProjectGridFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.main_fab, "field 'fab'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.grid_no_project_text_create_note, "method 'onClickCreateNote'");
    // Kept so unbind can still detach the click listener.
    view7f09034e = view;
    // The debouncing listener drops a click that arrives before its posted reset runs, so a double
    // tap does not call onClickCreateNote twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCreateNote();
      }
    });
    target.noProjectView = Utils.findRequiredViewAsType(source, R.id.grid_no_project, "field 'noProjectView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocalProjectGridFragment target = this.target;
    // A second unbind fails here instead of touching the cleared views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.fab = null;
    target.noProjectView = null;

    view7f09034e.setOnClickListener(null);
    view7f09034e = null;
  }
}
