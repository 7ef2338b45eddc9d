/*
 * Wraps the layout_common_settings_dialog_topbar_center layout and keeps typed references to its
 * ConstraintLayout root and five descendants. Both inflate overloads end in bind. bind resolves
 * ids in a fixed order and stops at the first absent one, throwing with that id's resource name.
 * The constructor is private, so no binding exists with a null field.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutCommonSettingsDialogTopbarCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivTopbarOk;

  /**
   * Resolved with findViewById like the other children. That search also matches the root itself
   * if the root carries this id.
   */
  @NonNull
  public final ConstraintLayout llTop;

  @NonNull
  public final TextView textTopbar;

  @NonNull
  public final View topShadow;

  private LayoutCommonSettingsDialogTopbarCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivTopbarOk, @NonNull ConstraintLayout llTop,
      @NonNull TextView textTopbar, @NonNull View topShadow) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivTopbarOk = ivTopbarOk;
    this.llTop = llTop;
    this.textTopbar = textTopbar;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarCenterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: there is no parent, so no LayoutParams are generated and
    // nothing is added to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarCenterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to build LayoutParams. Attaching happens on the next line, so bind
    // still receives the layout root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_common_settings_dialog_topbar_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarCenterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_topbar_ok;
      ImageView ivTopbarOk = rootView.findViewById(id);
      if (ivTopbarOk == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.text_topbar;
      TextView textTopbar = rootView.findViewById(id);
      if (textTopbar == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      return new LayoutCommonSettingsDialogTopbarCenterBinding((ConstraintLayout) rootView, ivCancel,
          ivTopbarOk, llTop, textTopbar, topShadow);
    }
    // Only a break lands here. For example, if iv_cancel exists but iv_topbar_ok does not, id is
    // R.id.iv_topbar_ok, and top_shadow and the other later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
