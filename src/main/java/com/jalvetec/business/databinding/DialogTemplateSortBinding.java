/*
 * Wraps the dialog_template_sort layout so callers reach its list and its other view through
 * fields instead of lookups. Both inflate overloads end in bind, which finds each child id under
 * the root and builds the holder only when every one is present. Callers then use getRoot for the
 * top ConstraintLayout.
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

public final class DialogTemplateSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSort;

  @NonNull
  public final View vFrame;

  private DialogTemplateSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSort, @NonNull View vFrame) {
    this.rootView = rootView;
    this.rvSort = rvSort;
    this.vFrame = vFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters, while the
    // optional addView below does the attaching. A null parent with attachToParent true therefore
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_template_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_sort;
      RecyclerView rvSort = rootView.findViewById(id);
      if (rvSort == null) {
        break missingId;
      }

      id = R.id.v_frame;
      View vFrame = rootView.findViewById(id);
      if (vFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogTemplateSortBinding((ConstraintLayout) rootView, rvSort, vFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
