/*
 * Binds the three free-trial buttons of OnBoardFreeTrialFragment from a root view and wires each
 * one to its click method through a debouncing listener. unbind clears the fields and removes the
 * listeners.
 */
package com.briribex.android.noteledge.screen.onboard.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class OnBoardFreeTrialFragment_ViewBinding implements Unbinder {
  private OnBoardFreeTrialFragment target;

  /**
   * Together with the fields on each side of it, these hold the month, quarter and year buttons,
   * in that order, so unbind can remove their listeners.
   */
  private View view7f0902c3;

  private View view7f0902c5;

  private View view7f0902c7;

  public OnBoardFreeTrialFragment_ViewBinding(final OnBoardFreeTrialFragment target, View source) {
    this.target = target;

    View view;
    // Each button is looked up once and cast to Button for its field before it gets its listener;
    // a missing view makes Utils throw with the quoted description.
    view = Utils.findRequiredView(source, R.id.on_board_free_trial_month, "field 'freeTrialMonth' and method 'freeTrialMonth'");
    target.freeTrialMonth = Utils.castView(view, R.id.on_board_free_trial_month, "field 'freeTrialMonth'", Button.class);
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.freeTrialMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_board_free_trial_quarter, "field 'freeTrialQuarter' and method 'setFreeTrialQuarter'");
    target.freeTrialQuarter = Utils.castView(view, R.id.on_board_free_trial_quarter, "field 'freeTrialQuarter'", Button.class);
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The quarter button calls setFreeTrialQuarter, the only one of the three whose method
        // name differs from its field name.
        target.setFreeTrialQuarter();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_board_free_trial_year, "field 'freeTrialYear' and method 'freeTrialYear'");
    target.freeTrialYear = Utils.castView(view, R.id.on_board_free_trial_year, "field 'freeTrialYear'", Button.class);
    view7f0902c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.freeTrialYear();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardFreeTrialFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeTrialMonth = null;
    target.freeTrialQuarter = null;
    target.freeTrialYear = null;

    // The stored views are still set here, so each listener can be removed even though the
    // fragment's fields were just cleared.
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
  }
}
