/*
 * Binds a SpaceSubscribeActivity to its layout through ButterKnife. It stores the toolbar, both
 * price labels and both subscribe buttons on the activity, and it sends each button's clicks to
 * the matching purchase method. The two button views are also kept privately, so unbind can detach
 * their click listeners after the activity's fields are cleared. unbind works once and throws on a
 * second call.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class SpaceSubscribeActivity_ViewBinding implements Unbinder {
  private SpaceSubscribeActivity target;

  private View monthSubscribeView;

  private View yearSubscribeView;

  public SpaceSubscribeActivity_ViewBinding(final SpaceSubscribeActivity target) {
    // Binds against the decor view, so it must run after the activity's setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SpaceSubscribeActivity_ViewBinding(final SpaceSubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.space_sub_toolbar, "field 'toolbar'", Toolbar.class);
    target.monthPriceText = Utils.findRequiredViewAsType(source, R.id.space_sub_month_price, "field 'monthPriceText'", TextView.class);
    target.yearPriceText = Utils.findRequiredViewAsType(source, R.id.space_sub_year_price, "field 'yearPriceText'", TextView.class);
    // The description names both the field and the click method, so a missing button gives an
    // error listing both bindings.
    view = Utils.findRequiredView(source, R.id.space_sub_month_btn, "field 'monthSubscribe' and method 'clickSpaceMonthSubscribe'");
    target.monthSubscribe = Utils.castView(view, R.id.space_sub_month_btn, "field 'monthSubscribe'", Button.class);
    monthSubscribeView = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled, so
    // a double tap does not start two purchase flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpaceMonthSubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.space_sub_year_btn, "field 'yearSubscribe' and method 'clickSpaceYearSubscribe'");
    target.yearSubscribe = Utils.castView(view, R.id.space_sub_year_btn, "field 'yearSubscribe'", Button.class);
    yearSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpaceYearSubscribe();
      }
    });
  }

  @Override
  public void unbind() {
    SpaceSubscribeActivity target = this.target;
    // target is the marker for a live binding, and a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.monthPriceText = null;
    target.yearPriceText = null;
    target.monthSubscribe = null;
    target.yearSubscribe = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity.
    monthSubscribeView.setOnClickListener(null);
    monthSubscribeView = null;
    yearSubscribeView.setOnClickListener(null);
    yearSubscribeView = null;
  }
}
