/*
 * Wraps the layer settings dialog layout, rooted in a `LinearLayout`, into a nested toolbar
 * binding and four move texts. `inflate` builds the tree and delegates to `bind`. `bind` resolves
 * the toolbar first and passes it to `LayoutCommonSettingsDialogTopbarCenterBinding.bind`, then
 * resolves the four texts in a fixed order. Every field is set only when all lookups succeed;
 * otherwise a `NullPointerException` names the first absent id.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentLayerSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object for the included toolbar, not a view. Its children are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvMoveBottom;

  @NonNull
  public final TextView tvMoveDown;

  @NonNull
  public final TextView tvMoveTop;

  @NonNull
  public final TextView tvMoveUp;

  private DialogFragmentLayerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvMoveBottom, @NonNull TextView tvMoveDown, @NonNull TextView tvMoveTop,
      @NonNull TextView tvMoveUp) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tvMoveBottom = tvMoveBottom;
    this.tvMoveDown = tvMoveDown;
    this.tvMoveTop = tvMoveTop;
    this.tvMoveUp = tvMoveUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is `false`; the `addView` below does the attaching and requires a non-null parent
    // when `attachToParent` is `true`.
    View root = inflater.inflate(R.layout.dialog_fragment_layer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLayerSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    missingId: {
      // The toolbar comes first here, so its nested `bind` runs before any move text is checked.
      // If `toolbar_layout` is absent, the error names it even when the texts are absent too.
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      // The texts are checked in the order bottom, down, top, up. The first null among them is the
      // id reported.
      id = R.id.tv_move_bottom;
      TextView tvMoveBottom = rootView.findViewById(id);
      if (tvMoveBottom == null) {
        break missingId;
      }

      id = R.id.tv_move_down;
      TextView tvMoveDown = rootView.findViewById(id);
      if (tvMoveDown == null) {
        break missingId;
      }

      id = R.id.tv_move_top;
      TextView tvMoveTop = rootView.findViewById(id);
      if (tvMoveTop == null) {
        break missingId;
      }

      id = R.id.tv_move_up;
      TextView tvMoveUp = rootView.findViewById(id);
      if (tvMoveUp == null) {
        break missingId;
      }

      // The root must be a `LinearLayout` for this cast to succeed.
      return new DialogFragmentLayerSettingsBinding((LinearLayout) rootView, binding_toolbarLayout,
          tvMoveBottom, tvMoveDown, tvMoveTop, tvMoveUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
