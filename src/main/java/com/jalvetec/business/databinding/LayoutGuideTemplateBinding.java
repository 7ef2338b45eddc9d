/*
 * Holds the views of the layout_guide_template layout: an arrow image and a text view under a
 * ConstraintLayout root. The inflate methods build the tree and hand it to bind, which finds each
 * child once by id and throws naming the first id it cannot find.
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

public final class LayoutGuideTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuideArrow;

  @NonNull
  public final TextView tvGuide;

  private LayoutGuideTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGuideArrow, @NonNull TextView tvGuide) {
    this.rootView = rootView;
    this.ivGuideArrow = ivGuideArrow;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params since attachToRoot is false; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_guide_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideTemplateBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so with both children missing the exception reports
    // iv_guide_arrow, the first one checked.
    int id;
    missingId: {
      id = R.id.iv_guide_arrow;
      ImageView ivGuideArrow = (ImageView) rootView.findViewById(id);
      if (ivGuideArrow == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = (TextView) rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException for a root of another type,
      // even when both ids resolve.
      return new LayoutGuideTemplateBinding((ConstraintLayout) rootView, ivGuideArrow, tvGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
