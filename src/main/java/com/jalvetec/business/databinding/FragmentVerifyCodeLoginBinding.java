/*
 * Binds the fragment_verify_code_login layout, rooted in a ConstraintLayout, to 20 typed fields.
 * inflate builds the tree from R.layout.fragment_verify_code_login and delegates to bind. bind
 * resolves each id in turn and constructs the binding only if none is missing; otherwise it throws
 * with the name of the first absent id. The fields are final and set once in the private
 * constructor, so a binding keeps referring to the views of the tree it was created from.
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

public final class FragmentVerifyCodeLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, not a button class. A view under btn_login must be a TextView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnLogin;

  /**
   * edLoginAccount and edLoginCode are EditText fields, so callers read and change the entered
   * text directly through these references.
   */
  @NonNull
  public final EditText edLoginAccount;

  @NonNull
  public final EditText edLoginCode;

  /**
   * The three Guidelines (centre, end and start) serve as constraint anchors inside the root. They
   * are looked up like any other view, and their absence fails bind just the same.
   */
  @NonNull
  public final Guideline guideCenter;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoginPhoneClear;

  @NonNull
  public final ImageView ivLoginQq;

  @NonNull
  public final ImageView ivLoginWechat;

  @NonNull
  public final ImageView ivLoginWeibo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final TextView loginPrivacyTv;

  @NonNull
  public final TextView tvAccountTips;

  @NonNull
  public final TextView tvChangeLogin;

  @NonNull
  public final TextView tvLoginGetCode;

  @NonNull
  public final TextView tvOtherLogin;

  @NonNull
  public final TextView tvTouristUse;

  @NonNull
  public final TextView tvVerificationTitle;

  /**
   * Twenty view parameters, with several of the same type in a row, such as the seven ImageViews
   * from ivClose to ivPrivacy. bind passes them by position, so reordering parameters without
   * changing the call would silently swap fields.
   */
  private FragmentVerifyCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLogin, @NonNull EditText edLoginAccount, @NonNull EditText edLoginCode,
      @NonNull Guideline guideCenter, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
      @NonNull ImageView ivClose, @NonNull ImageView ivLoginPhoneClear,
      @NonNull ImageView ivLoginQq, @NonNull ImageView ivLoginWechat,
      @NonNull ImageView ivLoginWeibo, @NonNull ImageView ivLogo, @NonNull ImageView ivPrivacy,
      @NonNull TextView loginPrivacyTv, @NonNull TextView tvAccountTips,
      @NonNull TextView tvChangeLogin, @NonNull TextView tvLoginGetCode,
      @NonNull TextView tvOtherLogin, @NonNull TextView tvTouristUse,
      @NonNull TextView tvVerificationTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.edLoginAccount = edLoginAccount;
    this.edLoginCode = edLoginCode;
    this.guideCenter = guideCenter;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivClose = ivClose;
    this.ivLoginPhoneClear = ivLoginPhoneClear;
    this.ivLoginQq = ivLoginQq;
    this.ivLoginWechat = ivLoginWechat;
    this.ivLoginWeibo = ivLoginWeibo;
    this.ivLogo = ivLogo;
    this.ivPrivacy = ivPrivacy;
    this.loginPrivacyTv = loginPrivacyTv;
    this.tvAccountTips = tvAccountTips;
    this.tvChangeLogin = tvChangeLogin;
    this.tvLoginGetCode = tvLoginGetCode;
    this.tvOtherLogin = tvOtherLogin;
    this.tvTouristUse = tvTouristUse;
    this.tvVerificationTitle = tvVerificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). The result is not attached, and its root has no
   * LayoutParams until a parent adds it.
   */
  @NonNull
  public static FragmentVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here. attachToRoot false keeps the return value as
    // the layout's root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_verify_code_login, parent, false);
    // Attaching needs a non-null parent; passing null with true fails at addView with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming a resource when an id is absent. Fails with
   * ClassCastException when a view, or the root, has a different type than the field expects.
   */
  @NonNull
  public static FragmentVerifyCodeLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked top to bottom; id is reassigned before each lookup so that after a break it names
      // the view that was not found. For example, id holds R.id.iv_logo if the first eleven views
      // are present and iv_logo is not.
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

      id = R.id.ed_login_code;
      EditText edLoginCode = rootView.findViewById(id);
      if (edLoginCode == null) {
        break missingId;
      }

      id = R.id.guide_center;
      Guideline guideCenter = rootView.findViewById(id);
      if (guideCenter == null) {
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

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_login_phone_clear;
      ImageView ivLoginPhoneClear = rootView.findViewById(id);
      if (ivLoginPhoneClear == null) {
        break missingId;
      }

      id = R.id.iv_login_qq;
      ImageView ivLoginQq = rootView.findViewById(id);
      if (ivLoginQq == null) {
        break missingId;
      }

      id = R.id.iv_login_wechat;
      ImageView ivLoginWechat = rootView.findViewById(id);
      if (ivLoginWechat == null) {
        break missingId;
      }

      id = R.id.iv_login_weibo;
      ImageView ivLoginWeibo = rootView.findViewById(id);
      if (ivLoginWeibo == null) {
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

      id = R.id.login_privacy_tv;
      TextView loginPrivacyTv = rootView.findViewById(id);
      if (loginPrivacyTv == null) {
        break missingId;
      }

      id = R.id.tv_account_tips;
      TextView tvAccountTips = rootView.findViewById(id);
      if (tvAccountTips == null) {
        break missingId;
      }

      id = R.id.tv_change_login;
      TextView tvChangeLogin = rootView.findViewById(id);
      if (tvChangeLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_get_code;
      TextView tvLoginGetCode = rootView.findViewById(id);
      if (tvLoginGetCode == null) {
        break missingId;
      }

      id = R.id.tv_other_login;
      TextView tvOtherLogin = rootView.findViewById(id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tv_tourist_use;
      TextView tvTouristUse = rootView.findViewById(id);
      if (tvTouristUse == null) {
        break missingId;
      }

      id = R.id.tv_verification_title;
      TextView tvVerificationTitle = rootView.findViewById(id);
      if (tvVerificationTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only here, after all 20 views were found.
      return new FragmentVerifyCodeLoginBinding((ConstraintLayout) rootView, btnLogin, edLoginAccount,
          edLoginCode, guideCenter, guideEnd, guideStart, ivClose, ivLoginPhoneClear, ivLoginQq,
          ivLoginWechat, ivLoginWeibo, ivLogo, ivPrivacy, loginPrivacyTv, tvAccountTips,
          tvChangeLogin, tvLoginGetCode, tvOtherLogin, tvTouristUse, tvVerificationTitle);
    }
    // The resource name has the form package:type/entry. So when tv_tourist_use is the first
    // missing id, the message reads like "Missing required view with ID:
    // <package>:id/tv_tourist_use".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
