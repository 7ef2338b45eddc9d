/*
 * Binds the item_filter_adjust layout, a LinearLayout root holding a DragProgressBar and two
 * TextViews, to final fields. Both inflate overloads end in bind, which looks each child up once
 * and builds the binding only if all three are present.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.DragProgressBar;

public final class ItemFilterAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragProgressBar sbFilter;

  @NonNull
  public final TextView tvFilterName;

  @NonNull
  public final TextView tvFilterValue;

  private ItemFilterAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull DragProgressBar sbFilter, @NonNull TextView tvFilterName,
      @NonNull TextView tvFilterValue) {
    this.rootView = rootView;
    this.sbFilter = sbFilter;
    this.tvFilterName = tvFilterName;
    this.tvFilterValue = tvFilterValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root. addView then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_filter_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterAdjustBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. A null result breaks here with id still set, so only the
    // first missing of sb_filter, tv_filter_name and tv_filter_value is reported.
    missingId: {
      id = R.id.sb_filter;
      DragProgressBar sbFilter = rootView.findViewById(id);
      if (sbFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      TextView tvFilterName = rootView.findViewById(id);
      if (tvFilterName == null) {
        break missingId;
      }

      id = R.id.tv_filter_value;
      TextView tvFilterValue = rootView.findViewById(id);
      if (tvFilterValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemFilterAdjustBinding((LinearLayout) rootView, sbFilter, tvFilterName,
          tvFilterValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
