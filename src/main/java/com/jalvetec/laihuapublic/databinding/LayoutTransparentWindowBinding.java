/*
 * Wraps the layout_transparent_window layout, whose root is a LinearLayout exposed both through
 * getRoot and the public layoutPopup field. Both inflate overloads end in bind, which does the
 * single cast and needs no child lookup because the named view is the root itself.
 */
package com.jalvetec.laihuapublic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.laihuapublic.R;

public final class LayoutTransparentWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutPopup;

  private LayoutTransparentWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPopup) {
    this.rootView = rootView;
    this.layoutPopup = layoutPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransparentWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransparentWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching by hand keeps the returned view the
    // inflated root, not the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_transparent_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransparentWindowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The popup container is the root, so the cast view is reused instead of being searched for; a
    // root that is not a LinearLayout throws ClassCastException here.
    LinearLayout layoutPopup = (LinearLayout) rootView;

    return new LayoutTransparentWindowBinding((LinearLayout) rootView, layoutPopup
    );
  }
}
