/*
 * Inflates or wraps the item_vip_privilege_detail layout and keeps typed references to its
 * ConstraintLayout root and seven views, so callers skip repeated findViewById calls. Both inflate
 * overloads end in bind. bind resolves each id under the root and either builds the binding or
 * throws, naming the first id it could not find. Instances come only from bind, so every public
 * field is non-null once an object exists.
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

public final class ItemVipPrivilegeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child, so getRoot() and clContainer are interchangeable.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvCategoryDesc;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvResult;

  private ItemVipPrivilegeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull View dividerLine, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llResult, @NonNull LinearLayout llTitle,
      @NonNull TextView tvCategoryDesc, @NonNull TextView tvCategoryTitle,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.dividerLine = dividerLine;
    this.ivIcon = ivIcon;
    this.llResult = llResult;
    this.llTitle = llTitle;
    this.tvCategoryDesc = tvCategoryDesc;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated from the root's layout_ attributes, so a
    // container that adds the view later falls back to its default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root and not the
    // parent, while a non-null parent still supplies matching LayoutParams. If attachToParent is
    // true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_vip_privilege_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPrivilegeDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing id is reported.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_result;
      LinearLayout llResult = rootView.findViewById(id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_category_desc;
      TextView tvCategoryDesc = rootView.findViewById(id);
      if (tvCategoryDesc == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      return new ItemVipPrivilegeDetailBinding((ConstraintLayout) rootView, clContainer,
          dividerLine, ivIcon, llResult, llTitle, tvCategoryDesc, tvCategoryTitle, tvResult);
    }
    // Control reaches this line only through a break, and id still holds the failed lookup. For
    // example, a missing tv_result leaves id = R.id.tv_result, and the message ends in its name in
    // package:id/tv_result form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
