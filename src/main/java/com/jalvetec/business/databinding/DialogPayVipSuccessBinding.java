/*
 * Binds dialog_pay_vip_success, whose FrameLayout root holds two ImageViews, a LinearLayout
 * container and two TextViews. Both inflate overloads end in bind, and bind can also be given a
 * tree inflated elsewhere. It resolves five ids in a fixed order. It returns either a fully
 * populated holder or throws a NullPointerException naming the first id it could not find.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogPayVipSuccessBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout and ConstraintLayout roots of the other bindings here, this layout's
   * root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final LinearLayout llTextViewContainer;

  @NonNull
  public final TextView tvExpiresTime;

  @NonNull
  public final TextView tvVipName;

  private DialogPayVipSuccessBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivConfirm, @NonNull LinearLayout llTextViewContainer,
      @NonNull TextView tvExpiresTime, @NonNull TextView tvVipName) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivConfirm = ivConfirm;
    this.llTextViewContainer = llTextViewContainer;
    this.tvExpiresTime = tvExpiresTime;
    this.tvVipName = tvVipName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayVipSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, as with inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the returned view the layout root, which bind then searches.
    View root = inflater.inflate(R.layout.dialog_pay_vip_success, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayVipSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = rootView.findViewById(id);
      if (ivConfirm == null) {
        break missingId;
      }

      // This id mixes cases, so the layout must declare it exactly as ll_textView_container.
      id = R.id.ll_textView_container;
      LinearLayout llTextViewContainer = rootView.findViewById(id);
      if (llTextViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_expires_time;
      TextView tvExpiresTime = rootView.findViewById(id);
      if (tvExpiresTime == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = rootView.findViewById(id);
      if (tvVipName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogPayVipSuccessBinding((FrameLayout) rootView, ivBg, ivConfirm,
          llTextViewContainer, tvExpiresTime, tvVipName);
    }
    // For example, if ivBg is present but ivConfirm is absent, id is R.id.iv_confirm, the message
    // names it, and the three later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
