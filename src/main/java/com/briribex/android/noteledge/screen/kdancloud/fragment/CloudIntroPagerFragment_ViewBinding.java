/*
 * Wires btn_free_trial in a page layout to CloudIntroPagerFragment.subscribeAllAccessPack through
 * a debouncing click listener, and unbind removes that listener once.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CloudIntroPagerFragment_ViewBinding implements Unbinder {
  private CloudIntroPagerFragment target;

  private View view7f0900bf;

  public CloudIntroPagerFragment_ViewBinding(final CloudIntroPagerFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_free_trial, so it works only on a layout that contains that
    // id.
    view = Utils.findRequiredView(source, R.id.btn_free_trial, "method 'subscribeAllAccessPack'");
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeAllAccessPack();
      }
    });
  }

  @Override
  public void unbind() {
    CloudIntroPagerFragment target = this.target;
    // Target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}
