/*
 * Binds OnBoardActivity's toolbar, pager and indicator: the constructor finds each view by id
 * under a root view and writes it into the activity's field, and Utils throws if a view is missing
 * or has the wrong type. unbind clears those fields and can succeed only once.
 */
package com.briribex.android.noteledge.screen.onboard;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardActivity_ViewBinding implements Unbinder {
  private OnBoardActivity target;

  public OnBoardActivity_ViewBinding(OnBoardActivity target) {
    // The activity's window decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardActivity_ViewBinding(OnBoardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.on_board_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.on_board_viewpager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.on_board_circleindicator, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    OnBoardActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.circleIndicator = null;
  }
}
