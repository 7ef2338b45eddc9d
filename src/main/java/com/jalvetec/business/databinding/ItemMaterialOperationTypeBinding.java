/*
 * Binds item_material_operation_type, a ConstraintLayout root with one ImageView and one TextView,
 * to typed fields. inflate produces the view tree and delegates to bind. bind finds
 * operation_image and then operation_text under the root, and only then calls the private
 * constructor.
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
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemMaterialOperationTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView operationImage;

  @NonNull
  public final TextView operationText;

  private ItemMaterialOperationTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView operationImage, @NonNull TextView operationText) {
    this.rootView = rootView;
    this.operationImage = operationImage;
    this.operationText = operationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialOperationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialOperationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item's root. addView then attaches it when
    // requested, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_material_operation_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialOperationTypeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.operation_image;
      ImageView operationImage = rootView.findViewById(id);
      if (operationImage == null) {
        break missingId;
      }

      id = R.id.operation_text;
      TextView operationText = rootView.findViewById(id);
      if (operationText == null) {
        break missingId;
      }

      // The unchecked cast requires the root passed to bind to be a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new ItemMaterialOperationTypeBinding((ConstraintLayout) rootView, operationImage,
          operationText);
    }
    // If operation_image is present but operation_text is not, id holds operation_text here and
    // its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
