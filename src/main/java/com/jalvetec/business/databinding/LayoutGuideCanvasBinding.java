/*
 * Keeps references to the layout_guide_canvas layout, which holds two image views (a button image
 * and an icon) and a text view under a ConstraintLayout root. The inflate methods produce the tree
 * and pass it to bind. bind finds each child once by id and throws as soon as one is missing.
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

public final class LayoutGuideCanvasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuideBtn;

  @NonNull
  public final ImageView ivGuideIcon;

  @NonNull
  public final TextView tvGuide;

  private LayoutGuideCanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGuideBtn, @NonNull ImageView ivGuideIcon, @NonNull TextView tvGuide) {
    this.rootView = rootView;
    this.ivGuideBtn = ivGuideBtn;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the layout params; attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_guide_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideCanvasBinding bind(@NonNull View rootView) {
    // id follows the lookup order below, so the exception text names the first of the three ids
    // with no view.
    int id;
    missingId: {
      id = R.id.iv_guide_btn;
      ImageView ivGuideBtn = (ImageView) rootView.findViewById(id);
      if (ivGuideBtn == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      ImageView ivGuideIcon = (ImageView) rootView.findViewById(id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = (TextView) rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found; a root of another
      // type then throws ClassCastException.
      return new LayoutGuideCanvasBinding((ConstraintLayout) rootView, ivGuideBtn, ivGuideIcon,
          tvGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
