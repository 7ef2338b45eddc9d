/*
 * Binds layout dialog_fragment_chart_title, which holds an EditText and a nested toolbar section.
 * The toolbar section is wrapped in its own binding object instead of being kept as a raw view.
 * Both inflate overloads end in bind, which checks the two IDs in order and then builds the
 * instance.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentChartTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etChartTitleEdit;

  /**
   * Nested binding whose own view lookups run inside its bind call, which happens while this
   * binding is being built.
   */
  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  private DialogFragmentChartTitleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etChartTitleEdit,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout) {
    this.rootView = rootView;
    this.etChartTitleEdit = etChartTitleEdit;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChartTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChartTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does that, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_chart_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChartTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_chart_title_edit;
      EditText etChartTitleEdit = rootView.findViewById(id);
      if (etChartTitleEdit == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View because only its presence is checked here; the typed lookups of
      // its children are left to the nested bind call below.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // If the nested bind throws, that exception passes through this method unchanged, after this
      // method's own two checks have already passed.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      return new DialogFragmentChartTitleBinding((LinearLayout) rootView, etChartTitleEdit,
          binding_toolbarLayout);
    }
    // id still holds whichever of the two IDs was being checked when the block was left, so the
    // message names either et_chart_title_edit or toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
