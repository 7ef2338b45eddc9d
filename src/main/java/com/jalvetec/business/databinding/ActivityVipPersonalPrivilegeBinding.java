/*
 * Binds the three RecyclerViews of the activity_vip_personal_privilege layout to final fields.
 * Both inflate overloads build the tree and pass its root to bind. bind looks up rv_business,
 * rv_material and rv_tool in that order and throws, naming the id, on the first one that is
 * absent. Only when all three are found does it call the private constructor, so a returned
 * binding never has a null field.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ActivityVipPersonalPrivilegeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBusiness;

  @NonNull
  public final RecyclerView rvMaterial;

  @NonNull
  public final RecyclerView rvTool;

  /**
   * bind is the only caller, and it calls this only after all three lookups have succeeded.
   */
  private ActivityVipPersonalPrivilegeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBusiness, @NonNull RecyclerView rvMaterial,
      @NonNull RecyclerView rvTool) {
    this.rootView = rootView;
    this.rvBusiness = rvBusiness;
    this.rvMaterial = rvMaterial;
    this.rvTool = rvTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPersonalPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPersonalPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs;
    // parent, when given, still sets the type of LayoutParams the root receives.
    View root = inflater.inflate(R.layout.activity_vip_personal_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPersonalPrivilegeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rv_business;
      RecyclerView rvBusiness = rootView.findViewById(id);
      if (rvBusiness == null) {
        break missingId;
      }

      id = R.id.rv_material;
      RecyclerView rvMaterial = rootView.findViewById(id);
      if (rvMaterial == null) {
        break missingId;
      }

      id = R.id.rv_tool;
      RecyclerView rvTool = rootView.findViewById(id);
      if (rvTool == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout; any other class throws
      // ClassCastException at this cast.
      return new ActivityVipPersonalPrivilegeBinding((LinearLayout) rootView, rvBusiness, rvMaterial,
          rvTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
