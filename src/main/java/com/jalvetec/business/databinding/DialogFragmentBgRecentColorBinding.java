/*
 * Wraps the dialog_fragment_bg_recent_color layout: a LinearLayout root holding a FrameLayout
 * container and a toolbar include. inflate builds the tree and bind resolves both children by id.
 * The toolbar's root becomes a LayoutCommonSettingsDialogTopbarCenterBinding before the private
 * constructor stores everything. A missing id stops binding with a NullPointerException that names
 * that id.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentBgRecentColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with id color_container must be a FrameLayout or a subclass, because the generic
   * findViewById result is cast on assignment.
   */
  @NonNull
  public final FrameLayout colorContainer;

  /**
   * Holds the nested binding, not the include's root view, so the toolbar's parts are reached
   * through this object.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  private DialogFragmentBgRecentColorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout colorContainer,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout) {
    this.rootView = rootView;
    this.colorContainer = colorContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBgRecentColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBgRecentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_bg_recent_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBgRecentColorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.color_container;
      FrameLayout colorContainer = rootView.findViewById(id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as plain View because only the include's root is needed here; it is checked for
      // null before the nested bind receives it.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      // Reached only after both lookups succeed, so the constructor never sees a null argument.
      return new DialogFragmentBgRecentColorBinding((LinearLayout) rootView, colorContainer,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
