/*
 * Binds the layout_text_effect layout, exposing its LinearLayout root and two RecyclerViews.
 * inflate builds the tree without attaching it and optionally adds it to the parent. bind then
 * looks up both lists in a fixed order and fails on the first one that is absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutTextEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEffect;

  @NonNull
  public final RecyclerView rvFillColor;

  private LayoutTextEffectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEffect, @NonNull RecyclerView rvFillColor) {
    this.rootView = rootView;
    this.rvEffect = rvEffect;
    this.rvFillColor = rvFillColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextEffectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.rv_effect;
      RecyclerView rvEffect = rootView.findViewById(id);
      if (rvEffect == null) {
        break missingId;
      }

      // Because id is reused, a layout with rv_effect but no rv_fill_color breaks with id equal to
      // R.id.rv_fill_color, and the exception names that entry; only the first missing view in
      // this order is ever reported.
      id = R.id.rv_fill_color;
      RecyclerView rvFillColor = rootView.findViewById(id);
      if (rvFillColor == null) {
        break missingId;
      }

      // Both lists are known to be non-null here, which the constructor's @NonNull parameters rely
      // on.
      return new LayoutTextEffectBinding((LinearLayout) rootView, rvEffect, rvFillColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
