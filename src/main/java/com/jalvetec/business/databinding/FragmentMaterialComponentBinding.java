/*
 * Binds the views of the fragment_material_component layout to typed fields, so callers reach its
 * RecyclerView, SmartRefreshLayout and NestedScrollView without looking them up by id. Both
 * inflate methods build the view tree and pass it to bind. bind looks up each child in turn and
 * creates the instance only when all three exist; otherwise it throws an exception that names the
 * first missing id.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMaterialComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rlMaterialContent;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final NestedScrollView svLayout;

  private FragmentMaterialComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rlMaterialContent, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull NestedScrollView svLayout) {
    this.rootView = rootView;
    this.rlMaterialContent = rlMaterialContent;
    this.smartRefreshLayout = smartRefreshLayout;
    this.svLayout = svLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root can use the parent's layout
    // parameters while bind still receives this layout's root and not the parent. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_material_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.rl_material_content;
      RecyclerView rlMaterialContent = rootView.findViewById(id);
      if (rlMaterialContent == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.sv_layout;
      NestedScrollView svLayout = rootView.findViewById(id);
      if (svLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new FragmentMaterialComponentBinding((ConstraintLayout) rootView, rlMaterialContent,
          smartRefreshLayout, svLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
