/*
 * Connects AccountHelpDailogFragment to its inflated layout: the constructor looks up the edit
 * field and both buttons in the given root view, sets the field on the fragment and routes each
 * button's click to the fragment's confirm or cancel method. The button views are kept in fields
 * so unbind can detach their listeners and drop every reference to the fragment and its views.
 */
package com.briribex.android.noteledge.screen.kdancloud.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class AccountHelpDailogFragment_ViewBinding implements Unbinder {
  private AccountHelpDailogFragment target;

  private View view7f090038;

  private View view7f090037;

  public AccountHelpDailogFragment_ViewBinding(final AccountHelpDailogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or it is not an EditText, naming the field in
    // the message.
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.account_help_edit_account, "field 'editAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_help_confirm, "method 'confirm'");
    view7f090038 = view;
    // The debouncing listener drops clicks that come right after one already being handled, so a
    // quick double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_help_cancel, "method 'cancel'");
    view7f090037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    AccountHelpDailogFragment target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAccount = null;

    view7f090038.setOnClickListener(null);
    view7f090038 = null;
    view7f090037.setOnClickListener(null);
    view7f090037 = null;
  }
}
