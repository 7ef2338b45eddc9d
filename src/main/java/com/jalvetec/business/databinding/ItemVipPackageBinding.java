/*
 * Binds item_vip_package, a ConstraintLayout root with a nested ConstraintLayout, a LinearLayout
 * and six TextViews. Both inflate overloads build the hierarchy and pass its root to bind. bind
 * finds the eight children one after another and returns a binding only when every lookup
 * succeeds. The first id not found ends the lookups and is named in the thrown
 * NullPointerException. So when several views are absent, the lookup order decides which one is
 * reported.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemVipPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Typed as a TextView, so the view under iv_extra_3m must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ivExtra3m;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvFinalPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvRmbSymbol;

  @NonNull
  public final TextView tvVipLevelName;

  @NonNull
  public final TextView tvVipPriceTips;

  /**
   * Takes the eight children in the same order bind finds them, and only bind calls it.
   */
  private ItemVipPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull TextView ivExtra3m,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvFinalPrice,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvRmbSymbol,
      @NonNull TextView tvVipLevelName, @NonNull TextView tvVipPriceTips) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivExtra3m = ivExtra3m;
    this.linearLayout = linearLayout;
    this.tvFinalPrice = tvFinalPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvRmbSymbol = tvRmbSymbol;
    this.tvVipLevelName = tvVipLevelName;
    this.tvVipPriceTips = tvVipPriceTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is this layout's root. Attaching is a
    // separate addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_vip_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPackageBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      // A view of another class under this id causes ClassCastException at the assignment, not a
      // null result.
      id = R.id.iv_extra_3m;
      TextView ivExtra3m = rootView.findViewById(id);
      if (ivExtra3m == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_final_price;
      TextView tvFinalPrice = rootView.findViewById(id);
      if (tvFinalPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_rmb_symbol;
      TextView tvRmbSymbol = rootView.findViewById(id);
      if (tvRmbSymbol == null) {
        break missingId;
      }

      id = R.id.tv_vip_level_name;
      TextView tvVipLevelName = rootView.findViewById(id);
      if (tvVipLevelName == null) {
        break missingId;
      }

      id = R.id.tv_vip_price_tips;
      TextView tvVipPriceTips = rootView.findViewById(id);
      if (tvVipPriceTips == null) {
        break missingId;
      }

      return new ItemVipPackageBinding((ConstraintLayout) rootView, clContainer, ivExtra3m,
          linearLayout, tvFinalPrice, tvOriginalPrice, tvRmbSymbol, tvVipLevelName, tvVipPriceTips);
    }
    // For example, if cl_container, iv_extra_3m and linearLayout are found but tv_final_price is
    // not, id holds R.id.tv_final_price. The four later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
