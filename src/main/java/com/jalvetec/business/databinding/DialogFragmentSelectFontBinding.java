/*
 * Binds the select-font dialog layout to final typed references, including a RecyclerView, a
 * SmartRefreshLayout from the SmartRefresh library, the project's TextTypeView, a nested
 * ConstraintLayout and plain text and image views. inflate inflates the layout resource without
 * attaching, optionally adds the root to a parent, then hands it to bind. bind resolves ten
 * children by ID in a fixed order and throws on the first one it cannot find, so an instance
 * always has all ten views set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.TextTypeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogFragmentSelectFontBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's outermost element has to
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divide;

  /**
   * A second ConstraintLayout, distinct from rootView and resolved by the group_font ID;
   * findViewById also checks the root itself, so the root must not carry this ID.
   */
  @NonNull
  public final ConstraintLayout groupFont;

  @NonNull
  public final ImageView ivNowUsedSelect;

  @NonNull
  public final TextView pickUp;

  @NonNull
  public final RecyclerView rvFont;

  /**
   * Declared with the third-party SmartRefreshLayout type, so the element under sr_font_refresh
   * has to be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout srFontRefresh;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvCanUse;

  /**
   * Likewise typed as the project's TextTypeView, so tv_now_used_font in the layout has to be
   * declared with that class.
   */
  @NonNull
  public final TextTypeView tvNowUsedFont;

  @NonNull
  public final TextView tvNowUsedTitle;

  private DialogFragmentSelectFontBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull ConstraintLayout groupFont, @NonNull ImageView ivNowUsedSelect,
      @NonNull TextView pickUp, @NonNull RecyclerView rvFont,
      @NonNull SmartRefreshLayout srFontRefresh, @NonNull View topShadow,
      @NonNull TextView tvCanUse, @NonNull TextTypeView tvNowUsedFont,
      @NonNull TextView tvNowUsedTitle) {
    this.rootView = rootView;
    this.divide = divide;
    this.groupFont = groupFont;
    this.ivNowUsedSelect = ivNowUsedSelect;
    this.pickUp = pickUp;
    this.rvFont = rvFont;
    this.srFontRefresh = srFontRefresh;
    this.topShadow = topShadow;
    this.tvCanUse = tvCanUse;
    this.tvNowUsedFont = tvNowUsedFont;
    this.tvNowUsedTitle = tvNowUsedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root instead of the parent; bind
    // relies on receiving that root.
    View root = inflater.inflate(R.layout.dialog_fragment_select_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectFontBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup across the break; for example, if rv_font is missing, the
    // first four lookups succeed, the fifth breaks out, the exception names rv_font, and the
    // remaining five are never searched.
    int id;
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.group_font;
      ConstraintLayout groupFont = rootView.findViewById(id);
      if (groupFont == null) {
        break missingId;
      }

      id = R.id.iv_now_used_select;
      ImageView ivNowUsedSelect = rootView.findViewById(id);
      if (ivNowUsedSelect == null) {
        break missingId;
      }

      id = R.id.pick_up;
      TextView pickUp = rootView.findViewById(id);
      if (pickUp == null) {
        break missingId;
      }

      id = R.id.rv_font;
      RecyclerView rvFont = rootView.findViewById(id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.sr_font_refresh;
      SmartRefreshLayout srFontRefresh = rootView.findViewById(id);
      if (srFontRefresh == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_can_use;
      TextView tvCanUse = rootView.findViewById(id);
      if (tvCanUse == null) {
        break missingId;
      }

      id = R.id.tv_now_used_font;
      TextTypeView tvNowUsedFont = rootView.findViewById(id);
      if (tvNowUsedFont == null) {
        break missingId;
      }

      id = R.id.tv_now_used_title;
      TextView tvNowUsedTitle = rootView.findViewById(id);
      if (tvNowUsedTitle == null) {
        break missingId;
      }

      // Argument order mirrors the constructor; divide and topShadow are both View, and several
      // TextView arguments sit side by side, so a reordering would compile yet bind the wrong
      // views.
      return new DialogFragmentSelectFontBinding((ConstraintLayout) rootView, divide, groupFont,
          ivNowUsedSelect, pickUp, rvFont, srFontRefresh, topShadow, tvCanUse, tvNowUsedFont,
          tvNowUsedTitle);
    }
    // Reached only through a break, so id is the first missing ID in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
