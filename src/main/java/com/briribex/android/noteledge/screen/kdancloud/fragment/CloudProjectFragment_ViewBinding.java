/*
 * Connects a CloudProjectFragment to its layout. The constructor looks up each required view under
 * source, assigns it to the fragment's fields, and wires two click targets to the fragment's
 * verifyEmail and freeTrial methods. unbind is to be called once, when the views are released; it
 * nulls the fragment's view fields and detaches both click listeners.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CloudProjectFragment_ViewBinding implements Unbinder {
  private CloudProjectFragment target;

  /**
   * The two clicked views are kept here so that unbind can remove their listeners later; the
   * free-trial view has no fragment field of its own.
   */
  private View emailVerifyClickView;

  private View freeTrialView;

  /**
   * A view id missing from source makes the lookup throw at once, so the layout must contain every
   * id used here.
   */
  public CloudProjectFragment_ViewBinding(final CloudProjectFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.cloud_project_toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.cloud_project_loading, "field 'loadingView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cloud_grid_progressbar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cloud_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_project_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noProjectView = Utils.findRequiredViewAsType(source, R.id.cloud_no_project, "field 'noProjectView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cloud_email_verify, "field 'emailVerify' and method 'verifyEmail'");
    target.emailVerify = Utils.castView(view, R.id.cloud_email_verify, "field 'emailVerify'", LinearLayout.class);
    emailVerifyClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick repeat
    // does not call verifyEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_grid_btn_free_trial, "method 'freeTrial'");
    freeTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.freeTrial();
      }
    });
  }

  @Override
  public void unbind() {
    CloudProjectFragment target = this.target;
    // target doubles as the bound flag: a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.noProjectView = null;
    target.emailVerify = null;

    emailVerifyClickView.setOnClickListener(null);
    emailVerifyClickView = null;
    freeTrialView.setOnClickListener(null);
    freeTrialView = null;
  }
}
