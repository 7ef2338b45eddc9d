/*
 * Holds typed references into the dialog_fragment_transparency_settings layout under a
 * LinearLayout root: a SeekBar, two TextViews and a nested binding for an included toolbar layout.
 * Both inflate overloads lead into bind, which resolves the children in order and stops at the
 * first missing one. The toolbar child is found as a plain View and then handed to that nested
 * binding's own bind. As a result, the outer object exposes the included layout's children through
 * toolbarLayout rather than as a raw View.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTransparencySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView title;

  /**
   * This field is a binding object, not a View; its root is the view found under
   * R.id.toolbar_layout.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvTransparency;

  private DialogFragmentTransparencySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekbar, @NonNull TextView title,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvTransparency) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
    this.tvTransparency = tvTransparency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTransparencySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTransparencySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_fragment_transparency_settings, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTransparencySettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only once the toolbar view exists, and any checks the nested bind makes happen before
      // tv_transparency is looked up.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.tv_transparency;
      TextView tvTransparency = rootView.findViewById(id);
      if (tvTransparency == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new DialogFragmentTransparencySettingsBinding((LinearLayout) rootView, seekbar, title,
          binding_toolbarLayout, tvTransparency);
    }
    // Names the id that failed. For example, a layout that has seekbar but lacks title produces a
    // message naming title, and the remaining ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
