/*
 * Exposes the views of item_material_content: a LinearLayout root containing a CardView, four
 * ImageViews and a LinearGradientView. inflate creates the tree and passes its root to bind. bind
 * resolves each child by id in a fixed order and builds the binding only when all of them are
 * present.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.LinearGradientView;

public final class ItemMaterialContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivBought;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivMaterial;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final LinearGradientView linearGradient;

  private ItemMaterialContentBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView ivBought, @NonNull ImageView ivCollect, @NonNull ImageView ivMaterial,
      @NonNull ImageView ivVip, @NonNull LinearLayout layoutItem,
      @NonNull LinearGradientView linearGradient) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivBought = ivBought;
    this.ivCollect = ivCollect;
    this.ivMaterial = ivMaterial;
    this.ivVip = ivVip;
    this.layoutItem = layoutItem;
    this.linearGradient = linearGradient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false keeps the returned view as the item root
    // while letting parent set its layout parameters.
    View root = inflater.inflate(R.layout.item_material_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialContentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cardView;
      // findViewById searches the root and its descendants, so a matching id on the root itself
      // would also satisfy a lookup.
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_bought;
      ImageView ivBought = rootView.findViewById(id);
      if (ivBought == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_material;
      ImageView ivMaterial = rootView.findViewById(id);
      if (ivMaterial == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      // layoutItem is the root cast to LinearLayout with no lookup, so it is the same object
      // getRoot returns. This step sets no id and cannot break out, so the error path reports only
      // child ids.
      LinearLayout layoutItem = (LinearLayout) rootView;

      id = R.id.linear_gradient;
      LinearGradientView linearGradient = rootView.findViewById(id);
      if (linearGradient == null) {
        break missingId;
      }

      return new ItemMaterialContentBinding((LinearLayout) rootView, cardView, ivBought, ivCollect,
          ivMaterial, ivVip, layoutItem, linearGradient);
    }
    // Reached only through a break, with id holding the first lookup that returned null. For
    // example, it holds iv_collect when cardView and ivBought were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
