/*
 * Binds the activity_my_order layout, whose root is a ConstraintLayout, exposing a data container
 * and a no-data container, an ImageView and TextView named for the no-order state, the order
 * RecyclerView, a TitleBar and a TextView named for no more items. Callers inflate the layout or
 * bind an existing tree; bind resolves all seven children in a fixed order and throws on the first
 * absent one. Every field is therefore non-null, so callers can use them without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.TitleBar;

public final class ActivityMyOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clData;

  @NonNull
  public final ConstraintLayout clNoData;

  @NonNull
  public final ImageView ivNoOrder;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNoMore;
  @NonNull
  public final TextView tvNoOrder;
  /**
   * Receives views already resolved by bind; the parameter order matches both the field order and
   * the lookup order.
   */
  private ActivityMyOrderBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout clData, @NonNull ConstraintLayout clNoData,
                                 @NonNull ImageView ivNoOrder, @NonNull RecyclerView rvOrder,
                                 @NonNull TitleBar titleBar, @NonNull TextView tvNoMore, @NonNull TextView tvNoOrder) {
    this.rootView = rootView;
    this.clData = clData;
    this.clNoData = clNoData;
    this.ivNoOrder = ivNoOrder;
    this.rvOrder = rvOrder;
    this.titleBar = titleBar;
    this.tvNoMore = tvNoMore;
    this.tvNoOrder = tvNoOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attachment is left to the addView call,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrderBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its resource name.
    int id;
    // Seven lookups run from the two containers through to the TextViews; a layout missing both
    // cl_data and tv_no_more is reported as missing cl_data only.
    missingId: {
      id = R.id.cl_data;
      ConstraintLayout clData = rootView.findViewById(id);
      if (clData == null) {
        break missingId;
      }

      id = R.id.cl_no_data;
      ConstraintLayout clNoData = rootView.findViewById(id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.iv_no_order;
      ImageView ivNoOrder = rootView.findViewById(id);
      if (ivNoOrder == null) {
        break missingId;
      }

      id = R.id.rv_order;
      RecyclerView rvOrder = rootView.findViewById(id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_no_more;
      TextView tvNoMore = rootView.findViewById(id);
      if (tvNoMore == null) {
        break missingId;
      }

      id = R.id.tv_no_order;
      TextView tvNoOrder = rootView.findViewById(id);
      if (tvNoOrder == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; binding a tree with another root type throws
      // ClassCastException.
      return new ActivityMyOrderBinding((ConstraintLayout) rootView, clData, clNoData, ivNoOrder,
              rvOrder, titleBar, tvNoMore, tvNoOrder);
    }
    // id is declared outside the labelled block so that it still holds the value of the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
