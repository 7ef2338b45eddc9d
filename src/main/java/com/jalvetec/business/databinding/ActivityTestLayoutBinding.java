/*
 * Binds a layout whose root is exposed twice, as getRoot() and as layoutContainer; inflate builds
 * it, and bind wraps the given view without any child lookups.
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

public final class ActivityTestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutContainer;

  private ActivityTestLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestLayoutBinding bind(@NonNull View rootView) {
    // With no id lookups to fail, a null root is rejected explicitly here instead of failing
    // later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutContainer is the root view itself, not a child; a root that is not a ConstraintLayout
    // throws ClassCastException here.
    ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

    return new ActivityTestLayoutBinding((ConstraintLayout) rootView, layoutContainer);
  }
}
