/*
 * Binds the views of the save-picture screen layout to typed fields, so callers don't have to look
 * each one up again. A caller can inflate the layout through one of the inflate overloads or pass
 * an already inflated root to bind. Both paths end in bind, which finds five child views by ID and
 * throws a NullPointerException naming the first one it cannot find. The fields are final, so the
 * object keeps the references found at binding time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ActivitySavePictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final LinearLayout llSavePicture;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final TextView tvSaveTitle;

  private ActivitySavePictureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivPicture, @NonNull LinearLayout llSavePicture,
      @NonNull LinearLayout llTitleBar, @NonNull TextView tvSaveTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPicture = ivPicture;
    this.llSavePicture = llSavePicture;
    this.llTitleBar = llTitleBar;
    this.tvSaveTitle = tvSaveTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left false here and done by addView below when requested.
    View root = inflater.inflate(R.layout.activity_save_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavePictureBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    // Each lookup stores its ID before searching. Breaking out of this block therefore leaves id
    // at the first view not found, and the checks run in field order.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.ll_save_picture;
      LinearLayout llSavePicture = rootView.findViewById(id);
      if (llSavePicture == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_save_title;
      TextView tvSaveTitle = rootView.findViewById(id);
      if (tvSaveTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root itself is cast, so bind expects the
      // layout's top view to be a ConstraintLayout.
      return new ActivitySavePictureBinding((ConstraintLayout) rootView, ivBack, ivPicture,
          llSavePicture, llTitleBar, tvSaveTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
