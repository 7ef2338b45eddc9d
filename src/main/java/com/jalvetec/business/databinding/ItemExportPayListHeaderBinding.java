/*
 * Binds the item_export_pay_list_header layout, a ConstraintLayout root with one ImageView and two
 * TextViews, to final fields. inflate builds the tree and bind resolves each child once. No
 * binding is returned unless all three IDs are found.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemExportPayListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMaterialMore;

  @NonNull
  public final TextView tvMaterialCast;

  @NonNull
  public final TextView tvMaterialCount;

  private ItemExportPayListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMaterialMore, @NonNull TextView tvMaterialCast,
      @NonNull TextView tvMaterialCount) {
    this.rootView = rootView;
    this.ivMaterialMore = ivMaterialMore;
    this.tvMaterialCast = tvMaterialCast;
    this.tvMaterialCount = tvMaterialCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExportPayListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExportPayListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the returned view is this layout's root. The boolean is applied
    // afterwards through addView on a parent that must not be null.
    View root = inflater.inflate(R.layout.item_export_pay_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExportPayListHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each findViewById, so breaking out leaves it on the missing view.
    // For example, without tv_material_cast, tv_material_count is never looked up.
    missingId: {
      id = R.id.iv_material_more;
      ImageView ivMaterialMore = rootView.findViewById(id);
      if (ivMaterialMore == null) {
        break missingId;
      }

      id = R.id.tv_material_cast;
      TextView tvMaterialCast = rootView.findViewById(id);
      if (tvMaterialCast == null) {
        break missingId;
      }

      id = R.id.tv_material_count;
      TextView tvMaterialCount = rootView.findViewById(id);
      if (tvMaterialCount == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException at this cast.
      return new ItemExportPayListHeaderBinding((ConstraintLayout) rootView, ivMaterialMore,
          tvMaterialCast, tvMaterialCount);
    }
    // The message carries the resource name, not the raw int ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
