/*
 * Wraps the verify-phone layout so its views can be reached through typed fields instead of
 * repeated lookups. Both inflate overloads turn the layout resource into a view tree and then hand
 * its root to bind. bind finds ten required child views by id and stores them, with the
 * ConstraintLayout root, in final public fields. Callers with a view tree they inflated some other
 * way can call bind directly. Every path ends in bind, so a layout missing any listed id fails the
 * same way, and each binding stays tied to the single view tree it was built from.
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

public final class FragmentVerifyPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnVerifyGetCode;

  @NonNull
  public final TextView btnVerifyPhone;

  @NonNull
  public final EditText etVerifyPhoneVerifyCode;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvBindPhoneTips;

  @NonNull
  public final TextView tvVerifyPhoneTitle;

  @NonNull
  public final View vLineCode;

  /**
   * Private, so instances come only from bind, which has already checked that none of the child
   * views is null.
   */
  private FragmentVerifyPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnVerifyGetCode, @NonNull TextView btnVerifyPhone,
      @NonNull EditText etVerifyPhoneVerifyCode, @NonNull Guideline guideEnd,
      @NonNull Guideline guideStart, @NonNull ImageView ivBack, @NonNull ImageView ivLogo,
      @NonNull TextView tvBindPhoneTips, @NonNull TextView tvVerifyPhoneTitle,
      @NonNull View vLineCode) {
    this.rootView = rootView;
    this.btnVerifyGetCode = btnVerifyGetCode;
    this.btnVerifyPhone = btnVerifyPhone;
    this.etVerifyPhoneVerifyCode = etVerifyPhoneVerifyCode;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.tvBindPhoneTips = tvBindPhoneTips;
    this.tvVerifyPhoneTitle = tvVerifyPhoneTitle;
    this.vLineCode = vLineCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout's own root rather than
    // the parent. A non-null parent still supplies layout params. Attaching is done by hand below,
    // so the value passed to bind is the layout root whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_verify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup writes its id into id before the null check, so when a break fires id names
    // exactly the view that was not found. For example, if iv_back is absent the first five
    // lookups succeed and the break leaves id equal to R.id.iv_back. Lookups run in fixed order,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.btn_verify_get_code;
      TextView btnVerifyGetCode = rootView.findViewById(id);
      if (btnVerifyGetCode == null) {
        break missingId;
      }

      id = R.id.btn_verify_phone;
      TextView btnVerifyPhone = rootView.findViewById(id);
      if (btnVerifyPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_phone_verify_code;
      EditText etVerifyPhoneVerifyCode = rootView.findViewById(id);
      if (etVerifyPhoneVerifyCode == null) {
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

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone_tips;
      TextView tvBindPhoneTips = rootView.findViewById(id);
      if (tvBindPhoneTips == null) {
        break missingId;
      }

      id = R.id.tv_verify_phone_title;
      TextView tvVerifyPhoneTitle = rootView.findViewById(id);
      if (tvVerifyPhoneTitle == null) {
        break missingId;
      }

      id = R.id.v_line_code;
      View vLineCode = rootView.findViewById(id);
      if (vLineCode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after every child lookup has passed.
      return new FragmentVerifyPhoneBinding((ConstraintLayout) rootView, btnVerifyGetCode,
          btnVerifyPhone, etVerifyPhoneVerifyCode, guideEnd, guideStart, ivBack, ivLogo,
          tvBindPhoneTips, tvVerifyPhoneTitle, vLineCode);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // form so the exception message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
