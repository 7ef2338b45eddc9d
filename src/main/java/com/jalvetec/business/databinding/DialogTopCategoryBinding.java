/*
 * Binds the dialog_top_category layout, exposing its two lists and three plain views under a
 * ConstraintLayout root. The inflate overloads create the view tree and pass it to bind. bind
 * resolves each id beneath the root in a fixed order and either returns the filled holder or
 * throws, naming the first id it could not find.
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

public final class DialogTopCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final View vFrame;

  @NonNull
  public final View vLineCenter;

  @NonNull
  public final View vLineTop;

  private DialogTopCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategory, @NonNull RecyclerView rvSubCategory, @NonNull View vFrame,
      @NonNull View vLineCenter, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.rvCategory = rvCategory;
    this.rvSubCategory = rvSubCategory;
    this.vFrame = vFrame;
    this.vLineCenter = vLineCenter;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. With attachToParent true but
    // no parent, the addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_top_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if rv_category is found but rv_sub_category is not, the block exits with id set to
    // R.id.rv_sub_category, and v_frame and both line views are never searched.
    missingId: {
      id = R.id.rv_category;
      RecyclerView rvCategory = rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_sub_category;
      RecyclerView rvSubCategory = rootView.findViewById(id);
      if (rvSubCategory == null) {
        break missingId;
      }

      id = R.id.v_frame;
      View vFrame = rootView.findViewById(id);
      if (vFrame == null) {
        break missingId;
      }

      id = R.id.v_line_center;
      View vLineCenter = rootView.findViewById(id);
      if (vLineCenter == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = rootView.findViewById(id);
      if (vLineTop == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogTopCategoryBinding((ConstraintLayout) rootView, rvCategory, rvSubCategory,
          vFrame, vLineCenter, vLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
