/*
 * Keeps typed references to the five child views of item_design_home_scenes, which sit under a
 * LinearLayout root. Both inflate overloads lead into bind, which finds each view once and stores
 * it in a final field, so callers need no further findViewById calls. If any required ID is
 * absent, bind throws before the object is built.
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
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ItemDesignHomeScenesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMatting;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final MagicIndicator tabScenes;

  @NonNull
  public final TextView tvDesignTools;

  @NonNull
  public final ViewPager2 vpScenes;

  private ItemDesignHomeScenesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMatting,
      @NonNull ImageView ivPhoto, @NonNull MagicIndicator tabScenes,
      @NonNull TextView tvDesignTools, @NonNull ViewPager2 vpScenes) {
    this.rootView = rootView;
    this.ivMatting = ivMatting;
    this.ivPhoto = ivPhoto;
    this.tabScenes = tabScenes;
    this.tvDesignTools = tvDesignTools;
    this.vpScenes = vpScenes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignHomeScenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignHomeScenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off makes the returned view the layout root rather than the parent,
    // and a non-null parent still shapes its layout params. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_design_home_scenes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignHomeScenesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the ID of the first view not
    // found, in the order listed.
    missingId: {
      id = R.id.iv_matting;
      ImageView ivMatting = rootView.findViewById(id);
      if (ivMatting == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tab_scenes;
      MagicIndicator tabScenes = rootView.findViewById(id);
      if (tabScenes == null) {
        break missingId;
      }

      id = R.id.tv_design_tools;
      TextView tvDesignTools = rootView.findViewById(id);
      if (tvDesignTools == null) {
        break missingId;
      }

      id = R.id.vp_scenes;
      ViewPager2 vpScenes = rootView.findViewById(id);
      if (vpScenes == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemDesignHomeScenesBinding((LinearLayout) rootView, ivMatting, ivPhoto, tabScenes,
          tvDesignTools, vpScenes);
    }
    // For a missing iv_photo, id is R.id.iv_photo and the message ends with its resource name in
    // package:id/iv_photo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
