/*
 * Binds a share dialog item: a LinearLayout root containing an icon ImageView and a name TextView
 * found by id, with the root itself also exposed as llShare. Both inflate overloads pass the root
 * to bind. bind throws, naming the first missing id, or else builds the instance.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlatformIcon;

  /**
   * Refers to the same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvPlatformName;

  private ItemShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlatformIcon, @NonNull LinearLayout llShare,
      @NonNull TextView tvPlatformName) {
    this.rootView = rootView;
    this.ivPlatformIcon = ivPlatformIcon;
    this.llShare = llShare;
    this.tvPlatformName = tvPlatformName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_platform_icon;
      ImageView ivPlatformIcon = rootView.findViewById(id);
      if (ivPlatformIcon == null) {
        break missingId;
      }

      // No lookup and no id update happen here, so id still holds iv_platform_icon's value. If the
      // root is not a LinearLayout, this cast throws ClassCastException before tv_platform_name is
      // checked.
      LinearLayout llShare = (LinearLayout) rootView;

      id = R.id.tv_platform_name;
      TextView tvPlatformName = rootView.findViewById(id);
      if (tvPlatformName == null) {
        break missingId;
      }

      return new ItemShareDialogBinding((LinearLayout) rootView, ivPlatformIcon, llShare,
          tvPlatformName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
