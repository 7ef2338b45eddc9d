/*
 * Turns the icon settings dialog layout into a binding object whose public final fields point at
 * its image, frame, title container, tab strip and shadow views. Inflation and binding are split:
 * `inflate` builds the view tree, optionally adds it to a parent, then defers to `bind`. `bind`
 * resolves each child by id in a fixed order and throws as soon as one is absent. `getRoot`
 * returns the same root that was bound.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvetec.business.R;

public final class DialogFragmentIconSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final FrameLayout layoutColor;

  @NonNull
  public final ConstraintLayout layoutColorTitle;

  @NonNull
  public final TabLayout tabTitleList;

  @NonNull
  public final View topShadow;

  private DialogFragmentIconSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOk, @NonNull FrameLayout layoutColor,
      @NonNull ConstraintLayout layoutColorTitle, @NonNull TabLayout tabTitleList,
      @NonNull View topShadow) {
    this.rootView = rootView;
    this.ivOk = ivOk;
    this.layoutColor = layoutColor;
    this.layoutColorTitle = layoutColorTitle;
    this.tabTitleList = tabTitleList;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentIconSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentIconSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The explicit `addView` below performs it, and with
    // `attachToParent` `true` a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_fragment_icon_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentIconSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // The declared type of each local fixes what `findViewById` must return. A view found under
    // `layout_color` that is not a `FrameLayout`, for instance, throws `ClassCastException` at the
    // assignment rather than being reported as missing. Ids are checked in the order `iv_ok`,
    // `layout_color`, `layout_color_title`, `tab_title_list`, `top_shadow`.
    missingId: {
      id = R.id.iv_ok;
      ImageView ivOk = rootView.findViewById(id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.layout_color;
      FrameLayout layoutColor = rootView.findViewById(id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_color_title;
      ConstraintLayout layoutColorTitle = rootView.findViewById(id);
      if (layoutColorTitle == null) {
        break missingId;
      }

      id = R.id.tab_title_list;
      TabLayout tabTitleList = rootView.findViewById(id);
      if (tabTitleList == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view. The root itself must be a
      // `ConstraintLayout`, or the cast throws.
      return new DialogFragmentIconSettingsBinding((ConstraintLayout) rootView, ivOk, layoutColor,
          layoutColorTitle, tabTitleList, topShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
