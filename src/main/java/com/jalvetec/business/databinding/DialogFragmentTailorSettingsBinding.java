/*
 * Wraps dialog_fragment_tailor_settings, whose only required child is the toolbar_layout view.
 * That view is exposed not as a raw View but as a nested
 * LayoutCommonSettingsDialogTopbarCenterBinding built from it. bind checks that toolbar_layout
 * exists, hands the found view to the nested binding's bind, and then constructs this binding
 * around the ConstraintLayout root.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTailorSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  private DialogFragmentTailorSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTailorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTailorSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_tailor_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTailorSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      // Typed as a plain View because it is only passed on to the nested bind call, never stored
      // directly.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This call sits outside this method's null checks. Any exception it throws reaches the
      // caller as it is, not as the missing-ID message built below.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      return new DialogFragmentTailorSettingsBinding((ConstraintLayout) rootView,
          binding_toolbarLayout);
    }
    // The only ID that can reach here is toolbar_layout, since it is the single lookup in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
