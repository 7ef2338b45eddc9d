/*
 * Wraps the layout_common_settings_dialog_topbar_left layout, exposing its ConstraintLayout root
 * and five descendant views as final fields. inflate produces the view tree and hands it to bind.
 * bind checks the ids one by one and throws NullPointerException naming the first missing one, so
 * a returned binding always has every view present.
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

public final class LayoutCommonSettingsDialogTopbarLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final ConstraintLayout groupTitle;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommonSettingsDialogTopbarLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divide, @NonNull ConstraintLayout groupTitle, @NonNull ImageView ivButton,
      @NonNull View topShadow, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divide = divide;
    this.groupTitle = groupTitle;
    this.ivButton = ivButton;
    this.topShadow = topShadow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarLeftBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built from the root's layout_ attributes, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarLeftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself for bind. Attaching is done
    // manually afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_common_settings_dialog_topbar_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSettingsDialogTopbarLeftBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.group_title;
      // findViewById is generic and the cast happens on assignment, so a view under group_title
      // that is not a ConstraintLayout throws ClassCastException here instead of failing the null
      // check.
      ConstraintLayout groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.iv_button;
      ImageView ivButton = rootView.findViewById(id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCommonSettingsDialogTopbarLeftBinding((ConstraintLayout) rootView, divide,
          groupTitle, ivButton, topShadow, tvTitle);
    }
    // id still holds the lookup that broke out. For example, with divide, group_title and
    // iv_button found but top_shadow absent, the message names top_shadow and tv_title is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
