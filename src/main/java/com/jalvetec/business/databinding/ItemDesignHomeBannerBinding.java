/*
 * Binds the home banner item layout, whose root is itself a Banner from the com.youth.banner
 * library. The root and the banner field are the same object, and bind looks up no children.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.youth.banner.Banner;

public final class ItemDesignHomeBannerBinding implements ViewBinding {
  @NonNull
  private final Banner rootView;

  @NonNull
  public final Banner banner;

  private ItemDesignHomeBannerBinding(@NonNull Banner rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public Banner getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the Banner root is what reaches bind. A given parent still
    // supplies layout params, and is joined only through the addView below.
    View root = inflater.inflate(R.layout.item_design_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignHomeBannerBinding bind(@NonNull View rootView) {
    // This explicit null check is the only way bind can report a null argument, since there are no
    // id lookups to fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Banner throws ClassCastException at this cast. The same object is cast
    // again for the root argument below.
    Banner banner = (Banner) rootView;

    return new ItemDesignHomeBannerBinding((Banner) rootView, banner);
  }
}
