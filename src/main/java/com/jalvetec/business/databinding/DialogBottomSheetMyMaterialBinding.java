/*
 * Turns the dialog_bottom_sheet_my_material layout into typed references to nineteen child views,
 * including a TabLayout, a search EditText with a ConstraintLayout Group, one RecyclerView and a
 * SmartRefreshLayout. inflate builds the tree and gives its root to bind, which looks each ID up
 * in a fixed order and throws on the first one not found. Only after all nineteen are present does
 * the private constructor store them, so no public field of a returned binding is null; getRoot
 * returns the ConstraintLayout root.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogBottomSheetMyMaterialBinding implements ViewBinding {
  /**
   * The root's ConstraintLayout type is assumed by the cast in bind rather than checked by a
   * lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final View divideSearch;

  @NonNull
  public final EditText etSearch;

  /**
   * A ConstraintLayout Group is a View located by ID like the others; changing its visibility
   * applies to the views it references in the layout.
   */
  @NonNull
  public final Group groupSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMaskOk;

  @NonNull
  public final ImageView ivMaterialOk;

  @NonNull
  public final ImageView ivMaterialSearch;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final ConstraintLayout layoutMaskTitle;

  @NonNull
  public final FrameLayout layoutMaterialList;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutTypeName;

  @NonNull
  public final RecyclerView rvMaterial;

  /**
   * From the scwang refresh library; found by ID in the same way as the platform widgets.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final TabLayout tabTitleList;

  /**
   * Only plain View, as are divide, divideSearch and topShadow, so callers need a cast for
   * anything beyond View methods.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final View topShadow;

  private DialogBottomSheetMyMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divide, @NonNull View divideSearch, @NonNull EditText etSearch,
      @NonNull Group groupSearch, @NonNull ImageView ivBack, @NonNull ImageView ivMaskOk,
      @NonNull ImageView ivMaterialOk, @NonNull ImageView ivMaterialSearch,
      @NonNull ConstraintLayout layTop, @NonNull ConstraintLayout layoutMaskTitle,
      @NonNull FrameLayout layoutMaterialList, @NonNull ConstraintLayout layoutSearch,
      @NonNull ConstraintLayout layoutTypeName, @NonNull RecyclerView rvMaterial,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull Space space,
      @NonNull TabLayout tabTitleList, @NonNull View titleBar, @NonNull View topShadow) {
    this.rootView = rootView;
    this.divide = divide;
    this.divideSearch = divideSearch;
    this.etSearch = etSearch;
    this.groupSearch = groupSearch;
    this.ivBack = ivBack;
    this.ivMaskOk = ivMaskOk;
    this.ivMaterialOk = ivMaterialOk;
    this.ivMaterialSearch = ivMaterialSearch;
    this.layTop = layTop;
    this.layoutMaskTitle = layoutMaskTitle;
    this.layoutMaterialList = layoutMaterialList;
    this.layoutSearch = layoutSearch;
    this.layoutTypeName = layoutTypeName;
    this.rvMaterial = rvMaterial;
    this.smartRefreshLayout = smartRefreshLayout;
    this.space = space;
    this.tabTitleList = tabTitleList;
    this.titleBar = titleBar;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetMyMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached with no parent, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetMyMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, not parent, which is what bind expects;
    // addView then attaches it on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_my_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetMyMaterialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id ahead of every lookup means a break leaves it on the view that was missing.
    // Example: with iv_mask_ok absent, the first five lookups succeed and the sixth breaks with id
    // = R.id.iv_mask_ok, so later IDs are never checked.
    missingId: {
      id = R.id.divide;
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

      id = R.id.group_search;
      Group groupSearch = rootView.findViewById(id);
      if (groupSearch == null) {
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

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // Argument order has to match the constructor exactly: four parameters each are View,
      // ImageView and ConstraintLayout, so a swap among them would still type-check yet bind the
      // wrong view. The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogBottomSheetMyMaterialBinding((ConstraintLayout) rootView, divide, divideSearch,
          etSearch, groupSearch, ivBack, ivMaskOk, ivMaterialOk, ivMaterialSearch, layTop,
          layoutMaskTitle, layoutMaterialList, layoutSearch, layoutTypeName, rvMaterial,
          smartRefreshLayout, space, tabTitleList, titleBar, topShadow);
    }
    // Reached only via a break; getResourceName maps the integer ID to its resource name so the
    // exception text names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
