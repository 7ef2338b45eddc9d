/*
 * Holds references into dialog_fragment_volume under a LinearLayout root: an ImageView, a SeekBar,
 * a TextView and a nested binding for an included toolbar. Inflation through either overload ends
 * in bind, which resolves the four children in a fixed order. Along the way it converts the
 * toolbar view into its own binding. Any missing child stops the chain and raises a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final SeekBar seekbar;

  /**
   * A nested binding; calling getRoot on it gives the view registered under R.id.toolbar_layout.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvVolume;

  private DialogFragmentVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivVolume, @NonNull SeekBar seekbar,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.ivVolume = ivVolume;
    this.seekbar = seekbar;
    this.toolbarLayout = toolbarLayout;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here so the inflater returns the layout root, not the parent; attaching is handled by
    // the check below.
    View root = inflater.inflate(R.layout.dialog_fragment_volume, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVolumeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_volume;
      ImageView ivVolume = rootView.findViewById(id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The transparency dialog uses the same seekbar id, but each bind searches only its own
      // root, so the two lookups do not collide.
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included layout is bound here, after ivVolume and seekbar are confirmed but before
      // tv_volume is looked up.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.tv_volume;
      TextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogFragmentVolumeBinding((LinearLayout) rootView, ivVolume, seekbar,
          binding_toolbarLayout, tvVolume);
    }
    // For example, if ivVolume is missing, the chain stops at the very first lookup, the message
    // names iv_volume, and no other id is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
