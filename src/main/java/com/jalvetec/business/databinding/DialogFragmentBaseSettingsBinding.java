/*
 * Gives typed access to the views of the dialog_fragment_base_settings layout. Either inflate
 * overload builds the tree, then hands its root to bind, which finds the frame, the space and the
 * title bar by id and throws as soon as one is absent. The title bar is not kept as a raw view:
 * its root goes through LayoutCommonSettingsTopbarBinding.bind, and that nested binding is what
 * gets stored. All fields are final and set once by the private constructor, so a returned binding
 * never holds a null view.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentBaseSettingsBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSettings;

  @NonNull
  public final Space space;

  @NonNull
  public final LayoutCommonSettingsTopbarBinding titleBar;

  private DialogFragmentBaseSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSettings, @NonNull Space space,
      @NonNull LayoutCommonSettingsTopbarBinding titleBar) {
    this.rootView = rootView;
    this.flSettings = flSettings;
    this.space = space;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBaseSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBaseSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout parameters; the view is added
    // explicitly only when attachToParent is true, and that path needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_base_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBaseSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_settings;
      FrameLayout flSettings = rootView.findViewById(id);
      if (flSettings == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonSettingsTopbarBinding binding_titleBar = LayoutCommonSettingsTopbarBinding.bind(titleBar);

      return new DialogFragmentBaseSettingsBinding((ConstraintLayout) rootView, flSettings, space,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
