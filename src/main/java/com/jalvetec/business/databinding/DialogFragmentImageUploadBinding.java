/*
 * Wraps the image upload dialog layout, rooted in a `LinearLayout`, into fields for a selected
 * image, a nested toolbar binding, two button texts and a button container. `inflate` creates the
 * tree and hands it to `bind`. `bind` looks up each id and, for the toolbar, passes the found view
 * on to `LayoutCommonSettingsDialogTopbarCenterBinding.bind`, so toolbar children are reached
 * through that object. A missing id ends in a `NullPointerException` naming it.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentImageUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Holds a binding object rather than a view. Toolbar children are read as
   * `toolbarLayout.<field>`, and its root is reached with `toolbarLayout.getRoot()`.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvChangeButton;

  @NonNull
  public final TextView tvUploadButton;

  @NonNull
  public final ConstraintLayout uploadButton;

  private DialogFragmentImageUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelected,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvChangeButton, @NonNull TextView tvUploadButton,
      @NonNull ConstraintLayout uploadButton) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.toolbarLayout = toolbarLayout;
    this.tvChangeButton = tvChangeButton;
    this.tvUploadButton = tvUploadButton;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentImageUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentImageUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. When `attachToParent` is `true`, `addView`
    // below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_image_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentImageUploadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    missingId: {
      id = R.id.iv_selected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      // Only the existence of the `toolbar_layout` view is checked here. Its own children are
      // resolved by the nested `bind` call on the next line.
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs as soon as the toolbar view is found, before `tv_change_button`, `tv_upload_button`
      // and `upload_button` are looked up. Whatever that nested call does on its own absent views
      // therefore happens first.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.tv_change_button;
      TextView tvChangeButton = rootView.findViewById(id);
      if (tvChangeButton == null) {
        break missingId;
      }

      id = R.id.tv_upload_button;
      TextView tvUploadButton = rootView.findViewById(id);
      if (tvUploadButton == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ConstraintLayout uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      // Casts the root to `LinearLayout`, so binding a root of another class throws
      // `ClassCastException`.
      return new DialogFragmentImageUploadBinding((LinearLayout) rootView, ivSelected,
          binding_toolbarLayout, tvChangeButton, tvUploadButton, uploadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
