/*
 * Binds the color-rectangle item layout: a FrameLayout root holding a custom LinearGradientView
 * and an ImageView, both found by id in bind. The inflate overloads build the view tree, attaching
 * it to the parent only when asked, and pass its root to bind. The binding is built only after
 * both children are found, so its fields are never null.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.LinearGradientView;

public final class ItemColorRectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearGradientView gradientView;

  @NonNull
  public final ImageView ivColor;

  private ItemColorRectBinding(@NonNull FrameLayout rootView,
      @NonNull LinearGradientView gradientView, @NonNull ImageView ivColor) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.ivColor = ivColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The parent only
    // contributes layout params until the addView below.
    View root = inflater.inflate(R.layout.item_color_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorRectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run gradient_view, then iv_color. If iv_color is missing, gradient_view has
    // already been found, and id holds R.id.iv_color at the break.
    missingId: {
      id = R.id.gradient_view;
      // findViewById is generic, so the result is cast to LinearGradientView on assignment. A view
      // with this id of another class throws ClassCastException instead of being reported as
      // missing.
      LinearGradientView gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ImageView ivColor = rootView.findViewById(id);
      if (ivColor == null) {
        break missingId;
      }

      return new ItemColorRectBinding((FrameLayout) rootView, gradientView, ivColor);
    }
    // Reached only by break. The resource name of the failing id is reported in the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
