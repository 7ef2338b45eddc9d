/*
 * Builds and wraps the image preview dialog layout, whose root is a `RelativeLayout`, into fields
 * for two background and close images, the preview image, a progress bar and a select text. The
 * two `inflate` overloads differ only in whether a parent is given. Both finish in `bind`, which
 * searches the root's tree for each id and either returns a full binding or throws. Callers reach
 * the views through the fields and the root through `getRoot`.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImagePreview;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvSelect;

  /**
   * Private, so the only way to get an instance is through `bind`, which guarantees that every
   * argument is non-null.
   */
  private DialogFragmentImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivClose, @NonNull ImageView ivImagePreview,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivImagePreview = ivImagePreview;
    this.pbLoading = pbLoading;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `false` here keeps the inflater from attaching; the parent only contributes layout
    // parameters. With `attachToParent` `true`, the parent must be non-null for `addView` to
    // succeed.
    View root = inflater.inflate(R.layout.dialog_fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentImagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // The five ids are tried in the order `iv_bg`, `iv_close`, `iv_image_preview`, `pb_loading`,
    // `tv_select`. The first one that returns null ends the block, and the later ids are not
    // looked up.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image_preview;
      ImageView ivImagePreview = rootView.findViewById(id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      // Requires the bound root to be a `RelativeLayout`. Another root class throws
      // `ClassCastException` here, after all lookups have already passed.
      return new DialogFragmentImagePreviewBinding((RelativeLayout) rootView, ivBg, ivClose,
          ivImagePreview, pbLoading, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
