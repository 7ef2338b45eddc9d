/*
 * Turns the dialog_bottom_sheet_chart layout into typed references to twenty-one child views,
 * among them a TabLayout, a search EditText, two RecyclerViews, a SmartRefreshLayout and a no-data
 * ImageView and TextView. inflate creates the tree and passes its root to bind, which resolves
 * each ID in a fixed order and throws on the first lookup that returns null. Only a complete set
 * reaches the private constructor, which just stores the references, so every public field of a
 * returned binding is non-null; getRoot returns the ConstraintLayout root.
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

public final class DialogBottomSheetChartBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which ViewBinding requires; its ConstraintLayout
   * type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so only the base View API is available without a cast; divideSearch,
   * titleBar, topShadow and vKeyboardHeight are typed the same way.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final View divideSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMaterialOk;

  @NonNull
  public final ImageView ivMaterialSearch;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ConstraintLayout layTop;

  @NonNull
  public final FrameLayout layoutMaterialList;

  @NonNull
  public final LinearLayout layoutMaterialNoData;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout layoutTypeName;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final RecyclerView rvTemplate;

  /**
   * Comes from the scwang SmartRefreshLayout library; bind finds it by ID like any platform view.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final TabLayout tabTitleList;

  /**
   * Unlike the TitleBar field of the crop screen's binding, title_bar here is bound as a plain
   * View, so TitleBar methods need a cast and that cast only succeeds if this layout really uses
   * that class.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final View vKeyboardHeight;

  private DialogBottomSheetChartBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull View divideSearch, @NonNull EditText etSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivMaterialOk, @NonNull ImageView ivMaterialSearch,
      @NonNull ImageView ivNoData, @NonNull ConstraintLayout layTop,
      @NonNull FrameLayout layoutMaterialList, @NonNull LinearLayout layoutMaterialNoData,
      @NonNull ConstraintLayout layoutSearch, @NonNull ConstraintLayout layoutTypeName,
      @NonNull RecyclerView rvSubCategory, @NonNull RecyclerView rvTemplate,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull Space space,
      @NonNull TabLayout tabTitleList, @NonNull View titleBar, @NonNull View topShadow,
      @NonNull TextView tvNoData, @NonNull View vKeyboardHeight) {
    this.rootView = rootView;
    this.divide = divide;
    this.divideSearch = divideSearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivMaterialOk = ivMaterialOk;
    this.ivMaterialSearch = ivMaterialSearch;
    this.ivNoData = ivNoData;
    this.layTop = layTop;
    this.layoutMaterialList = layoutMaterialList;
    this.layoutMaterialNoData = layoutMaterialNoData;
    this.layoutSearch = layoutSearch;
    this.layoutTypeName = layoutTypeName;
    this.rvSubCategory = rvSubCategory;
    this.rvTemplate = rvTemplate;
    this.smartRefreshLayout = smartRefreshLayout;
    this.space = space;
    this.tabTitleList = tabTitleList;
    this.titleBar = titleBar;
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
  public static DialogBottomSheetChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached, no container layout params on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned View is the layout root rather than parent; attaching
    // happens afterwards only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id records the ID being searched, so breaking out of the labelled block
    // leaves the culprit in id. For example, if only v_keyboard_height were absent, all twenty
    // earlier lookups succeed and the last one breaks with id = R.id.v_keyboard_height.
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

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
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

      id = R.id.rv_sub_category;
      RecyclerView rvSubCategory = rootView.findViewById(id);
      if (rvSubCategory == null) {
        break missingId;
      }

      id = R.id.rv_template;
      RecyclerView rvTemplate = rootView.findViewById(id);
      if (rvTemplate == null) {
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

      // Arguments must follow the constructor's parameter order exactly: five parameters are plain
      // View, four ImageView, three ConstraintLayout and two RecyclerView, so swapping two of the
      // same type would still type-check but put the wrong view in a field.
      return new DialogBottomSheetChartBinding((ConstraintLayout) rootView, divide, divideSearch,
          etSearch, ivBack, ivMaterialOk, ivMaterialSearch, ivNoData, layTop, layoutMaterialList,
          layoutMaterialNoData, layoutSearch, layoutTypeName, rvSubCategory, rvTemplate,
          smartRefreshLayout, space, tabTitleList, titleBar, topShadow, tvNoData, vKeyboardHeight);
    }
    // Only reached by a break; the resource name, not the raw integer, goes into the
    // NullPointerException message so the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
