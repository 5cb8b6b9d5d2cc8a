/*
 * Holds direct references to the views of the profile info screen, so callers read fields instead
 * of calling findViewById. inflate creates the view tree from the layout resource and hands it to
 * bind. bind looks up each required child by resource ID, stops at the first one missing and
 * throws a NullPointerException naming that ID. The root must itself be a ConstraintLayout, since
 * it serves both as getRoot's value and as layoutProfileInfoParentLayout. Every field is final and
 * set once in the private constructor, so a binding keeps referring to the view tree it was built
 * from.
 */
package com.briribex.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.briribex.cloud.R;

/**
 * A view binding for the {@code activity_kdancloud_profileinfo} layout.
 */
public final class ActivityKdancloudProfileinfoBinding implements ViewBinding {
  /**
   * The inflated or passed-in root; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnProfileInfoBack;

  @NonNull
  public final ImageView btnProfileInfoEditProfileAvatar;

  @NonNull
  public final Button btnProfileInfoSave;

  @NonNull
  public final TextInputEditText etProfileInfoDisplayName;

  @NonNull
  public final ImageView ivProfileInfoUserAvatar;

  @NonNull
  public final ConstraintLayout layoutAccountInfoBar;

  /**
   * Holds the root view itself rather than a child, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutProfileInfoParentLayout;

  @NonNull
  public final RecyclerView rvProfileInfoDefaultIcon;

  @NonNull
  public final AppCompatTextView tvProfileInfoDeleteAccount;

  @NonNull
  public final AppCompatTextView tvProfileInfoDisplayAccountTitle;

  @NonNull
  public final TextView tvProfileInfoDisplayNameTitle;

  @NonNull
  public final TextView tvProfileInfoProfileInfo;

  @NonNull
  public final TextView tvProfileInfoProfileTitle;

  @NonNull
  public final TextInputLayout viewGroupProfileInfoName;

  @NonNull
  public final View viewProfileInfoDivider;

  @NonNull
  public final View viewProfileInfoNameDivider;

  /**
   * Private, so a binding is only made by bind after every view has been found; the arguments
   * follow the field order.
   */
  private ActivityKdancloudProfileinfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnProfileInfoBack, @NonNull ImageView btnProfileInfoEditProfileAvatar,
      @NonNull Button btnProfileInfoSave, @NonNull TextInputEditText etProfileInfoDisplayName,
      @NonNull ImageView ivProfileInfoUserAvatar, @NonNull ConstraintLayout layoutAccountInfoBar,
      @NonNull ConstraintLayout layoutProfileInfoParentLayout,
      @NonNull RecyclerView rvProfileInfoDefaultIcon,
      @NonNull AppCompatTextView tvProfileInfoDeleteAccount,
      @NonNull AppCompatTextView tvProfileInfoDisplayAccountTitle,
      @NonNull TextView tvProfileInfoDisplayNameTitle, @NonNull TextView tvProfileInfoProfileInfo,
      @NonNull TextView tvProfileInfoProfileTitle,
      @NonNull TextInputLayout viewGroupProfileInfoName, @NonNull View viewProfileInfoDivider,
      @NonNull View viewProfileInfoNameDivider) {
    this.rootView = rootView;
    this.btnProfileInfoBack = btnProfileInfoBack;
    this.btnProfileInfoEditProfileAvatar = btnProfileInfoEditProfileAvatar;
    this.btnProfileInfoSave = btnProfileInfoSave;
    this.etProfileInfoDisplayName = etProfileInfoDisplayName;
    this.ivProfileInfoUserAvatar = ivProfileInfoUserAvatar;
    this.layoutAccountInfoBar = layoutAccountInfoBar;
    this.layoutProfileInfoParentLayout = layoutProfileInfoParentLayout;
    this.rvProfileInfoDefaultIcon = rvProfileInfoDefaultIcon;
    this.tvProfileInfoDeleteAccount = tvProfileInfoDeleteAccount;
    this.tvProfileInfoDisplayAccountTitle = tvProfileInfoDisplayAccountTitle;
    this.tvProfileInfoDisplayNameTitle = tvProfileInfoDisplayNameTitle;
    this.tvProfileInfoProfileInfo = tvProfileInfoProfileInfo;
    this.tvProfileInfoProfileTitle = tvProfileInfoProfileTitle;
    this.viewGroupProfileInfoName = viewGroupProfileInfoName;
    this.viewProfileInfoDivider = viewProfileInfoDivider;
    this.viewProfileInfoNameDivider = viewProfileInfoNameDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKdancloudProfileinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone view tree with no parent, so the root's layout_ attributes have no
    // container to produce LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKdancloudProfileinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added below only when asked.
    // parent must therefore be non-null when attachToParent is true, or parent.addView throws a
    // NullPointerException. Passing a parent still lets the root get LayoutParams generated by it.
    View root = inflater.inflate(R.layout.activity_kdancloud_profileinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKdancloudProfileinfoBinding bind(@NonNull View rootView) {
    // id always holds the resource ID of the most recent lookup, so after a break it names the
    // view that was not found.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks out to the error code after
    // the block, and only a run in which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.btn_profileInfo_back;
      // findChildViewById searches the views under rootView and returns the match cast to the
      // declared type; a view of another type with this ID causes a ClassCastException rather than
      // a break.
      ImageView btnProfileInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileInfoBack == null) {
        break missingId;
      }

      id = R.id.btn_profileInfo_editProfileAvatar;
      ImageView btnProfileInfoEditProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileInfoEditProfileAvatar == null) {
        break missingId;
      }

      id = R.id.btn_profileInfo_save;
      Button btnProfileInfoSave = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileInfoSave == null) {
        break missingId;
      }

      id = R.id.et_profileInfo_displayName;
      TextInputEditText etProfileInfoDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileInfoDisplayName == null) {
        break missingId;
      }

      id = R.id.iv_profileInfo_userAvatar;
      ImageView ivProfileInfoUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileInfoUserAvatar == null) {
        break missingId;
      }

      id = R.id.layout_accountInfoBar;
      ConstraintLayout layoutAccountInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountInfoBar == null) {
        break missingId;
      }

      // Not looked up: the root is cast directly, so a root of any other class throws
      // ClassCastException here, after the earlier lookups have succeeded.
      ConstraintLayout layoutProfileInfoParentLayout = (ConstraintLayout) rootView;

      id = R.id.rv_profileInfo_defaultIcon;
      RecyclerView rvProfileInfoDefaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileInfoDefaultIcon == null) {
        break missingId;
      }

      id = R.id.tv_profileInfo_deleteAccount;
      AppCompatTextView tvProfileInfoDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfoDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_profileInfo_displayAccountTitle;
      AppCompatTextView tvProfileInfoDisplayAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfoDisplayAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_profileInfo_displayNameTitle;
      TextView tvProfileInfoDisplayNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfoDisplayNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_profileInfo_profileInfo;
      TextView tvProfileInfoProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfoProfileInfo == null) {
        break missingId;
      }

      id = R.id.tv_profileInfo_profileTitle;
      TextView tvProfileInfoProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfoProfileTitle == null) {
        break missingId;
      }

      id = R.id.viewGroup_profileInfo_name;
      TextInputLayout viewGroupProfileInfoName = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupProfileInfoName == null) {
        break missingId;
      }

      id = R.id.view_profileInfo_divider;
      View viewProfileInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileInfoDivider == null) {
        break missingId;
      }

      id = R.id.view_profileInfo_name_divider;
      View viewProfileInfoNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileInfoNameDivider == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing the exception reports the
      // first one; btn_profileInfo_back would be reported before btn_profileInfo_save.
      return new ActivityKdancloudProfileinfoBinding((ConstraintLayout) rootView,
          btnProfileInfoBack, btnProfileInfoEditProfileAvatar, btnProfileInfoSave,
          etProfileInfoDisplayName, ivProfileInfoUserAvatar, layoutAccountInfoBar,
          layoutProfileInfoParentLayout, rvProfileInfoDefaultIcon, tvProfileInfoDeleteAccount,
          tvProfileInfoDisplayAccountTitle, tvProfileInfoDisplayNameTitle, tvProfileInfoProfileInfo,
          tvProfileInfoProfileTitle, viewGroupProfileInfoName, viewProfileInfoDivider,
          viewProfileInfoNameDivider);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
