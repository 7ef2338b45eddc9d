/*
 * Exposes the item_matting_size views, a ConstraintLayout root holding a LinearLayout, a TextView
 * and a plain View, as typed fields. Both inflate overloads lead to bind, the sole caller of the
 * private constructor. bind looks the three children up by id and returns a binding only when all
 * are found.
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

public final class ItemMattingSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clSize;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final View vSize;

  private ItemMattingSizeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout clSize,
      @NonNull TextView tvSize, @NonNull View vSize) {
    this.rootView = rootView;
    this.clSize = clSize;
    this.tvSize = tvSize;
    this.vSize = vSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMattingSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes yield no layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMattingSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_matting_size, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMattingSizeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cl_size;
      LinearLayout clSize = rootView.findViewById(id);
      if (clSize == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.v_size;
      // vSize is typed as plain View, so any view class carrying this id satisfies the lookup.
      View vSize = rootView.findViewById(id);
      if (vSize == null) {
        break missingId;
      }

      return new ItemMattingSizeBinding((ConstraintLayout) rootView, clSize, tvSize, vSize);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
