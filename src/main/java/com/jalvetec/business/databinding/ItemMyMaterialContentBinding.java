/*
 * Binds item_my_material_content, a ConstraintLayout root holding a Group, an ImageView, a
 * ProgressBar, a TextView and two plain Views, to typed fields. inflate builds the view tree and
 * delegates to bind. bind looks up the six children by id in a fixed order and constructs the
 * binding only when every lookup succeeds.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemMyMaterialContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout Group, so setting its visibility or elevation applies to the views
   * it references in the layout.
   */
  @NonNull
  public final Group groupUploading;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final TextView tvUploading;

  @NonNull
  public final View vFrame;

  @NonNull
  public final View vUploadingMask;

  private ItemMyMaterialContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupUploading, @NonNull ImageView ivImage, @NonNull ProgressBar pbUploading,
      @NonNull TextView tvUploading, @NonNull View vFrame, @NonNull View vUploadingMask) {
    this.rootView = rootView;
    this.groupUploading = groupUploading;
    this.ivImage = ivImage;
    this.pbUploading = pbUploading;
    this.tvUploading = tvUploading;
    this.vFrame = vFrame;
    this.vUploadingMask = vUploadingMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyMaterialContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyMaterialContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root is returned. addView attaches it afterwards and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_my_material_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyMaterialContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.group_uploading;
      Group groupUploading = rootView.findViewById(id);
      if (groupUploading == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pb_uploading;
      ProgressBar pbUploading = rootView.findViewById(id);
      if (pbUploading == null) {
        break missingId;
      }

      id = R.id.tv_uploading;
      TextView tvUploading = rootView.findViewById(id);
      if (tvUploading == null) {
        break missingId;
      }

      id = R.id.v_frame;
      // vFrame and vUploadingMask are typed as plain View, so any view class with these ids passes
      // the lookup.
      View vFrame = rootView.findViewById(id);
      if (vFrame == null) {
        break missingId;
      }

      id = R.id.v_uploading_mask;
      View vUploadingMask = rootView.findViewById(id);
      if (vUploadingMask == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemMyMaterialContentBinding((ConstraintLayout) rootView, groupUploading, ivImage,
          pbUploading, tvUploading, vFrame, vUploadingMask);
    }
    // Example: if only v_uploading_mask is absent, id holds it here after the five earlier lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
