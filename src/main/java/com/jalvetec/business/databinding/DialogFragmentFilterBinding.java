/*
 * Binds the views of the dialog_fragment_filter layout to typed fields, with the view at
 * toolbar_layout wrapped in a LayoutCommonSettingsDialogTopbarCenterBinding instead of held as a
 * plain View. inflate builds the layout and passes its root to bind. bind checks seven IDs in a
 * fixed order and throws on the first one missing.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSeekbar;

  @NonNull
  public final View divide;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView title;

  /**
   * Holds a binding built by bind from the view found at toolbar_layout, not that view itself.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  @NonNull
  public final TextView tvStrength;

  private DialogFragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSeekbar, @NonNull View divide, @NonNull RecyclerView rvFilter,
      @NonNull SeekBar seekbar, @NonNull TextView title,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull TextView tvStrength) {
    this.rootView = rootView;
    this.clSeekbar = clSeekbar;
    this.divide = divide;
    this.rvFilter = rvFilter;
    this.seekbar = seekbar;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
    this.tvStrength = tvStrength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.cl_seekbar;
      ConstraintLayout clSeekbar = rootView.findViewById(id);
      if (clSeekbar == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = rootView.findViewById(id);
      if (rvFilter == null) {
        break missingId;
      }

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

      // Found as a plain View, because the nested binding's bind decides the types of the views
      // inside it.
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs before tv_strength is checked, so anything it throws propagates first
      // and tv_strength is never looked up.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.tv_strength;
      TextView tvStrength = rootView.findViewById(id);
      if (tvStrength == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or a ClassCastException is thrown here after all the
      // lookups have passed.
      return new DialogFragmentFilterBinding((ConstraintLayout) rootView, clSeekbar, divide,
          rvFilter, seekbar, title, binding_toolbarLayout, tvStrength);
    }
    // Only a break reaches this line, so id names the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
