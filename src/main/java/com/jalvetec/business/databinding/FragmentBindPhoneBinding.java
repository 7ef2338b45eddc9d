/*
 * Binds the fragment_bind_phone layout under a ConstraintLayout root, exposing its fourteen child
 * views as final fields, among them two EditText inputs and two Guideline helpers. Both inflate
 * overloads produce the view tree and hand it to bind. bind checks the fourteen ids one after
 * another and calls the private constructor only when all are found. The first absent id stops the
 * lookups and is named in a NullPointerException.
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

public final class FragmentBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so any view at btn_bind_get_code that is a TextView or a subclass such
   * as Button passes the lookup. Other types throw ClassCastException in bind.
   */
  @NonNull
  public final TextView btnBindGetCode;

  @NonNull
  public final TextView btnBindPhone;

  @NonNull
  public final EditText edBindPhoneAccount;

  @NonNull
  public final EditText edBindPhoneVerifyCode;

  /**
   * Guidelines are ConstraintLayout helper views, so they carry ids like any child. They must be
   * present for bind to succeed even though they draw nothing.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPhoneClear;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final TextView loginPrivacyTv;

  @NonNull
  public final TextView tvBindPhoneTitle;

  /**
   * Typed as plain View, so any widget class at this id passes the lookup without a cast failure.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  private FragmentBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBindGetCode, @NonNull TextView btnBindPhone,
      @NonNull EditText edBindPhoneAccount, @NonNull EditText edBindPhoneVerifyCode,
      @NonNull Guideline guideEnd, @NonNull Guideline guideStart, @NonNull ImageView ivClose,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPhoneClear, @NonNull ImageView ivPrivacy,
      @NonNull TextView loginPrivacyTv, @NonNull TextView tvBindPhoneTitle, @NonNull View view,
      @NonNull View view3) {
    this.rootView = rootView;
    this.btnBindGetCode = btnBindGetCode;
    this.btnBindPhone = btnBindPhone;
    this.edBindPhoneAccount = edBindPhoneAccount;
    this.edBindPhoneVerifyCode = edBindPhoneVerifyCode;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.ivPhoneClear = ivPhoneClear;
    this.ivPrivacy = ivPrivacy;
    this.loginPrivacyTv = loginPrivacyTv;
    this.tvBindPhoneTitle = tvBindPhoneTitle;
    this.view = view;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout parameters without attaching.
    // The addView below attaches only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are searched in this fixed sequence, which decides the error. If both
    // ed_bind_phone_account and iv_close are missing, the message names ed_bind_phone_account and
    // iv_close is never searched.
    missingId: {
      id = R.id.btn_bind_get_code;
      TextView btnBindGetCode = rootView.findViewById(id);
      if (btnBindGetCode == null) {
        break missingId;
      }

      id = R.id.btn_bind_phone;
      TextView btnBindPhone = rootView.findViewById(id);
      if (btnBindPhone == null) {
        break missingId;
      }

      id = R.id.ed_bind_phone_account;
      EditText edBindPhoneAccount = rootView.findViewById(id);
      if (edBindPhoneAccount == null) {
        break missingId;
      }

      id = R.id.ed_bind_phone_verify_code;
      EditText edBindPhoneVerifyCode = rootView.findViewById(id);
      if (edBindPhoneVerifyCode == null) {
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

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_phone_clear;
      ImageView ivPhoneClear = rootView.findViewById(id);
      if (ivPhoneClear == null) {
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

      id = R.id.tv_bind_phone_title;
      TextView tvBindPhoneTitle = rootView.findViewById(id);
      if (tvBindPhoneTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast then requires the layout root to
      // be a ConstraintLayout.
      return new FragmentBindPhoneBinding((ConstraintLayout) rootView, btnBindGetCode,
          btnBindPhone, edBindPhoneAccount, edBindPhoneVerifyCode, guideEnd, guideStart, ivClose,
          ivLogo, ivPhoneClear, ivPrivacy, loginPrivacyTv, tvBindPhoneTitle, view, view3);
    }
    // getResourceName gives the package:id/name form of the last id assigned, which is always the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
