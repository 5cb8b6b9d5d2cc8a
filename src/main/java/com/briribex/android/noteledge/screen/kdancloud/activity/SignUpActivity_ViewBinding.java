/*
 * Connects a SignUpActivity to its sign-up layout through ButterKnife's Unbinder contract. The
 * name, email and password fields are stored on the activity, and taps and keyboard actions go to
 * its handler methods. The password field carries two listeners: an editor-action listener for the
 * keyboard's action key, and a text watcher that reports each change to showPasswordHint. The five
 * clickable views are bound only for their clicks and get no field on the activity. unbind clears
 * the fields, removes each listener it installed and may run only once.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which makes a second unbind throw.
   */
  private SignUpActivity target;

  private View etPwdView;

  /**
   * The watcher instance is kept because removeTextChangedListener only removes the same object
   * that was added.
   */
  private TextWatcher etPwdTextWatcher;

  private View fbOkView;

  private View okView;

  private View haveAccountView;

  private View fbExplainView;

  private View startView;

  public SignUpActivity_ViewBinding(final SignUpActivity target) {
    // Binds against the decor view, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_signUp_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_signUp_address, "field 'etEmail'", EditText.class);
    // The description lists the field and both methods, so a missing password view yields an error
    // naming all three bindings.
    view = Utils.findRequiredView(source, R.id.et_signUp_pwd, "field 'etPwd', method 'editorDoneMemberSignUp', and method 'showPasswordHint'");
    target.etPwd = Utils.castView(view, R.id.et_signUp_pwd, "field 'etPwd'", EditText.class);
    etPwdView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's return value is passed back to the editor, and editorDoneMemberSignUp
        // returns false, so the action is never consumed.
        return target.editorDoneMemberSignUp(p1);
      }
    });
    etPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.showPasswordHint(p0);
      }

      // Before- and after-change callbacks are no-ops; only onTextChanged is forwarded.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPwdTextWatcher);

    // Buttons bound only by method get no activity field, so unbind clears just their listeners.
    view = Utils.findRequiredView(source, R.id.bt_signUp_fbok, "method 'clickFacebookSignUp'");
    fbOkView = view;
    // Debouncing drops a repeat click that arrives before the first one is handled, so the sign-up
    // request is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFacebookSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_signUp_ok, "method 'clickMemberSignUp'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemberSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signUp_hava_account, "method 'switchSignInActivity'");
    haveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSignInActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_signUp_fbExplain, "method 'showFacebookSignUpExplainMsg'");
    fbExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFacebookSignUpExplainMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_signUp_start, "method 'closeSignUpPage'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSignUpPage();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Repeated unbind fails fast here instead of dereferencing views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etEmail = null;
    target.etPwd = null;

    ((TextView) etPwdView).setOnEditorActionListener(null);
    ((TextView) etPwdView).removeTextChangedListener(etPwdTextWatcher);
    // The watcher reference is dropped only after it has been removed from the view; dropping it
    // first would make removal impossible.
    etPwdTextWatcher = null;
    etPwdView = null;
    // Click listeners are detached before the view references are cleared, because each listener
    // holds the activity.
    fbOkView.setOnClickListener(null);
    fbOkView = null;
    okView.setOnClickListener(null);
    okView = null;
    haveAccountView.setOnClickListener(null);
    haveAccountView = null;
    fbExplainView.setOnClickListener(null);
    fbExplainView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
