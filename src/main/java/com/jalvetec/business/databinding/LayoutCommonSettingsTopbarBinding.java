/*
 * Wraps the layout_common_settings_topbar layout and exposes its ConstraintLayout root plus three
 * views. inflate builds the tree and passes it to bind, which verifies the three ids in order and
 * throws for the first one absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutCommonSettingsTopbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final View topShadow;

  private LayoutCommonSettingsTopbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOk, @NonNull LinearLayout llTabs, @NonNull View topShadow) {
    this.rootView = rootView;
    this.ivOk = ivOk;
    this.llTabs = llTabs;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSettingsTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent means no LayoutParams are generated and the view is added
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSettingsTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back for bind and parent only shapes
    // LayoutParams. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_common_settings_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSettingsTopbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_ok;
      ImageView ivOk = rootView.findViewById(id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = rootView.findViewById(id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a missing child is reported before
      // a root of the wrong type.
      return new LayoutCommonSettingsTopbarBinding((ConstraintLayout) rootView, ivOk, llTabs,
          topShadow);
    }
    // For example, if ll_tabs is absent, id = R.id.ll_tabs and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
