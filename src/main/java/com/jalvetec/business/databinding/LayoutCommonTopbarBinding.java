/*
 * Wraps the layout_common_topbar layout and holds typed references to its ConstraintLayout root
 * and four descendant views. Both inflate overloads funnel into bind, which looks up ids in a
 * fixed order. bind returns a binding only when all are found; otherwise it throws with the
 * resource name of the first one missing.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutCommonTopbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopbarBack;

  /**
   * Not looked up by id: bind assigns the cast root here, so it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView tvTopbackRight;

  @NonNull
  public final TextView tvTopbarTitle;

  @NonNull
  public final View viewTopbackBottomLine;

  private LayoutCommonTopbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTopbarBack, @NonNull ConstraintLayout toolbarLayout,
      @NonNull TextView tvTopbackRight, @NonNull TextView tvTopbarTitle,
      @NonNull View viewTopbackBottomLine) {
    this.rootView = rootView;
    this.ivTopbarBack = ivTopbarBack;
    this.toolbarLayout = toolbarLayout;
    this.tvTopbackRight = tvTopbackRight;
    this.tvTopbarTitle = tvTopbarTitle;
    this.viewTopbackBottomLine = viewTopbackBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the layout root is returned and parent only
    // supplies LayoutParams. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_common_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonTopbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_topbar_back;
      ImageView ivTopbarBack = rootView.findViewById(id);
      if (ivTopbarBack == null) {
        break missingId;
      }

      // This cast follows the iv_topbar_back lookup, so a missing iv_topbar_back is reported
      // before a non-ConstraintLayout root raises ClassCastException.
      ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

      id = R.id.tv_topback_right;
      TextView tvTopbackRight = rootView.findViewById(id);
      if (tvTopbackRight == null) {
        break missingId;
      }

      id = R.id.tv_topbar_title;
      TextView tvTopbarTitle = rootView.findViewById(id);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      id = R.id.view_topback_bottom_line;
      View viewTopbackBottomLine = rootView.findViewById(id);
      if (viewTopbackBottomLine == null) {
        break missingId;
      }

      return new LayoutCommonTopbarBinding((ConstraintLayout) rootView, ivTopbarBack, toolbarLayout,
          tvTopbackRight, tvTopbarTitle, viewTopbackBottomLine);
    }
    // Reached only via break. For example, if tv_topback_right is missing, id is
    // R.id.tv_topback_right, and tv_topbar_title and view_topback_bottom_line are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
