/*
 * Keeps typed references to the twenty-three required child views of the
 * dialog_bottom_sheet_template layout, with the ConstraintLayout root held apart. Callers get an
 * instance from inflate, which inflates the layout and optionally attaches it, or from bind, when
 * they already hold an inflated root. bind is the only path to the private constructor. It checks
 * each view in a fixed order and stops at the first one missing, so a built instance never holds a
 * null field. The search field, the lists, the tab bar, the refresh container and the empty-state
 * views are all reached through these final fields, which never change after construction.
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

public final class DialogBottomSheetTemplateBinding implements ViewBinding {
    /**
     * Private and reached through getRoot. Its ConstraintLayout type comes from the cast in bind,
     * not from anything checked in the constructor.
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
    public final TextView tvNoDataMsg;

    @NonNull
    public final View vKeyboardHeight;

    /**
     * Private, so instances exist only after bind has checked every argument. Several parameters
     * share the type View, so the compiler cannot catch a call that passes two of them in swapped
     * order.
     */
    private DialogBottomSheetTemplateBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divide, @NonNull View divideSearch, @NonNull EditText etSearch,
            @NonNull ImageView ivBack, @NonNull ImageView ivMaterialOk,
            @NonNull ImageView ivMaterialSearch, @NonNull ImageView ivNoData,
            @NonNull ConstraintLayout layTop, @NonNull FrameLayout layoutMaterialList,
            @NonNull LinearLayout layoutMaterialNoData, @NonNull ConstraintLayout layoutSearch,
            @NonNull ConstraintLayout layoutTypeName, @NonNull RecyclerView rvSubCategory,
            @NonNull RecyclerView rvTemplate, @NonNull SmartRefreshLayout smartRefreshLayout,
            @NonNull Space space, @NonNull TabLayout tabTitleList, @NonNull View titleBar,
            @NonNull View titleListShadow, @NonNull View topShadow, @NonNull TextView tvNoData,
            @NonNull TextView tvNoDataMsg, @NonNull View vKeyboardHeight) {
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
        this.titleListShadow = titleListShadow;
        this.topShadow = topShadow;
        this.tvNoData = tvNoData;
        this.tvNoDataMsg = tvNoDataMsg;
        this.vKeyboardHeight = vKeyboardHeight;
    }

    /**
     * Returns the same root object that bind received, not a copy, so changes to it show up in the
     * live hierarchy.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container from which to build layout params for the
     * root's XML layout attributes. Those params only appear once the view is added somewhere.
     */
    @NonNull
    public static DialogBottomSheetTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView keeps attaching a separate
        // step. addView runs only when attachToParent is true, and it needs parent to be non-null
        // then.
        View root = inflater.inflate(R.layout.dialog_bottom_sheet_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomSheetTemplateBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Lookups run in the order below, and each one assigns id before searching. When several
        // views are missing, the exception therefore names the first in this order. For example,
        // with both et_search and tv_no_data absent, the message names et_search.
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
            // findViewById is generic, so the typed local performs the cast. If a view with this
            // ID exists but is not an EditText, a ClassCastException is thrown here instead of the
            // missing-view exception.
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
            // This resource ID is written in camelCase, unlike the others, and a missing-view
            // message shows it exactly as declared.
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
            // Found as a plain View, so any view class at title_bar is accepted. Only presence is
            // checked.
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

            id = R.id.tv_no_data_msg;
            TextView tvNoDataMsg = rootView.findViewById(id);
            if (tvNoDataMsg == null) {
                break missingId;
            }

            id = R.id.v_keyboard_height;
            View vKeyboardHeight = rootView.findViewById(id);
            if (vKeyboardHeight == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. Here this is the
            // same order as the lookups above, except that rootView comes first.
            return new DialogBottomSheetTemplateBinding((ConstraintLayout) rootView, divide,
                    divideSearch, etSearch, ivBack, ivMaterialOk, ivMaterialSearch, ivNoData,
                    layTop, layoutMaterialList, layoutMaterialNoData, layoutSearch, layoutTypeName,
                    rvSubCategory, rvTemplate, smartRefreshLayout, space, tabTitleList, titleBar,
                    titleListShadow, topShadow, tvNoData, tvNoDataMsg, vKeyboardHeight);
        }
        // getResourceName gives the full name in package:type/entry form, so the message
        // identifies the exact ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
