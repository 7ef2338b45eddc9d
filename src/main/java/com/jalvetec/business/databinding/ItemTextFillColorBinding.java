/*
 * Binds item_text_fill_color, a FrameLayout root that contains two ImageViews, a
 * LinearGradientView and a TextView. bind finds the four children in field order and only then
 * builds the binding, so a caller holding an instance can use every field without null checks.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.LinearGradientView;

public final class ItemTextFillColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Typed as the app's LinearGradientView, so the layout must declare that class under
   * linear_gradient; a plain View with that id will not do.
   */
  @NonNull
  public final LinearGradientView linearGradient;

  @NonNull
  public final TextView tvText;

  private ItemTextFillColorBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivEdit, @NonNull LinearGradientView linearGradient,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivEdit = ivEdit;
    this.linearGradient = linearGradient;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFillColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextFillColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_text_fill_color, parent, false);
    // attachToParent true needs a non-null parent, and the root is added as the last child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFillColorBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.linear_gradient;
      // The result is cast to LinearGradientView at this assignment. A view of another class with
      // this id throws ClassCastException instead of giving null.
      LinearGradientView linearGradient = rootView.findViewById(id);
      if (linearGradient == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new ItemTextFillColorBinding((FrameLayout) rootView, ivBg, ivEdit, linearGradient,
          tvText);
    }
    // id holds the first of the four ids that was not found. For example, with iv_bg and iv_edit
    // present but linear_gradient absent, the message names linear_gradient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
