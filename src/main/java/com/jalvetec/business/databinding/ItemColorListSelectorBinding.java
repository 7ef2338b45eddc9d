/*
 * Binds the color-list selector item layout, whose FrameLayout root doubles as the flSelector
 * field. One child, view_color, is found by id. Both inflate overloads end in bind, which checks
 * the cast root and then the single child.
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

public final class ItemColorListSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flSelector;

  @NonNull
  public final View viewColor;

  private ItemColorListSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flSelector, @NonNull View viewColor) {
    this.rootView = rootView;
    this.flSelector = flSelector;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorListSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color_list_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorListSelectorBinding bind(@NonNull View rootView) {
    // The root is cast and reused as flSelector, so flSelector and getRoot return the same object.
    // This cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when view_color exists.
    FrameLayout flSelector = (FrameLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    // view_color is the only child looked up, so any break leaves id equal to R.id.view_color.
    missingId: {
      id = R.id.view_color;
      View viewColor = rootView.findViewById(id);
      if (viewColor == null) {
        break missingId;
      }

      return new ItemColorListSelectorBinding((FrameLayout) rootView, flSelector, viewColor);
    }
    // Reached only when view_color is missing. Its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
