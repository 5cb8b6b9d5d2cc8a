/*
 * Binds `SettingActivity`'s toolbar and its two version text views, and sets debounced click
 * listeners on the subscription, share, rate-us and website rows that call the matching activity
 * methods. Each clickable row is kept in a field so `unbind` can detach its listener. `unbind`
 * also nulls the activity's bound fields, and works only once.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This and the other three row fields exist only so that `unbind` can remove the listeners.
   */
  private View manageSubscriptionView;

  private View shareWithFriendView;

  private View rateUsView;

  private View briribexUrlView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if the ID is missing from the layout or the view has a
    // different type. A layout change therefore fails at bind time, not later at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'toolbar'", Toolbar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'version'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.setting_version_code, "field 'versionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_manage_subscription, "method 'manageSubscription'");
    manageSubscriptionView = view;
    // Debouncing keeps a double tap from, for example, opening the subscription page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageSubscription();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_share_people, "method 'shareWithFriend'");
    shareWithFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWithFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rate_us, "method 'rateUs'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_briribex_url, "method 'linkToKdanWeb'");
    briribexUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkToKdanWeb();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated `unbind` throws instead of clearing state a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.version = null;
    target.versionCode = null;

    // Detaching the listeners removes their captured reference to the activity before the row
    // references are dropped.
    manageSubscriptionView.setOnClickListener(null);
    manageSubscriptionView = null;
    shareWithFriendView.setOnClickListener(null);
    shareWithFriendView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    briribexUrlView.setOnClickListener(null);
    briribexUrlView = null;
  }
}
