/*
 * Binds item_text_effect_type, a FrameLayout root with three ImageViews and a TextView. Callers
 * get an instance from inflate, or from bind on a view that already exists. bind checks the four
 * ids in the order iv_effect, iv_setting, iv_vip, tv_default and stops at the first one that is
 * absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemTextEffectTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEffect;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvDefault;

  /**
   * The constructor is private, so a binding exists only after bind has found every child. The
   * fields never change after that.
   */
  private ItemTextEffectTypeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEffect,
      @NonNull ImageView ivSetting, @NonNull ImageView ivVip, @NonNull TextView tvDefault) {
    this.rootView = rootView;
    this.ivEffect = ivEffect;
    this.ivSetting = ivSetting;
    this.ivVip = ivVip;
    this.tvDefault = tvDefault;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextEffectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent LayoutParams, and the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextEffectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_text_effect_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextEffectTypeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_effect;
      // findViewById checks the root view itself and then its descendants, and returns the first
      // view that carries the id.
      ImageView ivEffect = rootView.findViewById(id);
      if (ivEffect == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = rootView.findViewById(id);
      if (tvDefault == null) {
        break missingId;
      }

      // All four lookups have returned non-null by this point. The FrameLayout cast throws
      // ClassCastException if the layout root is some other type.
      return new ItemTextEffectTypeBinding((FrameLayout) rootView, ivEffect, ivSetting, ivVip,
          tvDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
