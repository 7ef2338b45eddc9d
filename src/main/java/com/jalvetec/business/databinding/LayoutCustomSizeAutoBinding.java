/*
 * Inflates or wraps the layout_custom_size_auto layout and keeps typed references to its
 * LinearLayout root and twelve descendant views, including two EditText fields. Both inflate
 * overloads end in bind. bind resolves all twelve ids in a fixed order and builds the binding only
 * if each is found. The first missing id stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutCustomSizeAutoBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, not a ConstraintLayout, so getRoot() and the cast in bind
   * both use that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etWidth;

  @NonNull
  public final ConstraintLayout groupHeight;

  @NonNull
  public final ConstraintLayout groupWidth;

  @NonNull
  public final ConstraintLayout groupWidthHeight;

  @NonNull
  public final View heightDivide;

  @NonNull
  public final ImageView ivAdjustSelect;

  @NonNull
  public final TextView tvHeightPx;

  @NonNull
  public final TextView tvHeightPxUnit;

  @NonNull
  public final TextView tvWidthPx;

  @NonNull
  public final TextView tvWidthPxUnit;

  @NonNull
  public final View widthDivide;

  /**
   * Only bind calls this constructor, after every lookup has passed, so all twelve view fields are
   * non-null.
   */
  private LayoutCustomSizeAutoBinding(@NonNull LinearLayout rootView, @NonNull EditText etHeight,
      @NonNull EditText etWidth, @NonNull ConstraintLayout groupHeight,
      @NonNull ConstraintLayout groupWidth, @NonNull ConstraintLayout groupWidthHeight,
      @NonNull View heightDivide, @NonNull ImageView ivAdjustSelect, @NonNull TextView tvHeightPx,
      @NonNull TextView tvHeightPxUnit, @NonNull TextView tvWidthPx, @NonNull TextView tvWidthPxUnit,
      @NonNull View widthDivide) {
    this.rootView = rootView;
    this.etHeight = etHeight;
    this.etWidth = etWidth;
    this.groupHeight = groupHeight;
    this.groupWidth = groupWidth;
    this.groupWidthHeight = groupWidthHeight;
    this.heightDivide = heightDivide;
    this.ivAdjustSelect = ivAdjustSelect;
    this.tvHeightPx = tvHeightPx;
    this.tvHeightPxUnit = tvHeightPxUnit;
    this.tvWidthPx = tvWidthPx;
    this.tvWidthPxUnit = tvWidthPxUnit;
    this.widthDivide = widthDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSizeAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent, no LayoutParams are built and the view is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSizeAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the LinearLayout root that bind expects,
    // with parent used only for LayoutParams. Attaching is manual and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_size_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSizeAutoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.et_height;
      // findViewById is generic and casts on assignment, so a view with this id that is not an
      // EditText throws ClassCastException instead of reaching the null check.
      EditText etHeight = rootView.findViewById(id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = rootView.findViewById(id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.group_height;
      ConstraintLayout groupHeight = rootView.findViewById(id);
      if (groupHeight == null) {
        break missingId;
      }

      id = R.id.group_width;
      ConstraintLayout groupWidth = rootView.findViewById(id);
      if (groupWidth == null) {
        break missingId;
      }

      id = R.id.group_width_height;
      ConstraintLayout groupWidthHeight = rootView.findViewById(id);
      if (groupWidthHeight == null) {
        break missingId;
      }

      id = R.id.height_divide;
      View heightDivide = rootView.findViewById(id);
      if (heightDivide == null) {
        break missingId;
      }

      id = R.id.iv_adjust_select;
      ImageView ivAdjustSelect = rootView.findViewById(id);
      if (ivAdjustSelect == null) {
        break missingId;
      }

      id = R.id.tv_height_px;
      TextView tvHeightPx = rootView.findViewById(id);
      if (tvHeightPx == null) {
        break missingId;
      }

      id = R.id.tv_height_px_unit;
      TextView tvHeightPxUnit = rootView.findViewById(id);
      if (tvHeightPxUnit == null) {
        break missingId;
      }

      id = R.id.tv_width_px;
      TextView tvWidthPx = rootView.findViewById(id);
      if (tvWidthPx == null) {
        break missingId;
      }

      id = R.id.tv_width_px_unit;
      TextView tvWidthPxUnit = rootView.findViewById(id);
      if (tvWidthPxUnit == null) {
        break missingId;
      }

      // This is the twelfth and last lookup; only after it succeeds is the binding built.
      id = R.id.width_divide;
      View widthDivide = rootView.findViewById(id);
      if (widthDivide == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup passes, so any missing child is
      // reported before a wrong root type.
      return new LayoutCustomSizeAutoBinding((LinearLayout) rootView, etHeight, etWidth,
          groupHeight, groupWidth, groupWidthHeight, heightDivide, ivAdjustSelect, tvHeightPx,
          tvHeightPxUnit, tvWidthPx, tvWidthPxUnit, widthDivide);
    }
    // For example, with eleven of the twelve ids present and width_divide absent, id is
    // R.id.width_divide here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
