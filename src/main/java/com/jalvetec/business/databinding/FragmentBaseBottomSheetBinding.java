/*
 * Binds the fragment_base_bottom_sheet layout, whose root is a CoordinatorLayoutEx holding a
 * FrameLayout content area. bind performs a single id lookup. The coordinator field is not looked
 * up but taken from the root itself.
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
import com.jalvetec.business.ui.view.CoordinatorLayoutEx;

public final class FragmentBaseBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayoutEx rootView;

  @NonNull
  public final FrameLayout baseBottomSheetContent;

  /**
   * Same object as rootView and getRoot(), so either reference can be used for the coordinator.
   */
  @NonNull
  public final CoordinatorLayoutEx coordinator;

  private FragmentBaseBottomSheetBinding(@NonNull CoordinatorLayoutEx rootView,
      @NonNull FrameLayout baseBottomSheetContent, @NonNull CoordinatorLayoutEx coordinator) {
    this.rootView = rootView;
    this.baseBottomSheetContent = baseBottomSheetContent;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public CoordinatorLayoutEx getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here. Attachment is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.base_bottom_sheet_content;
      FrameLayout baseBottomSheetContent = rootView.findViewById(id);
      if (baseBottomSheetContent == null) {
        break missingId;
      }

      // No id check is needed because the root itself is used. If the root view is not a
      // CoordinatorLayoutEx, this cast throws ClassCastException before the constructor runs.
      CoordinatorLayoutEx coordinator = (CoordinatorLayoutEx) rootView;

      return new FragmentBaseBottomSheetBinding((CoordinatorLayoutEx) rootView,
          baseBottomSheetContent, coordinator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
