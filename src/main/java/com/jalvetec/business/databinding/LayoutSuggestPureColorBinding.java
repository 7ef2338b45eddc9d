/*
 * Wraps the layout_suggest_pure_color layout so callers reach its ConstraintLayout root and its
 * single RecyclerView through typed fields instead of repeated lookups. Either inflate overload
 * creates the view tree and hands it to bind, which finds the RecyclerView by ID and builds the
 * binding. Code that already has the inflated view calls bind directly.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutSuggestPureColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSuggestPureColor;

  private LayoutSuggestPureColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSuggestPureColor) {
    this.rootView = rootView;
    this.rvSuggestPureColor = rvSuggestPureColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestPureColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuggestPureColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // left to the explicit addView below, so passing true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_suggest_pure_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuggestPureColorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.rv_suggest_pure_color;
      RecyclerView rvSuggestPureColor = rootView.findViewById(id);
      if (rvSuggestPureColor == null) {
        break missingId;
      }

      return new LayoutSuggestPureColorBinding((ConstraintLayout) rootView, rvSuggestPureColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
