/*
 * Binds the canvas-operation item layout to typed fields. inflate turns the layout into a view
 * tree, and bind fetches two ImageViews and one TextView by id. It stores them in final fields
 * together with the ConstraintLayout root. Every path goes through bind, so a missing id or a
 * wrong root type fails the same way whichever entry point is used.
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

public final class ItemCanvasOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView operationFree;

  @NonNull
  public final ImageView operationImage;

  @NonNull
  public final TextView operationText;

  private ItemCanvasOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView operationFree, @NonNull ImageView operationImage,
      @NonNull TextView operationText) {
    this.rootView = rootView;
    this.operationFree = operationFree;
    this.operationImage = operationImage;
    this.operationText = operationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCanvasOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCanvasOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent, when given, only provides layout params. The
    // view is added by hand below, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.item_canvas_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCanvasOperationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run in the order operation_free, operation_image, operation_text. If
    // operation_image is missing, operation_free is found first, and id holds R.id.operation_image
    // when the break fires. That id is the name the exception reports.
    missingId: {
      id = R.id.operation_free;
      ImageView operationFree = rootView.findViewById(id);
      if (operationFree == null) {
        break missingId;
      }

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

      // The root is cast to ConstraintLayout only after all three children are found, so a missing
      // child is reported before a wrong root type.
      return new ItemCanvasOperationBinding((ConstraintLayout) rootView, operationFree,
          operationImage, operationText);
    }
    // Reached only by break. The resource name of the last id tried becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
