/*
 * Connects ResetPwdDialog to its inflated layout: the constructor looks up the email field and the
 * send and cancel buttons in the given root view, sets the field on the dialog and routes each
 * button's click to sendEmail or cancelResetPwd. The button views are kept so unbind can remove
 * their listeners and clear every reference.
 */
package com.briribex.android.noteledge.screen.kdancloud.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class ResetPwdDialog_ViewBinding implements Unbinder {
  private ResetPwdDialog target;

  private View view7f090337;

  private View view7f090333;

  public ResetPwdDialog_ViewBinding(final ResetPwdDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not an EditText.
    target.resendEmail = Utils.findRequiredViewAsType(source, R.id.resetPwdEmail, "field 'resendEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resetPwdSend, "method 'sendEmail'");
    view7f090337 = view;
    // Debouncing keeps a quick double tap from calling sendEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetPwdCancel, "method 'cancelResetPwd'");
    view7f090333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelResetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdDialog target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resendEmail = null;

    view7f090337.setOnClickListener(null);
    view7f090337 = null;
    view7f090333.setOnClickListener(null);
    view7f090333 = null;
  }
}
