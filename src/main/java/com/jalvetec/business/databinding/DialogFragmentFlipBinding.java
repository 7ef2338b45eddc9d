/*
 * Binds the views of the dialog_fragment_flip layout, whose root is a LinearLayout, to typed
 * fields. inflate passes the layout root to bind. bind wraps the view at toolbar_layout in a
 * nested binding, then requires both flip TextViews to be present.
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

public final class DialogFragmentFlipBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the other dialogs here, so the root passed to bind must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvFlipHorizontal;

  @NonNull
  public final TextView tvFlipVertical;

  private DialogFragmentFlipBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvFlipHorizontal, @NonNull TextView tvFlipVertical) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tvFlipHorizontal = tvFlipHorizontal;
    this.tvFlipVertical = tvFlipVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because false is passed; attaching with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_flip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFlipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built before the two TextView checks, so a failure inside the nested bind propagates ahead
      // of theirs.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.tv_flip_horizontal;
      TextView tvFlipHorizontal = rootView.findViewById(id);
      if (tvFlipHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_flip_vertical;
      TextView tvFlipVertical = rootView.findViewById(id);
      if (tvFlipVertical == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, even when all three
      // IDs were found.
      return new DialogFragmentFlipBinding((LinearLayout) rootView, binding_toolbarLayout,
          tvFlipHorizontal, tvFlipVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
