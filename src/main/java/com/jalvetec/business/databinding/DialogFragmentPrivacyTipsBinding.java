/*
 * Wraps the privacy tips dialog layout into fields for a background container, four texts and the
 * root container itself. `inflate` builds the tree and delegates to `bind`. `bind` finds the five
 * child views by id, then reuses the root for `vipTipsDialog` instead of looking it up. A missing
 * child ends in a `NullPointerException` naming its id.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentPrivacyTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialogBg;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvPrivacyDesc;

  @NonNull
  public final TextView tvPrivacyTips;

  @NonNull
  public final TextView tvRefusePrivacy;

  /**
   * Refers to the same object as the root. After binding, `vipTipsDialog == getRoot()` holds, so
   * changes through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout vipTipsDialog;

  private DialogFragmentPrivacyTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialogBg, @NonNull TextView tvAgreePrivacy,
      @NonNull TextView tvPrivacyDesc, @NonNull TextView tvPrivacyTips,
      @NonNull TextView tvRefusePrivacy, @NonNull ConstraintLayout vipTipsDialog) {
    this.rootView = rootView;
    this.clDialogBg = clDialogBg;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvPrivacyDesc = tvPrivacyDesc;
    this.tvPrivacyTips = tvPrivacyTips;
    this.tvRefusePrivacy = tvRefusePrivacy;
    this.vipTipsDialog = vipTipsDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPrivacyTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is detached and has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPrivacyTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done by `addView` below and needs a
    // non-null parent when `attachToParent` is `true`.
    View root = inflater.inflate(R.layout.dialog_fragment_privacy_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPrivacyTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // Ids are checked in the order `cl_dialog_bg`, `tv_agree_privacy`, `tv_privacy_desc`,
    // `tv_privacy_tips`, `tv_refuse_privacy`. The first one that returns null is the one named in
    // the exception.
    missingId: {
      id = R.id.cl_dialog_bg;
      ConstraintLayout clDialogBg = rootView.findViewById(id);
      if (clDialogBg == null) {
        break missingId;
      }

      id = R.id.tv_agree_privacy;
      TextView tvAgreePrivacy = rootView.findViewById(id);
      if (tvAgreePrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_desc;
      TextView tvPrivacyDesc = rootView.findViewById(id);
      if (tvPrivacyDesc == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tips;
      TextView tvPrivacyTips = rootView.findViewById(id);
      if (tvPrivacyTips == null) {
        break missingId;
      }

      id = R.id.tv_refuse_privacy;
      TextView tvRefusePrivacy = rootView.findViewById(id);
      if (tvRefusePrivacy == null) {
        break missingId;
      }

      // No lookup is made for this field: the root view is used directly, so it can never be
      // reported as missing. A root that is not a `ConstraintLayout` throws `ClassCastException`
      // here.
      ConstraintLayout vipTipsDialog = (ConstraintLayout) rootView;

      // The root is passed twice, once as `rootView` and once as `vipTipsDialog`.
      return new DialogFragmentPrivacyTipsBinding((ConstraintLayout) rootView, clDialogBg,
          tvAgreePrivacy, tvPrivacyDesc, tvPrivacyTips, tvRefusePrivacy, vipTipsDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
