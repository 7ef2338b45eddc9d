/*
 * Binds a layout made of one TextView, which serves both as the root and as tvSubCategory, so the
 * two fields refer to the same view. Both inflate overloads feed the inflated view into bind. bind
 * throws for a null root and otherwise casts it.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemSubCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSubCategory;

  private ItemSubCategoryBinding(@NonNull TextView rootView, @NonNull TextView tvSubCategory) {
    this.rootView = rootView;
    this.tvSubCategory = tvSubCategory;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sub_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubCategoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById call here: the root itself is the bound view, and a root of another
    // class throws ClassCastException.
    TextView tvSubCategory = (TextView) rootView;

    return new ItemSubCategoryBinding((TextView) rootView, tvSubCategory);
  }
}
