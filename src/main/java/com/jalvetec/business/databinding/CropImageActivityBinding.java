/*
 * Turns the crop_image_activity layout into an object with one typed field per required child
 * view. inflate builds the view tree and hands its root to bind. bind looks up six children by ID
 * in a fixed order and throws as soon as one is absent, so it reaches the private constructor only
 * with all six found and a returned binding never holds a null field. getRoot gives back the
 * layout's ConstraintLayout root.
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
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.aicrop.CropImageView;
import com.jalvetec.business.ui.view.TitleBar;

public final class CropImageActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts whatever view it receives to ConstraintLayout, so a
   * layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCropBtn;

  @NonNull
  public final TextView tvHint;

  private CropImageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clImage, @NonNull CropImageView cropImageView,
      @NonNull LinearLayout llBtn, @NonNull TitleBar titleBar, @NonNull TextView tvCropBtn,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.clImage = clImage;
    this.cropImageView = cropImageView;
    this.llBtn = llBtn;
    this.titleBar = titleBar;
    this.tvCropBtn = tvCropBtn;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of parent while still using
    // parent for layout params; the manual addView then attaches it, so bind always gets the
    // layout root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.crop_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that was not found; e.g.
    // with tv_crop_btn absent, four lookups succeed and the fifth exits with id =
    // R.id.tv_crop_btn.
    missingId: {
      id = R.id.cl_image;
      ConstraintLayout clImage = rootView.findViewById(id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_crop_btn;
      TextView tvCropBtn = rootView.findViewById(id);
      if (tvCropBtn == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      return new CropImageActivityBinding((ConstraintLayout) rootView, clImage, cropImageView,
          llBtn, titleBar, tvCropBtn, tvHint);
    }
    // Reached only through a break; getResourceName converts the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
