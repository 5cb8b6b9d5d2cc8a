/*
 * Connects a SignInActivity to its sign-in layout through ButterKnife's Unbinder contract. The
 * constructor looks up each view by id, stores the typed views in the activity's fields and
 * installs listeners that pass keyboard actions and taps to the activity's handler methods. The
 * one-argument constructor binds against the window's decor view, so it has to run after the
 * activity has set its content view, or the lookups fail. Views that carry listeners are also kept
 * privately so unbind can detach the exact listeners it installed. unbind clears everything once
 * and throws if called again.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private SignInActivity target;

  /**
   * Views that get listeners are held here, apart from the activity's fields, so unbind can still
   * reach them after those fields are nulled.
   */
  private View etPwdView;

  private View tvHelpView;

  private View btOkView;

  private View btFbOkView;

  private View btSkipView;

  private View ivFbExplainView;

  private View newAccountView;

  public SignInActivity_ViewBinding(final SignInActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field if the id is
    // missing or the view has another type.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_signIn_address, "field 'etEmail'", EditText.class);
    View view;
    // The description names both the field and the handler method, so a missing view produces an
    // error message that lists every binding depending on it.
    view = Utils.findRequiredView(source, R.id.et_signIn_pwd, "field 'etPwd' and method 'editorDoneMemberSignIn'");
    // castView reuses the view already found and only checks its type, so the tree is not searched
    // a second time.
    target.etPwd = Utils.castView(view, R.id.et_signIn_pwd, "field 'etPwd'", EditText.class);
    etPwdView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id reaches the activity, and the activity's return value decides whether
        // the editor action counts as consumed.
        return target.editorDoneMemberSignIn(p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_signIn_help, "field 'tvHelp' and method 'clickResetPassword'");
    target.tvHelp = Utils.castView(view, R.id.tv_signIn_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the first one
    // has been handled, so a double tap does not open the help flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_signIn_ok, "field 'btOk' and method 'clickMemberSignIn'");
    target.btOk = Utils.castView(view, R.id.bt_signIn_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // Same debouncing applies to the sign-in button, which keeps a double tap from sending two
    // sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemberSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_signIn_fbok, "field 'btFbOk' and method 'clickFacebookSignIn'");
    target.btFbOk = Utils.castView(view, R.id.bt_signIn_fbok, "field 'btFbOk'", Button.class);
    btFbOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFacebookSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_signIn_start, "field 'btSkip' and method 'closeSignInPage'");
    target.btSkip = Utils.castView(view, R.id.bt_signIn_start, "field 'btSkip'", ImageButton.class);
    btSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSignInPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_signIn_fbExplain, "field 'ivFbExplain' and method 'showFacebookSignInExplainMsg'");
    target.ivFbExplain = Utils.castView(view, R.id.iv_signIn_fbExplain, "field 'ivFbExplain'", ImageView.class);
    ivFbExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFacebookSignInExplainMsg();
      }
    });
    // new_account is bound only for its click and has no field on the activity, so unbind has no
    // activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.new_account, "method 'switchRegisterActivity'");
    newAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRegisterActivity();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind fails here instead of calling methods on listener views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any other cleanup, so the guard above trips on every later call.
    this.target = null;

    // Nulling the activity's fields stops the activity from holding on to views after unbinding.
    target.etEmail = null;
    target.etPwd = null;
    target.tvHelp = null;
    target.btOk = null;
    target.btFbOk = null;
    target.btSkip = null;
    target.ivFbExplain = null;

    ((TextView) etPwdView).setOnEditorActionListener(null);
    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the activity and would keep it reachable from the views.
    etPwdView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    btOkView.setOnClickListener(null);
    btOkView = null;
    btFbOkView.setOnClickListener(null);
    btFbOkView = null;
    btSkipView.setOnClickListener(null);
    btSkipView = null;
    ivFbExplainView.setOnClickListener(null);
    ivFbExplainView = null;
    newAccountView.setOnClickListener(null);
    newAccountView = null;
  }
}
