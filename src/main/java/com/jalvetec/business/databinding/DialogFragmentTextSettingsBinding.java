/*
 * Binds dialog_fragment_text_settings around a ConstraintLayout root, holding a FrameLayout, a
 * plain View and, for title_bar, a nested LayoutCommonSettingsTopbarBinding. The nested binding is
 * built from the found view rather than storing the view itself. bind checks each ID in order,
 * builds the nested binding as soon as title_bar is found, and constructs this binding only after
 * top_shadow is also present.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTextSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTextSettings;

  /**
   * Views inside the title bar are reached through this nested binding's own fields, not through
   * fields of this class.
   */
  @NonNull
  public final LayoutCommonSettingsTopbarBinding titleBar;

  @NonNull
  public final View topShadow;

  private DialogFragmentTextSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTextSettings, @NonNull LayoutCommonSettingsTopbarBinding titleBar,
      @NonNull View topShadow) {
    this.rootView = rootView;
    this.flTextSettings = flTextSettings;
    this.titleBar = titleBar;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTextSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTextSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_text_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTextSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_text_settings;
      FrameLayout flTextSettings = rootView.findViewById(id);
      if (flTextSettings == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Kept as a plain View because it is passed straight to the nested bind and not stored.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs before top_shadow is looked up. Any exception from the nested bind therefore
      // surfaces even when top_shadow is also absent, and it is not turned into this method's
      // missing-ID message.
      LayoutCommonSettingsTopbarBinding binding_titleBar = LayoutCommonSettingsTopbarBinding.bind(titleBar);

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the title_bar view, so getRoot of
      // titleBar is the way back to that view.
      return new DialogFragmentTextSettingsBinding((ConstraintLayout) rootView, flTextSettings,
          binding_titleBar, topShadow);
    }
    // id here is fl_text_settings, title_bar or top_shadow, whichever lookup broke first. Failures
    // inside the nested bind never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
