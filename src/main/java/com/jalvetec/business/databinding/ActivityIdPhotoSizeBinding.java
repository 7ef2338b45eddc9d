/*
 * Holds direct references to the views of the activity_id_photo_size layout, whose root is a
 * NestedScrollView: a size sample ConstraintLayout, six LinearLayouts numbered 0 to 5, a
 * RecyclerView, a TitleBar and a TextView. Callers either inflate the layout through one of the
 * two inflate methods or pass an existing view tree to bind. Both paths end in bind, which
 * resolves every child by ID before the private constructor runs, so a returned object never
 * carries a null reference. The views are found once and kept in final fields, so reading them
 * later needs no further tree searches.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.TitleBar;

public final class ActivityIdPhotoSizeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns the concrete NestedScrollView
   * type rather than plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clSizeSample;

  @NonNull
  public final LinearLayout llId0;

  @NonNull
  public final LinearLayout llId1;

  @NonNull
  public final LinearLayout llId2;

  @NonNull
  public final LinearLayout llId3;

  @NonNull
  public final LinearLayout llId4;

  @NonNull
  public final LinearLayout llId5;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCustom;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it stores the
   * references as given and checks nothing itself.
   */
  private ActivityIdPhotoSizeBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clSizeSample, @NonNull LinearLayout llId0,
      @NonNull LinearLayout llId1, @NonNull LinearLayout llId2, @NonNull LinearLayout llId3,
      @NonNull LinearLayout llId4, @NonNull LinearLayout llId5,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar, @NonNull TextView tvCustom) {
    this.rootView = rootView;
    this.clSizeSample = clSizeSample;
    this.llId0 = llId0;
    this.llId1 = llId1;
    this.llId2 = llId2;
    this.llId3 = llId3;
    this.llId4 = llId4;
    this.llId5 = llId5;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvCustom = tvCustom;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdPhotoSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its layout attributes are not turned into
    // parameters for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become LayoutParams suited to it, while
    // false stops the inflater from attaching; attachment happens below only on request.
    View root = inflater.inflate(R.layout.activity_id_photo_size, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoSizeBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still set to the ID that was not found; for example,
    // if ll_id3 is absent, cl_sample through ll_id2 have passed and id holds R.id.ll_id3 at the
    // break.
    missingId: {
      id = R.id.cl_size_sample;
      ConstraintLayout clSizeSample = rootView.findViewById(id);
      if (clSizeSample == null) {
        break missingId;
      }

      id = R.id.ll_id0;
      LinearLayout llId0 = rootView.findViewById(id);
      if (llId0 == null) {
        break missingId;
      }

      id = R.id.ll_id1;
      LinearLayout llId1 = rootView.findViewById(id);
      if (llId1 == null) {
        break missingId;
      }

      id = R.id.ll_id2;
      LinearLayout llId2 = rootView.findViewById(id);
      if (llId2 == null) {
        break missingId;
      }

      id = R.id.ll_id3;
      LinearLayout llId3 = rootView.findViewById(id);
      if (llId3 == null) {
        break missingId;
      }

      id = R.id.ll_id4;
      LinearLayout llId4 = rootView.findViewById(id);
      if (llId4 == null) {
        break missingId;
      }

      id = R.id.ll_id5;
      LinearLayout llId5 = rootView.findViewById(id);
      if (llId5 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = rootView.findViewById(id);
      if (tvCustom == null) {
        break missingId;
      }

      // The cast assumes the tree's root is a NestedScrollView; binding another view type that
      // happens to contain these IDs throws ClassCastException here.
      return new ActivityIdPhotoSizeBinding((NestedScrollView) rootView, clSizeSample, llId0, llId1,
          llId2, llId3, llId4, llId5, recyclerView, titleBar, tvCustom);
    }
    // Reached only through a break; the resource name has the package:type/entry form, so the
    // message names the exact missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
