/*
 * Holds typed references to the views of the fragment_material_list layout, so callers can reach
 * them without doing their own lookups. The inflate overloads build the layout from resources and
 * hand the new root to bind. bind finds each of the sixteen required child views by id and passes
 * them, with the root, to the private constructor. Construction happens only through bind, so
 * every public field of a returned instance is non-null. A layout missing any required id makes
 * bind throw instead of returning.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMaterialListBinding implements ViewBinding {
  /**
   * The view that bind was called with, exposed through getRoot and typed as ConstraintLayout
   * because bind casts it to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRecent;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final View divide;

  @NonNull
  public final ImageView ivMaterialOk;

  @NonNull
  public final ImageView ivMaterialSearch;

  @NonNull
  public final ConstraintLayout layoutTypeName;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llRecently;

  @NonNull
  public final RecyclerView rvSubCategory;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TabLayout tabTitleList;

  @NonNull
  public final View titleListShadow;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvMaskTitle;

  @NonNull
  public final TextView tvRecently;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself stores them without any checks.
   */
  private FragmentMaterialListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecent, @NonNull ConstraintLayout clTop, @NonNull View divide,
      @NonNull ImageView ivMaterialOk, @NonNull ImageView ivMaterialSearch,
      @NonNull ConstraintLayout layoutTypeName, @NonNull LinearLayout llCollect,
      @NonNull LinearLayout llRecently, @NonNull RecyclerView rvSubCategory,
      @NonNull RecyclerView rvTemplate, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TabLayout tabTitleList, @NonNull View titleListShadow, @NonNull TextView tvCollect,
      @NonNull TextView tvMaskTitle, @NonNull TextView tvRecently) {
    this.rootView = rootView;
    this.clRecent = clRecent;
    this.clTop = clTop;
    this.divide = divide;
    this.ivMaterialOk = ivMaterialOk;
    this.ivMaterialSearch = ivMaterialSearch;
    this.layoutTypeName = layoutTypeName;
    this.llCollect = llCollect;
    this.llRecently = llRecently;
    this.rvSubCategory = rvSubCategory;
    this.rvTemplate = rvTemplate;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tabTitleList = tabTitleList;
    this.titleListShadow = titleListShadow;
    this.tvCollect = tvCollect;
    this.tvMaskTitle = tvMaskTitle;
    this.tvRecently = tvRecently;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params from, so the layout_
   * attributes on the root element are not turned into parameters and the result stays detached.
   */
  @NonNull
  public static FragmentMaterialListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater create layout params of the
    // parent's type while leaving the view detached, so the next step alone decides whether to
    // attach.
    View root = inflater.inflate(R.layout.fragment_material_list, parent, false);
    // Attaching happens before bind runs, so if a required id is missing the exception is thrown
    // after the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child with findViewById, which searches rootView and its descendants,
   * in the fixed order below. The first null result ends the labeled block while id still holds
   * that view's id. For example, if both tv_collect and tv_recently are absent, the error names
   * tv_collect because it is checked first. rootView must itself be a ConstraintLayout, or the
   * cast at construction throws ClassCastException.
   */
  @NonNull
  public static FragmentMaterialListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_recent;
      ConstraintLayout clRecent = rootView.findViewById(id);
      if (clRecent == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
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

      id = R.id.layout_type_name;
      ConstraintLayout layoutTypeName = rootView.findViewById(id);
      if (layoutTypeName == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      LinearLayout llCollect = rootView.findViewById(id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.ll_recently;
      LinearLayout llRecently = rootView.findViewById(id);
      if (llRecently == null) {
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

      id = R.id.tab_title_list;
      TabLayout tabTitleList = rootView.findViewById(id);
      if (tabTitleList == null) {
        break missingId;
      }

      id = R.id.title_list_shadow;
      View titleListShadow = rootView.findViewById(id);
      if (titleListShadow == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = rootView.findViewById(id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_mask_title;
      TextView tvMaskTitle = rootView.findViewById(id);
      if (tvMaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_recently;
      TextView tvRecently = rootView.findViewById(id);
      if (tvRecently == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views.
      return new FragmentMaterialListBinding((ConstraintLayout) rootView, clRecent, clTop, divide,
          ivMaterialOk, ivMaterialSearch, layoutTypeName, llCollect, llRecently, rvSubCategory,
          rvTemplate, smartRefreshLayout, tabTitleList, titleListShadow, tvCollect, tvMaskTitle,
          tvRecently);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as an unchecked NullPointerException, so callers need no throws clause
    // and a mismatched layout fails at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
