/*
 * Holds typed references to the views of the dialog_bottom_sheet_add_material layout, so callers
 * can reach them without doing their own lookups. Callers get an instance from inflate, which
 * builds the view tree from the layout resource and hands its root to bind, or from bind directly
 * on a tree inflated elsewhere. bind finds each required child by ID, stops and throws at the
 * first one that is absent, and otherwise passes the whole set to the private constructor. Every
 * field is final and set once, so the references stay fixed for the life of the binding.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogBottomSheetAddMaterialBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same view given to bind, cast to ConstraintLayout; getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final View divideSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMaskOk;

  @NonNull
  public final ImageView ivMaterialOk;

  @NonNull
  public final ImageView ivMaterialSearch;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final ConstraintLayout layoutMaskTitle;

  @NonNull
  public final FrameLayout layoutMaterialList;

  @NonNull
  public final LinearLayout layoutMaterialNoData;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutTypeName;

  @NonNull
  public final RecyclerView rvMaterial;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final TabLayout tabTitleList;

  @NonNull
  public final View titleBar;

  @NonNull
  public final View titleListShadow;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final View vKeyboardHeight;

  private DialogBottomSheetAddMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divide, @NonNull View divideSearch, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivMaskOk, @NonNull ImageView ivMaterialOk,
      @NonNull ImageView ivMaterialSearch, @NonNull ImageView ivNoData,
      @NonNull ConstraintLayout layTop, @NonNull ConstraintLayout layoutMaskTitle,
      @NonNull FrameLayout layoutMaterialList, @NonNull LinearLayout layoutMaterialNoData,
      @NonNull ConstraintLayout layoutSearch, @NonNull ConstraintLayout layoutTypeName,
      @NonNull RecyclerView rvMaterial, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull Space space, @NonNull TabLayout tabTitleList, @NonNull View titleBar,
      @NonNull View titleListShadow, @NonNull View topShadow, @NonNull TextView tvNoData,
      @NonNull View vKeyboardHeight) {
    this.rootView = rootView;
    this.divide = divide;
    this.divideSearch = divideSearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivMaskOk = ivMaskOk;
    this.ivMaterialOk = ivMaterialOk;
    this.ivMaterialSearch = ivMaterialSearch;
    this.ivNoData = ivNoData;
    this.layTop = layTop;
    this.layoutMaskTitle = layoutMaskTitle;
    this.layoutMaterialList = layoutMaterialList;
    this.layoutMaterialNoData = layoutMaterialNoData;
    this.layoutSearch = layoutSearch;
    this.layoutTypeName = layoutTypeName;
    this.rvMaterial = rvMaterial;
    this.smartRefreshLayout = smartRefreshLayout;
    this.space = space;
    this.tabTitleList = tabTitleList;
    this.titleBar = titleBar;
    this.titleListShadow = titleListShadow;
    this.topShadow = topShadow;
    this.tvNoData = tvNoData;
    this.vKeyboardHeight = vKeyboardHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetAddMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no layout params generated
    // from a parent and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetAddMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when parent is given, it only supplies layout
    // params for the root, and attaching happens below as a separate step.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_add_material, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this fails with a NullPointerException, so
      // that combination needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetAddMaterialBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was
    // missing, and the error message below relies on that.
    int id;
    // Each lookup breaks out of this labeled block on null and skips the constructor call, so only
    // a full pass reaches the return. For example, if divide and divideSearch resolve but
    // et_search does not, the break leaves id equal to R.id.et_search and control falls through to
    // the throw.
    missingId: {
      id = R.id.divide;
      // findViewById checks rootView itself and all its descendants, so the views need not be
      // direct children of the root.
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.divide_search;
      View divideSearch = rootView.findViewById(id);
      if (divideSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_mask_ok;
      ImageView ivMaskOk = rootView.findViewById(id);
      if (ivMaskOk == null) {
        break missingId;
      }

      id = R.id.iv_material_ok;
      ImageView ivMaterialOk = rootView.findViewById(id);
      if (ivMaterialOk == null) {
        break missingId;
      }

      id = R.id.iv_material_search;
      ImageView ivMaterialSearch = rootView.findViewById(id);
      if (ivMaterialSearch == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = rootView.findViewById(id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.lay_top;
      ConstraintLayout layTop = rootView.findViewById(id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.layout_mask_title;
      ConstraintLayout layoutMaskTitle = rootView.findViewById(id);
      if (layoutMaskTitle == null) {
        break missingId;
      }

      id = R.id.layout_material_list;
      FrameLayout layoutMaterialList = rootView.findViewById(id);
      if (layoutMaterialList == null) {
        break missingId;
      }

      id = R.id.layout_material_no_data;
      LinearLayout layoutMaterialNoData = rootView.findViewById(id);
      if (layoutMaterialNoData == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_type_name;
      ConstraintLayout layoutTypeName = rootView.findViewById(id);
      if (layoutTypeName == null) {
        break missingId;
      }

      id = R.id.rv_material;
      RecyclerView rvMaterial = rootView.findViewById(id);
      if (rvMaterial == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tab_title_list;
      TabLayout tabTitleList = rootView.findViewById(id);
      if (tabTitleList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_list_shadow;
      View titleListShadow = rootView.findViewById(id);
      if (titleListShadow == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.v_keyboard_height;
      View vKeyboardHeight = rootView.findViewById(id);
      if (vKeyboardHeight == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a ConstraintLayout; any other root type
      // raises ClassCastException here, even after every lookup has succeeded.
      return new DialogBottomSheetAddMaterialBinding((ConstraintLayout) rootView, divide,
          divideSearch, etSearch, ivBack, ivMaskOk, ivMaterialOk, ivMaterialSearch, ivNoData,
          layTop, layoutMaskTitle, layoutMaterialList, layoutMaterialNoData, layoutSearch,
          layoutTypeName, rvMaterial, smartRefreshLayout, space, tabTitleList, titleBar,
          titleListShadow, topShadow, tvNoData, vKeyboardHeight);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view; in the case traced above it ends in id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing NullPointerException instead of returning null, so
    // callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
