/*
 * Binds a scenes item layout: a LinearLayout root holding a ScenesImageView and a TextView, both
 * found by id. Both inflate overloads send the inflated root to bind. bind throws with the
 * resource name of the first missing id, or else builds the instance.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.ScenesImageView;

public final class ItemScenesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScenesImageView ivScenesLogo;

  @NonNull
  public final TextView tvScenesName;

  private ItemScenesBinding(@NonNull LinearLayout rootView,
      @NonNull ScenesImageView ivScenesLogo, @NonNull TextView tvScenesName) {
    this.rootView = rootView;
    this.ivScenesLogo = ivScenesLogo;
    this.tvScenesName = tvScenesName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scenes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScenesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_scenes_logo;
      // The found view is assigned as a ScenesImageView, so a view of another class with this id
      // throws ClassCastException rather than being reported as a missing id.
      ScenesImageView ivScenesLogo = rootView.findViewById(id);
      if (ivScenesLogo == null) {
        break missingId;
      }

      id = R.id.tv_scenes_name;
      TextView tvScenesName = rootView.findViewById(id);
      if (tvScenesName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after both lookups succeed.
      return new ItemScenesBinding((LinearLayout) rootView, ivScenesLogo, tvScenesName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
