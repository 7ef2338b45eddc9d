/*
 * Wraps the layout_custom_size_fixed layout, exposing its ConstraintLayout root and four views as
 * final fields. inflate creates the tree and always passes it to bind. bind checks the four ids in
 * order and throws, naming the first one it cannot find, so a returned binding has every view
 * present.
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

public final class LayoutCustomSizeFixedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFixedSelect;

  @NonNull
  public final TextView tvSizeNum;

  @NonNull
  public final TextView tvSizeNumPx;

  @NonNull
  public final TextView tvTitle;

  private LayoutCustomSizeFixedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFixedSelect, @NonNull TextView tvSizeNum, @NonNull TextView tvSizeNumPx,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFixedSelect = ivFixedSelect;
    this.tvSizeNum = tvSizeNum;
    this.tvSizeNumPx = tvSizeNumPx;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSizeFixedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are generated and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSizeFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind, with parent only shaping
    // LayoutParams. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_custom_size_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSizeFixedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_fixed_select;
      ImageView ivFixedSelect = rootView.findViewById(id);
      if (ivFixedSelect == null) {
        break missingId;
      }

      id = R.id.tv_size_num;
      TextView tvSizeNum = rootView.findViewById(id);
      if (tvSizeNum == null) {
        break missingId;
      }

      id = R.id.tv_size_num_px;
      TextView tvSizeNumPx = rootView.findViewById(id);
      if (tvSizeNumPx == null) {
        break missingId;
      }

      // R.id.tv_title is also looked up by LayoutCardViewTopBarBinding, but the search stays
      // within this rootView's tree, so the two layouts do not collide.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCustomSizeFixedBinding((ConstraintLayout) rootView, ivFixedSelect, tvSizeNum,
          tvSizeNumPx, tvTitle);
    }
    // id holds the failed lookup. For example, if tv_size_num_px is missing, the message names it
    // and tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
