/*
 * Inflates the item_template layout and keeps typed references to its ConstraintLayout root, one
 * CardView and two ImageViews. Both inflate overloads end in bind, which finds each child by id in
 * a fixed order and builds the instance only when all three are found, so every public field is
 * non-null once an instance exists.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * The only instances come from bind through the private constructor, so the references stay fixed
 * for the life of the object.
 */
public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvTemplate;

  @NonNull
  public final ImageView ivLimit;

  @NonNull
  public final ImageView ivTemplate;

  private ItemTemplateBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvTemplate,
      @NonNull ImageView ivLimit, @NonNull ImageView ivTemplate) {
    this.rootView = rootView;
    this.cvTemplate = cvTemplate;
    this.ivLimit = ivLimit;
    this.ivTemplate = ivTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes get no LayoutParams from a parent, so the
    // caller must supply them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies LayoutParams and the
    // call returns this layout's root rather than the parent. The addView below attaches it, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cv_template;
      CardView cvTemplate = rootView.findViewById(id);
      if (cvTemplate == null) {
        break missingId;
      }

      id = R.id.iv_limit;
      ImageView ivLimit = rootView.findViewById(id);
      if (ivLimit == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView ivTemplate = rootView.findViewById(id);
      if (ivTemplate == null) {
        break missingId;
      }

      return new ItemTemplateBinding((ConstraintLayout) rootView, cvTemplate, ivLimit, ivTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
