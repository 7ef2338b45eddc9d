/*
 * Binds the fragment_chart_color_picker_single layout, whose only exposed view is its own root, so
 * frameContainer and the root are the same FrameLayout. inflate builds the tree and passes it to
 * bind. bind does no lookup by ID, so it cannot fail for a missing child.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentChartColorPickerSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  private FragmentChartColorPickerSingleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartColorPickerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartColorPickerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater leaves the view detached, and the addView below
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chart_color_picker_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartColorPickerSingleBinding bind(@NonNull View rootView) {
    // A null argument becomes a NullPointerException labelled rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is done here, and a root that is not a FrameLayout fails with
    // ClassCastException.
    FrameLayout frameContainer = (FrameLayout) rootView;

    return new FragmentChartColorPickerSingleBinding((FrameLayout) rootView, frameContainer);
  }
}
