/*
 * Collects typed references to the nineteen required views of the fragment_modify_password layout,
 * among them three EditText fields, a Group and two Guidelines. The inflate overloads inflate the
 * layout and delegate to bind. bind resolves each view by id and builds the instance through the
 * private constructor, so no field of a returned binding is null. If any id is absent from the
 * inflated tree, bind throws and no binding is created.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView rather than Button because the btn_modify lookup assigns to a TextView; a
   * Button in the layout also fits, since Button extends TextView.
   */
  @NonNull
  public final TextView btnModify;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etPasswordCode;

  @NonNull
  public final EditText etPhone;

  /**
   * A ConstraintLayout Group: a helper that applies visibility changes to every view it
   * references.
   */
  @NonNull
  public final Group groupCode;

  /**
   * Guidelines are helper views that are not drawn, yet they are bound and required like any
   * visible widget.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNewPwdEye;

  @NonNull
  public final ImageView ivOldPwdEye;

  @NonNull
  public final ImageView ivPhoneClear;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvModifyTitle;

  @NonNull
  public final TextView tvPasswordGetCode;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvResetNotice;

  @NonNull
  public final View vLineCode;

  @NonNull
  public final View vLinePassword;

  /**
   * Only bind calls this, after its null checks.
   */
  private FragmentModifyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnModify, @NonNull EditText etNewPassword,
      @NonNull EditText etPasswordCode, @NonNull EditText etPhone, @NonNull Group groupCode,
      @NonNull Guideline guideEnd, @NonNull Guideline guideStart, @NonNull ImageView ivBack,
      @NonNull ImageView ivLogo, @NonNull ImageView ivNewPwdEye, @NonNull ImageView ivOldPwdEye,
      @NonNull ImageView ivPhoneClear, @NonNull TextView tvForgetPwd,
      @NonNull TextView tvModifyTitle, @NonNull TextView tvPasswordGetCode,
      @NonNull TextView tvPrivacy, @NonNull TextView tvResetNotice, @NonNull View vLineCode,
      @NonNull View vLinePassword) {
    this.rootView = rootView;
    this.btnModify = btnModify;
    this.etNewPassword = etNewPassword;
    this.etPasswordCode = etPasswordCode;
    this.etPhone = etPhone;
    this.groupCode = groupCode;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.ivNewPwdEye = ivNewPwdEye;
    this.ivOldPwdEye = ivOldPwdEye;
    this.ivPhoneClear = ivPhoneClear;
    this.tvForgetPwd = tvForgetPwd;
    this.tvModifyTitle = tvModifyTitle;
    this.tvPasswordGetCode = tvPasswordGetCode;
    this.tvPrivacy = tvPrivacy;
    this.tvResetNotice = tvResetNotice;
    this.vLineCode = vLineCode;
    this.vLinePassword = vLinePassword;
  }

  /**
   * Returns the ConstraintLayout root, narrowing the View type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get matching layout params; the root is attached in the next
    // step, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the nineteen ids from btn_modify to v_line_password in order and stops at the first one
   * findViewById cannot find. Because findViewById returns the first match it meets in the
   * subtree, a duplicated id binds whichever view the search reaches first.
   */
  @NonNull
  public static FragmentModifyPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_modify;
      TextView btnModify = rootView.findViewById(id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_password_code;
      EditText etPasswordCode = rootView.findViewById(id);
      if (etPasswordCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.group_code;
      Group groupCode = rootView.findViewById(id);
      if (groupCode == null) {
        break missingId;
      }

      // Removing either guideline from the layout makes bind fail here, exactly as a missing
      // visible widget would.
      id = R.id.guide_end;
      Guideline guideEnd = rootView.findViewById(id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guide_start;
      Guideline guideStart = rootView.findViewById(id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_new_pwd_eye;
      ImageView ivNewPwdEye = rootView.findViewById(id);
      if (ivNewPwdEye == null) {
        break missingId;
      }

      id = R.id.iv_old_pwd_eye;
      ImageView ivOldPwdEye = rootView.findViewById(id);
      if (ivOldPwdEye == null) {
        break missingId;
      }

      id = R.id.iv_phone_clear;
      ImageView ivPhoneClear = rootView.findViewById(id);
      if (ivPhoneClear == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_modify_title;
      TextView tvModifyTitle = rootView.findViewById(id);
      if (tvModifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_password_get_code;
      TextView tvPasswordGetCode = rootView.findViewById(id);
      if (tvPasswordGetCode == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_reset_notice;
      TextView tvResetNotice = rootView.findViewById(id);
      if (tvResetNotice == null) {
        break missingId;
      }

      id = R.id.v_line_code;
      View vLineCode = rootView.findViewById(id);
      if (vLineCode == null) {
        break missingId;
      }

      id = R.id.v_line_password;
      View vLinePassword = rootView.findViewById(id);
      if (vLinePassword == null) {
        break missingId;
      }

      // All nineteen checks passed; the root cast still requires the layout's root element to be a
      // ConstraintLayout.
      return new FragmentModifyPasswordBinding((ConstraintLayout) rootView, btnModify,
          etNewPassword, etPasswordCode, etPhone, groupCode, guideEnd, guideStart, ivBack, ivLogo,
          ivNewPwdEye, ivOldPwdEye, ivPhoneClear, tvForgetPwd, tvModifyTitle, tvPasswordGetCode,
          tvPrivacy, tvResetNotice, vLineCode, vLinePassword);
    }
    // For example, a missing group_code produces a message ending in id/group_code, since
    // getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
