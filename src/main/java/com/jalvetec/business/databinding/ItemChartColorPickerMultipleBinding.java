/*
 * Binds the multi-select chart color picker item layout. bind fetches an ImageView, a RecyclerView
 * and two TextViews by id and keeps them with the ConstraintLayout root. The RecyclerView is only
 * looked up here: no adapter or layout manager is set, so whoever holds the binding must configure
 * rvColor before it shows anything. Both inflate overloads end in bind.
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

public final class ItemChartColorPickerMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTitle;

  private ItemChartColorPickerMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelect, @NonNull RecyclerView rvColor, @NonNull TextView tvCategory,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.rvColor = rvColor;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartColorPickerMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartColorPickerMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here because attachToRoot is false; the manual addView
    // below attaches it when asked.
    View root = inflater.inflate(R.layout.item_chart_color_picker_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartColorPickerMultipleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is iv_select, rv_color, tv_category, tv_title. Because id is updated before each
    // lookup, a missing tv_category leaves id equal to R.id.tv_category after iv_select and
    // rv_color have been found. Later ids are never tried once one lookup fails.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.rv_color;
      // findViewById is generic, so the result is cast to RecyclerView on assignment. A view with
      // this id of another class throws ClassCastException rather than being reported as missing.
      RecyclerView rvColor = rootView.findViewById(id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, after every child is confirmed present.
      return new ItemChartColorPickerMultipleBinding((ConstraintLayout) rootView, ivSelect, rvColor,
          tvCategory, tvTitle);
    }
    // Reached only by break. The id's resource name is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
