/*
 * Exposes item_my_material_upload, a ConstraintLayout root with two TextViews, as typed fields.
 * inflate creates the tree and passes its root to bind, which finds the two TextViews by id and
 * then runs the private constructor. The clUpload field is not looked up: bind casts the root into
 * it, so clUpload and getRoot return the same object.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemMyMaterialUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clUpload;

  @NonNull
  public final TextView tvShowRules;

  @NonNull
  public final TextView tvUploadBtn;

  private ItemMyMaterialUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUpload, @NonNull TextView tvShowRules,
      @NonNull TextView tvUploadBtn) {
    this.rootView = rootView;
    this.clUpload = clUpload;
    this.tvShowRules = tvShowRules;
    this.tvUploadBtn = tvUploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyMaterialUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's XML layout attributes become no layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyMaterialUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the item root is returned. addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_material_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyMaterialUploadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // This cast sets no id and cannot break out, so the error path reports only tv_show_rules or
      // tv_upload_btn. A root of another type throws ClassCastException here.
      ConstraintLayout clUpload = (ConstraintLayout) rootView;

      id = R.id.tv_show_rules;
      TextView tvShowRules = rootView.findViewById(id);
      if (tvShowRules == null) {
        break missingId;
      }

      id = R.id.tv_upload_btn;
      TextView tvUploadBtn = rootView.findViewById(id);
      if (tvUploadBtn == null) {
        break missingId;
      }

      return new ItemMyMaterialUploadBinding((ConstraintLayout) rootView, clUpload, tvShowRules,
          tvUploadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
