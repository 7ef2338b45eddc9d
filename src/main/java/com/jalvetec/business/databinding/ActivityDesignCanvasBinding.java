/*
 * Gives typed, non-null access to the root and eighteen child views of the activity_design_canvas
 * layout, including the canvas containers, the copy, delete and layer tool frames, several tool
 * icons, a floating tool row, a progress bar and a material type list. Both inflate overloads end
 * in bind, which runs one lookup per field in declaration order. bind either builds the instance
 * through the private constructor or throws a NullPointerException carrying the resource name of
 * the first id it could not find. References are fixed once built, and the root must be a
 * ConstraintLayout.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.ColorMagnifierView;
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView;

public final class ActivityDesignCanvasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorMagnifierView colorMagnifierView;

  @NonNull
  public final FrameLayout designBottomSheet;

  /**
   * A second ConstraintLayout, distinct from the root field; findViewById checks the root itself
   * before its children, so this would be the root only if the root carried the
   * design_canvas_content id.
   */
  @NonNull
  public final ConstraintLayout designCanvasContent;

  @NonNull
  public final FrameLayout designMainCanvas;

  @NonNull
  public final FrameLayout designMenu;

  @NonNull
  public final FrameLayout flCanvasToolbar;

  @NonNull
  public final FrameLayout flToolCopy;

  @NonNull
  public final FrameLayout flToolDelete;

  @NonNull
  public final FrameLayout flToolLayer;

  @NonNull
  public final ImageView ivCanvasToolBack;

  @NonNull
  public final ImageView ivCanvasToolVipIcon;

  @NonNull
  public final ImageView ivToolDownload;

  @NonNull
  public final ImageView ivToolMore;

  @NonNull
  public final ImageView ivToolRedo;

  @NonNull
  public final ImageView ivToolRevert;

  @NonNull
  public final LinearLayoutCompat llCanvasFloatTools;

  /**
   * ContentLoadingProgressBar applies its own minimum delay and minimum display time through its
   * show and hide methods, so a very short load may never make it visible.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final MaterialTypeRecyclerView rvMaterialTypes;

  /**
   * Private so that bind is the only way to build an instance; all eighteen views are already
   * known to be non-null when this runs, and the assignments only copy references, with no lookups
   * or checks.
   */
  private ActivityDesignCanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorMagnifierView colorMagnifierView, @NonNull FrameLayout designBottomSheet,
      @NonNull ConstraintLayout designCanvasContent, @NonNull FrameLayout designMainCanvas,
      @NonNull FrameLayout designMenu, @NonNull FrameLayout flCanvasToolbar,
      @NonNull FrameLayout flToolCopy, @NonNull FrameLayout flToolDelete,
      @NonNull FrameLayout flToolLayer, @NonNull ImageView ivCanvasToolBack,
      @NonNull ImageView ivCanvasToolVipIcon, @NonNull ImageView ivToolDownload,
      @NonNull ImageView ivToolMore, @NonNull ImageView ivToolRedo, @NonNull ImageView ivToolRevert,
      @NonNull LinearLayoutCompat llCanvasFloatTools,
      @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull MaterialTypeRecyclerView rvMaterialTypes) {
    this.rootView = rootView;
    this.colorMagnifierView = colorMagnifierView;
    this.designBottomSheet = designBottomSheet;
    this.designCanvasContent = designCanvasContent;
    this.designMainCanvas = designMainCanvas;
    this.designMenu = designMenu;
    this.flCanvasToolbar = flCanvasToolbar;
    this.flToolCopy = flToolCopy;
    this.flToolDelete = flToolDelete;
    this.flToolLayer = flToolLayer;
    this.ivCanvasToolBack = ivCanvasToolBack;
    this.ivCanvasToolVipIcon = ivCanvasToolVipIcon;
    this.ivToolDownload = ivToolDownload;
    this.ivToolMore = ivToolMore;
    this.ivToolRedo = ivToolRedo;
    this.ivToolRevert = ivToolRevert;
    this.llCanvasFloatTools = llCanvasFloatTools;
    this.loadingProgressBar = loadingProgressBar;
    this.rvMaterialTypes = rvMaterialTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDesignCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must place the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDesignCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent only supplies
    // matching layout parameters, so the returned view is the layout's own root, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.activity_design_canvas, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise addView is invoked on null and
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDesignCanvasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup first stores its id, so breaking out carries the failing id to the message
    // below. With eighteen checks in sequence, a layout missing both fl_tool_copy and iv_tool_more
    // reports only fl_tool_copy, since it is checked first.
    missingId: {
      id = R.id.color_magnifier_view;
      ColorMagnifierView colorMagnifierView = rootView.findViewById(id);
      if (colorMagnifierView == null) {
        break missingId;
      }

      id = R.id.design_bottom_sheet;
      FrameLayout designBottomSheet = rootView.findViewById(id);
      if (designBottomSheet == null) {
        break missingId;
      }

      id = R.id.design_canvas_content;
      ConstraintLayout designCanvasContent = rootView.findViewById(id);
      if (designCanvasContent == null) {
        break missingId;
      }

      id = R.id.design_main_canvas;
      FrameLayout designMainCanvas = rootView.findViewById(id);
      if (designMainCanvas == null) {
        break missingId;
      }

      id = R.id.design_menu;
      FrameLayout designMenu = rootView.findViewById(id);
      if (designMenu == null) {
        break missingId;
      }

      id = R.id.fl_canvas_toolbar;
      FrameLayout flCanvasToolbar = rootView.findViewById(id);
      if (flCanvasToolbar == null) {
        break missingId;
      }

      id = R.id.fl_tool_copy;
      FrameLayout flToolCopy = rootView.findViewById(id);
      if (flToolCopy == null) {
        break missingId;
      }

      id = R.id.fl_tool_delete;
      FrameLayout flToolDelete = rootView.findViewById(id);
      if (flToolDelete == null) {
        break missingId;
      }

      id = R.id.fl_tool_layer;
      FrameLayout flToolLayer = rootView.findViewById(id);
      if (flToolLayer == null) {
        break missingId;
      }

      id = R.id.iv_canvas_tool_back;
      ImageView ivCanvasToolBack = rootView.findViewById(id);
      if (ivCanvasToolBack == null) {
        break missingId;
      }

      id = R.id.iv_canvas_tool_vip_icon;
      ImageView ivCanvasToolVipIcon = rootView.findViewById(id);
      if (ivCanvasToolVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_tool_download;
      ImageView ivToolDownload = rootView.findViewById(id);
      if (ivToolDownload == null) {
        break missingId;
      }

      id = R.id.iv_tool_more;
      ImageView ivToolMore = rootView.findViewById(id);
      if (ivToolMore == null) {
        break missingId;
      }

      id = R.id.iv_tool_redo;
      ImageView ivToolRedo = rootView.findViewById(id);
      if (ivToolRedo == null) {
        break missingId;
      }

      id = R.id.iv_tool_revert;
      ImageView ivToolRevert = rootView.findViewById(id);
      if (ivToolRevert == null) {
        break missingId;
      }

      id = R.id.ll_canvas_float_tools;
      LinearLayoutCompat llCanvasFloatTools = rootView.findViewById(id);
      if (llCanvasFloatTools == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.rv_material_types;
      MaterialTypeRecyclerView rvMaterialTypes = rootView.findViewById(id);
      if (rvMaterialTypes == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast throws ClassCastException if
      // rootView is some other view type, for example when bind is called on the wrong layout.
      return new ActivityDesignCanvasBinding((ConstraintLayout) rootView, colorMagnifierView,
          designBottomSheet, designCanvasContent, designMainCanvas, designMenu, flCanvasToolbar,
          flToolCopy, flToolDelete, flToolLayer, ivCanvasToolBack, ivCanvasToolVipIcon,
          ivToolDownload, ivToolMore, ivToolRedo, ivToolRevert, llCanvasFloatTools,
          loadingProgressBar, rvMaterialTypes);
    }
    // getResourceName turns the integer id back into its package:id/entry name, which gives the
    // exception message a readable view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
