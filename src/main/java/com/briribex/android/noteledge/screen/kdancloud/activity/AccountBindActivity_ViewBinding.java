/*
 * Connects AccountBindActivity's annotated fields and click methods to the views in its layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it into the
 * activity's field, and gives each of the three buttons a debouncing click listener that calls the
 * matching activity method. unbind then nulls those fields and removes the listeners, and may run
 * only once.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  /**
   * Button views kept so unbind can still remove their click listeners after the activity fields
   * are cleared.
   */
  private View backClickView;
  private View createClickView;
  private View connectClickView;

  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.bt_accountBind_back, "field 'btBack' and method 'closeAccountBindPage'");
    target.btBack = Utils.castView(view, R.id.bt_accountBind_back, "field 'btBack'", Button.class);
    backClickView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAccountBindPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_accountBind_create, "field 'btCreate' and method 'clickRegisterAccountForBind'");
    target.btCreate = Utils.castView(view, R.id.bt_accountBind_create, "field 'btCreate'", Button.class);
    createClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterAccountForBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_accountBind_connect, "field 'btConnect' and method 'clickSignInMemberForBind'");
    target.btConnect = Utils.castView(view, R.id.bt_accountBind_connect, "field 'btConnect'", Button.class);
    connectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignInMemberForBind();
      }
    });
    // The text fields get no listeners, so only the three buttons need tracking for unbind.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_accountBind_email, "field 'etEmail'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_accountBind_pwd, "field 'etPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.btCreate = null;
    target.btConnect = null;
    target.etEmail = null;
    target.etPwd = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    createClickView.setOnClickListener(null);
    createClickView = null;
    connectClickView.setOnClickListener(null);
    connectClickView = null;
  }
}
