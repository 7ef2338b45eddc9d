/*
 * Wraps the material type dialog layout into a single `RecyclerView` field beside its
 * `ConstraintLayout` root. `inflate` builds the tree and passes it to `bind`, which finds the list
 * by id and either constructs the binding or throws a `NullPointerException` naming
 * `rv_material_type`.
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

public final class DialogFragmentMaterialTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMaterialType;

  private DialogFragmentMaterialTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMaterialType) {
    this.rootView = rootView;
    this.rvMaterialType = rvMaterialType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMaterialTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMaterialTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With `attachToParent` `true`, a null parent
    // fails at `addView`.
    View root = inflater.inflate(R.layout.dialog_fragment_material_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMaterialTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // Only one id is required, so any missing-view error from this method always names
    // `rv_material_type`.
    missingId: {
      id = R.id.rv_material_type;
      RecyclerView rvMaterialType = rootView.findViewById(id);
      if (rvMaterialType == null) {
        break missingId;
      }

      // A root of a class other than `ConstraintLayout` throws `ClassCastException` here.
      return new DialogFragmentMaterialTypeBinding((ConstraintLayout) rootView, rvMaterialType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
