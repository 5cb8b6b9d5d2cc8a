/*
 * Holds direct references to the login screen's views. inflate reads the layout and hands its root
 * to bind. bind looks up every required child by id and builds the binding, or throws naming the
 * first id it could not find. Callers use getRoot as the content view and the public final fields
 * instead of findViewById. Field names are the view ids in camel case, for example
 * btn_login_createNewAccount becomes btnLoginCreateNewAccount.
 */
package com.briribex.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.briribex.cloud.R;

/**
 * A view binding for the {@code activity_kdancloud_login} layout.
 */
public final class ActivityKdancloudLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so the layout's top view
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLoginBack;

  @NonNull
  public final Button btnLoginCreateNewAccount;

  @NonNull
  public final Button btnLoginFacebook;

  @NonNull
  public final Button btnLoginGoogle;

  @NonNull
  public final Button btnLoginMoreOptions;

  @NonNull
  public final Button btnLoginPasswordHelp;

  @NonNull
  public final Button btnLoginSignin;

  @NonNull
  public final CheckBox cbLoginRememberMe;

  @NonNull
  public final TextInputEditText etLoginEmail;

  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final TextView tvLoginTerms;

  @NonNull
  public final TextInputLayout viewGroupLoginEmail;

  @NonNull
  public final TextInputLayout viewGroupLoginPassword;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private ActivityKdancloudLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnLoginBack,
      @NonNull Button btnLoginCreateNewAccount,
      @NonNull Button btnLoginFacebook,
      @NonNull Button btnLoginGoogle,
      @NonNull Button btnLoginMoreOptions,
      @NonNull Button btnLoginPasswordHelp,
      @NonNull Button btnLoginSignin,
      @NonNull CheckBox cbLoginRememberMe,
      @NonNull TextInputEditText etLoginEmail,
      @NonNull TextInputEditText etLoginPassword,
      @NonNull TextView tvLoginTerms,
      @NonNull TextInputLayout viewGroupLoginEmail,
      @NonNull TextInputLayout viewGroupLoginPassword) {
    this.rootView = rootView;
    this.btnLoginBack = btnLoginBack;
    this.btnLoginCreateNewAccount = btnLoginCreateNewAccount;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnLoginMoreOptions = btnLoginMoreOptions;
    this.btnLoginPasswordHelp = btnLoginPasswordHelp;
    this.btnLoginSignin = btnLoginSignin;
    this.cbLoginRememberMe = cbLoginRememberMe;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.tvLoginTerms = tvLoginTerms;
    this.viewGroupLoginEmail = viewGroupLoginEmail;
    this.viewGroupLoginPassword = viewGroupLoginPassword;
  }

  /**
   * Narrows the ViewBinding return type from View to the ConstraintLayout itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams until the view
   * is added to a container.
   */
  @NonNull
  public static ActivityKdancloudLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKdancloudLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still provides the
    // LayoutParams, and the root view rather than the parent is returned. attachToParent true
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_kdancloud_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKdancloudLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // missing view.
    int id;
    // Each break missingId jumps past the return to the exception below. Lookups run in field
    // order and stop at the first missing view, so later ids are not checked.
    missingId: {
      id = R.id.btn_login_back;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. A view of another type carrying the id fails here with ClassCastException.
      ImageView btnLoginBack = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginBack == null) {
        break missingId;
      }

      id = R.id.btn_login_createNewAccount;
      Button btnLoginCreateNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginCreateNewAccount == null) {
        break missingId;
      }

      id = R.id.btn_login_facebook;
      Button btnLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFacebook == null) {
        break missingId;
      }

      id = R.id.btn_login_google;
      Button btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btn_login_moreOptions;
      Button btnLoginMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginMoreOptions == null) {
        break missingId;
      }

      id = R.id.btn_login_passwordHelp;
      Button btnLoginPasswordHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPasswordHelp == null) {
        break missingId;
      }

      id = R.id.btn_login_signin;
      Button btnLoginSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSignin == null) {
        break missingId;
      }

      id = R.id.cb_login_rememberMe;
      CheckBox cbLoginRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginRememberMe == null) {
        break missingId;
      }

      id = R.id.et_login_email;
      TextInputEditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      TextInputEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_terms;
      TextView tvLoginTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTerms == null) {
        break missingId;
      }

      id = R.id.viewGroup_login_email;
      TextInputLayout viewGroupLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupLoginEmail == null) {
        break missingId;
      }

      id = R.id.viewGroup_login_password;
      TextInputLayout viewGroupLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupLoginPassword == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found their views, so every @NonNull field holds a
      // real view.
      return new ActivityKdancloudLoginBinding((ConstraintLayout) rootView, btnLoginBack, btnLoginCreateNewAccount, btnLoginFacebook, btnLoginGoogle, btnLoginMoreOptions, btnLoginPasswordHelp, btnLoginSignin, cbLoginRememberMe, etLoginEmail, etLoginPassword, tvLoginTerms, viewGroupLoginEmail, viewGroupLoginPassword);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/btn_login_back.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate passes this exception on to its own caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
