/*
 * Gives typed access to the six required views of the fragment_material_search_result layout,
 * among them an EditText, a RecyclerView and a SmartRefreshLayout. inflate builds the layout and
 * calls bind. bind looks up each view by id before calling the private constructor, so a returned
 * instance has every field non-null. A layout lacking any of the ids makes bind throw with that
 * id's resource name.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMaterialSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divideSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Reached only through bind, which has already checked each argument for null.
   */
  private FragmentMaterialSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divideSearch, @NonNull EditText etSearch, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutSearch, @NonNull RecyclerView rvTemplate,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.divideSearch = divideSearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.layoutSearch = layoutSearch;
    this.rvTemplate = rvTemplate;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; the view is attached separately below,
    // and only when asked.
    View root = inflater.inflate(R.layout.fragment_material_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order divide_search, et_search, iv_back, layout_search, rv_template,
   * smartRefreshLayout, and reports the first one missing. For example, if both iv_back and
   * rv_template are absent, the message names iv_back. rootView must be a ConstraintLayout for the
   * final cast to succeed.
   */
  @NonNull
  public static FragmentMaterialSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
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

      return new FragmentMaterialSearchResultBinding((ConstraintLayout) rootView, divideSearch,
          etSearch, ivBack, layoutSearch, rvTemplate, smartRefreshLayout);
    }
    // Resolves the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
