/*
 * Binds an operation item layout: a ConstraintLayout root holding a CardView, an ImageView, a
 * TextView and a plain View, each looked up by id. Both inflate overloads route their root through
 * bind, which also works on a root made elsewhere. bind builds the instance only after all four
 * lookups succeed.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvOperation;

  @NonNull
  public final ImageView ivOperation;

  @NonNull
  public final TextView tvOperationName;

  /**
   * Typed as plain View, so the lookup accepts any widget class carrying this id.
   */
  @NonNull
  public final View vBg;

  private ItemOperationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvOperation,
      @NonNull ImageView ivOperation, @NonNull TextView tvOperationName, @NonNull View vBg) {
    this.rootView = rootView;
    this.cvOperation = cvOperation;
    this.ivOperation = ivOperation;
    this.tvOperationName = tvOperationName;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-based layout params without adding it. The
    // add happens only on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the first null breaks out with id naming the absent
    // view. For example, if the card is missing, cv_operation is reported before the other three
    // are looked up.
    missingId: {
      id = R.id.cv_operation;
      CardView cvOperation = rootView.findViewById(id);
      if (cvOperation == null) {
        break missingId;
      }

      id = R.id.iv_operation;
      ImageView ivOperation = rootView.findViewById(id);
      if (ivOperation == null) {
        break missingId;
      }

      id = R.id.tv_operation_name;
      TextView tvOperationName = rootView.findViewById(id);
      if (tvOperationName == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type fails here with ClassCastException.
      return new ItemOperationBinding((ConstraintLayout) rootView, cvOperation, ivOperation,
          tvOperationName, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
