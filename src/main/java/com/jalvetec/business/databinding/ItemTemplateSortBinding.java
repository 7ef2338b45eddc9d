/*
 * Binds the item_template_sort layout, a ConstraintLayout root that holds a TextView and a plain
 * View. inflate creates the hierarchy and passes it to bind. bind fetches both children by id and
 * throws, with the resource name, when either one is absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemTemplateSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSortName;

  /**
   * Typed only as View, so any widget class that carries the id v_line_sort satisfies the lookup.
   */
  @NonNull
  public final View vLineSort;

  private ItemTemplateSortBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSortName,
      @NonNull View vLineSort) {
    this.rootView = rootView;
    this.tvSortName = tvSortName;
    this.vLineSort = vLineSort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateSortBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_sort_name;
      TextView tvSortName = rootView.findViewById(id);
      if (tvSortName == null) {
        break missingId;
      }

      id = R.id.v_line_sort;
      View vLineSort = rootView.findViewById(id);
      if (vLineSort == null) {
        break missingId;
      }

      return new ItemTemplateSortBinding((ConstraintLayout) rootView, tvSortName, vLineSort);
    }
    // getResourceName turns the int id into its full "package:type/entry" name. For example, if
    // tv_sort_name is found but v_line_sort is not, id still holds R.id.v_line_sort and the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
