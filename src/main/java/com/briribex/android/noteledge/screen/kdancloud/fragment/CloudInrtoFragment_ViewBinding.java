/*
 * Connects CloudInrtoFragment's bound fields and click methods to views inside a layout root. The
 * constructor finds each required view by id, assigns the three view fields, and installs
 * debouncing listeners that call signIn and register. unbind undoes this once by clearing the
 * fields and removing the listeners. The two clicked views are kept only so unbind can detach
 * their listeners.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

import me.relex.circleindicator.CircleIndicator;

public class CloudInrtoFragment_ViewBinding implements Unbinder {
  private CloudInrtoFragment target;

  private View view7f09021a;

  private View view7f090219;

  public CloudInrtoFragment_ViewBinding(final CloudInrtoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description if the id is missing or the view
    // has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.intro_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_view_pager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.intro_circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.intro_sign_in, "method 'signIn'");
    view7f09021a = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap runs
    // signIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_register, "method 'register'");
    view7f090219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    CloudInrtoFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.circleIndicator = null;

    view7f09021a.setOnClickListener(null);
    view7f09021a = null;
    view7f090219.setOnClickListener(null);
    view7f090219 = null;
  }
}
