/*
 * Binds the fragment_login_password layout: two EditTexts, two Guidelines, five ImageViews and
 * five TextViews under a ConstraintLayout root. inflate creates the tree and passes it to bind,
 * which looks up the fourteen IDs in the same order as the fields. The first lookup returning null
 * stops the method and raises a NullPointerException carrying that ID's resource name. Otherwise
 * every view goes into a final field through the private constructor, so each instance is
 * complete.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so the view under btn_login may be any TextView, a Button included, since
   * Button extends TextView.
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText edLoginAccount;

  @NonNull
  public final EditText edLoginPassword;

  /**
   * Guideline is a ConstraintLayout helper view, but it is looked up and stored like the others,
   * so guide_end and guide_start must both be present or bind fails.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLoginPhoneClear;

  @NonNull
  public final ImageView ivLoginPwdEye;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final TextView tvErrorNotice;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvLoginPrivacy;

  @NonNull
  public final TextView tvVerificationTitle;

  /**
   * Takes the root plus fourteen views, in the same order bind resolves them.
   */
  private FragmentLoginPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLogin, @NonNull EditText edLoginAccount,
      @NonNull EditText edLoginPassword, @NonNull Guideline guideEnd,
      @NonNull Guideline guideStart, @NonNull ImageView ivBack,
      @NonNull ImageView ivLoginPhoneClear, @NonNull ImageView ivLoginPwdEye,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPrivacy, @NonNull TextView tvErrorNotice,
      @NonNull TextView tvForgetPwd, @NonNull TextView tvLoginPrivacy,
      @NonNull TextView tvVerificationTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.edLoginAccount = edLoginAccount;
    this.edLoginPassword = edLoginPassword;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivBack = ivBack;
    this.ivLoginPhoneClear = ivLoginPhoneClear;
    this.ivLoginPwdEye = ivLoginPwdEye;
    this.ivLogo = ivLogo;
    this.ivPrivacy = ivPrivacy;
    this.tvErrorNotice = tvErrorNotice;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLoginPrivacy = tvLoginPrivacy;
    this.tvVerificationTitle = tvVerificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means a non-null parent supplies layout params only. Attaching is left to
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order matters for the report. If both iv_logo and tv_forget_pwd are missing, id is
    // R.id.iv_logo at the break, because iv_logo is checked first, and only that ID is named.
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ed_login_account;
      EditText edLoginAccount = rootView.findViewById(id);
      if (edLoginAccount == null) {
        break missingId;
      }

      id = R.id.ed_login_password;
      EditText edLoginPassword = rootView.findViewById(id);
      if (edLoginPassword == null) {
        break missingId;
      }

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

      // Each result is cast to the declared type on assignment, so an ImageView ID bound to
      // another class throws ClassCastException rather than breaking out.
      id = R.id.iv_login_phone_clear;
      ImageView ivLoginPhoneClear = rootView.findViewById(id);
      if (ivLoginPhoneClear == null) {
        break missingId;
      }

      id = R.id.iv_login_pwd_eye;
      ImageView ivLoginPwdEye = rootView.findViewById(id);
      if (ivLoginPwdEye == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      ImageView ivPrivacy = rootView.findViewById(id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_error_notice;
      TextView tvErrorNotice = rootView.findViewById(id);
      if (tvErrorNotice == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_privacy;
      TextView tvLoginPrivacy = rootView.findViewById(id);
      if (tvLoginPrivacy == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means all fourteen views were found and the
      // constructor below runs.
      id = R.id.tv_verification_title;
      TextView tvVerificationTitle = rootView.findViewById(id);
      if (tvVerificationTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was handed a view that is not a
      // ConstraintLayout.
      return new FragmentLoginPasswordBinding((ConstraintLayout) rootView, btnLogin, edLoginAccount,
          edLoginPassword, guideEnd, guideStart, ivBack, ivLoginPhoneClear, ivLoginPwdEye, ivLogo,
          ivPrivacy, tvErrorNotice, tvForgetPwd, tvLoginPrivacy, tvVerificationTitle);
    }
    // Only a break reaches this point, so id names the single failed lookup, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
