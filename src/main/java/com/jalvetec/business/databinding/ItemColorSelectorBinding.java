/*
 * Binds the color-selector item layout. bind fetches an ImageView, a FrameLayout, a
 * LinearGradientView and a TextView by id, and also exposes the ConstraintLayout root a second
 * time as layoutColor. Both inflate overloads funnel into bind, so the same checks apply however
 * the binding is created. The fields are final, and every child field refers to a view found
 * inside the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.LinearGradientView;

public final class ItemColorSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorType;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout layoutColor;

  @NonNull
  public final LinearGradientView linearGradient;

  @NonNull
  public final TextView tvText;

  private ItemColorSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorType, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout layoutColor, @NonNull LinearGradientView linearGradient,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.colorType = colorType;
    this.frameLayout = frameLayout;
    this.layoutColor = layoutColor;
    this.linearGradient = linearGradient;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than the parent because attachToRoot is false; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.item_color_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run color_type, frame_layout, linear_gradient, tv_text. If tv_text is missing,
    // the first three succeed and id ends as R.id.tv_text, which is the id the exception names.
    missingId: {
      id = R.id.color_type;
      ImageView colorType = rootView.findViewById(id);
      if (colorType == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // layoutColor is the root itself cast to ConstraintLayout, not a lookup, so it can never
      // break the block. It refers to the same object as getRoot. A root of another type throws
      // ClassCastException here, before linear_gradient and tv_text are checked.
      ConstraintLayout layoutColor = (ConstraintLayout) rootView;

      id = R.id.linear_gradient;
      LinearGradientView linearGradient = rootView.findViewById(id);
      if (linearGradient == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // layoutColor and the first argument are the same object, passed once as the root and once
      // as a named field.
      return new ItemColorSelectorBinding((ConstraintLayout) rootView, colorType, frameLayout,
          layoutColor, linearGradient, tvText);
    }
    // Reached only by break. The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
