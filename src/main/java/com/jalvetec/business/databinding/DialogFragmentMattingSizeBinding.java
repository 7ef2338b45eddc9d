/*
 * Wraps the matting size dialog layout, rooted in a `LinearLayout`, into a divider view, a
 * `RecyclerView` and a nested toolbar binding. `inflate` builds the tree, optionally attaches it,
 * then calls `bind`. `bind` resolves the divider and list first and the toolbar last, handing the
 * toolbar view to `LayoutCommonSettingsDialogTopbarCenterBinding.bind`. A missing id ends in a
 * `NullPointerException` naming it.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentMattingSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final RecyclerView rvSize;

  /**
   * Holds the nested toolbar binding; its views are reached through this object's fields.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  private DialogFragmentMattingSizeBinding(@NonNull LinearLayout rootView, @NonNull View divide,
      @NonNull RecyclerView rvSize,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout) {
    this.rootView = rootView;
    this.divide = divide;
    this.rvSize = rvSize;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMattingSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMattingSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left `false` so that the `addView` below decides. A `true` `attachToParent` with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.dialog_fragment_matting_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMattingSizeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // Order is `divide`, `rv_size`, `toolbar_layout`. Here the nested toolbar binding is created
    // only after both other views were found.
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.rv_size;
      RecyclerView rvSize = rootView.findViewById(id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      // Requires a `LinearLayout` root, or the cast throws `ClassCastException`.
      return new DialogFragmentMattingSizeBinding((LinearLayout) rootView, divide, rvSize,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
