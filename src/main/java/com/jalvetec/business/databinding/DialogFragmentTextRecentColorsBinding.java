/*
 * Binds dialog_fragment_text_recent_colors by resolving five required children of a
 * ConstraintLayout root. Among them are colorContainer, a FrameLayout, and groupPickUp, a nested
 * ConstraintLayout, while the pickUp TextView is found separately by its own ID. Both inflate
 * overloads end in bind, which builds the binding only after every lookup succeeds and otherwise
 * throws with the absent view's resource name.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTextRecentColorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container is held here. Any views added to it at runtime are not tracked by this
   * binding.
   */
  @NonNull
  public final FrameLayout colorContainer;

  @NonNull
  public final View divide;

  /**
   * This view is searched for across the whole tree like the others, so this binding keeps it and
   * pickUp as independent references whatever their nesting in the layout.
   */
  @NonNull
  public final ConstraintLayout groupPickUp;

  @NonNull
  public final TextView pickUp;

  @NonNull
  public final View topShadow;

  private DialogFragmentTextRecentColorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout colorContainer, @NonNull View divide,
      @NonNull ConstraintLayout groupPickUp, @NonNull TextView pickUp, @NonNull View topShadow) {
    this.rootView = rootView;
    this.colorContainer = colorContainer;
    this.divide = divide;
    this.groupPickUp = groupPickUp;
    this.pickUp = pickUp;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTextRecentColorsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTextRecentColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_text_recent_colors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTextRecentColorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the order color_container, divide, group_pick_up, pick_up, top_shadow. A
      // break at any step skips every later lookup.
      id = R.id.color_container;
      FrameLayout colorContainer = rootView.findViewById(id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.group_pick_up;
      // The cast here is to ConstraintLayout, the same type required of the root at the
      // constructor call below.
      ConstraintLayout groupPickUp = rootView.findViewById(id);
      if (groupPickUp == null) {
        break missingId;
      }

      id = R.id.pick_up;
      TextView pickUp = rootView.findViewById(id);
      if (pickUp == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // The root cast is the last step, so a wrong root type shows up as ClassCastException only
      // when all five children exist.
      return new DialogFragmentTextRecentColorsBinding((ConstraintLayout) rootView, colorContainer,
          divide, groupPickUp, pickUp, topShadow);
    }
    // Example: if divide is absent, id holds R.id.divide, and group_pick_up, pick_up and
    // top_shadow are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
