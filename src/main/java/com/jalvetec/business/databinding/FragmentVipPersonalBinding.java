/*
 * Binds the VIP personal layout, whose binding holds only the CoordinatorLayout root and no child
 * views. Both inflate overloads end in bind, which checks the root for null and casts it.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentVipPersonalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private FragmentVipPersonalBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; the parent, if
    // any, is joined by the addView call below.
    View root = inflater.inflate(R.layout.fragment_vip_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipPersonalBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a failure can only come from a null view, which throws
    // NullPointerException with the message rootView, or from a root that is not a
    // CoordinatorLayout, which the cast rejects with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentVipPersonalBinding((CoordinatorLayout) rootView);
  }
}
