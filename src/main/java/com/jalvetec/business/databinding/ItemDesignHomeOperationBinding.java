/*
 * Binds the home operation item layout. bind fetches a RecyclerView and a TextView by id and keeps
 * them with the ConstraintLayout root. The RecyclerView is only looked up, so any adapter or
 * layout manager has to be set by the holder of the binding. Both inflate overloads end in bind.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemDesignHomeOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvOperation;

  @NonNull
  public final TextView tvOperationName;

  private ItemDesignHomeOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvOperation, @NonNull TextView tvOperationName) {
    this.rootView = rootView;
    this.rvOperation = rvOperation;
    this.tvOperationName = tvOperationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignHomeOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignHomeOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the parent, if given, only
    // supplies layout params until the manual attach.
    View root = inflater.inflate(R.layout.item_design_home_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignHomeOperationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // rv_operation is looked up before tv_operation_name. If only tv_operation_name is missing, id
    // equals R.id.tv_operation_name at the break; if both are missing, only R.id.rv_operation is
    // reported.
    missingId: {
      id = R.id.rv_operation;
      RecyclerView rvOperation = rootView.findViewById(id);
      if (rvOperation == null) {
        break missingId;
      }

      id = R.id.tv_operation_name;
      TextView tvOperationName = rootView.findViewById(id);
      if (tvOperationName == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both children are found, so a missing child is
      // reported ahead of a wrong root type.
      return new ItemDesignHomeOperationBinding((ConstraintLayout) rootView, rvOperation,
          tvOperationName);
    }
    // Reached only by break. The resource name of the id that failed is added to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
