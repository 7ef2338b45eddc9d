/*
 * Holds typed references into dialog_fragment_canvas_operation: a ConstraintLayout root with a
 * divider view, a left image and a RecyclerView. Callers either inflate the layout or bind a root
 * that is already inflated. Both paths end in bind, which checks the three ids in turn and throws
 * if one is absent. No configuration happens here; the RecyclerView gets no adapter or layout
 * manager.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentCanvasOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View rather than a widget type, so whatever class carries the divide id is
   * accepted.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final RecyclerView rvCanvasOperation;

  private DialogFragmentCanvasOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divide, @NonNull ImageView ivLeft,
      @NonNull RecyclerView rvCanvasOperation) {
    this.rootView = rootView;
    this.divide = divide;
    this.ivLeft = ivLeft;
    this.rvCanvasOperation = rvCanvasOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCanvasOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCanvasOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards
    // with addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_canvas_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCanvasOperationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.rv_canvas_operation;
      // The assignment casts to RecyclerView, so a different widget carrying rv_canvas_operation
      // throws ClassCastException rather than the missing-view exception.
      RecyclerView rvCanvasOperation = rootView.findViewById(id);
      if (rvCanvasOperation == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so bind accepts only a view of that class or
      // a subclass.
      return new DialogFragmentCanvasOperationBinding((ConstraintLayout) rootView, divide, ivLeft,
          rvCanvasOperation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
