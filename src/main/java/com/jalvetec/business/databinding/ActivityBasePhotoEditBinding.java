/*
 * Gives typed, non-null access to the root and nine child views of the activity_base_photo_edit
 * layout. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * each required id beneath that root and then either returns an instance through the private
 * constructor or throws a NullPointerException naming the first id it could not find. Instances
 * hold only these view references, fixed at construction. The root must be a LinearLayout for the
 * cast in bind to succeed.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.ColorMagnifierView;
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView;
import com.jalvetec.business.ui.view.TitleBar;
import com.jalvetec.business.ui.view.sticker.StickerView;

public final class ActivityBasePhotoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorMagnifierView colorMagnifierView;

  @NonNull
  public final FrameLayout designBottomSheet;

  @NonNull
  public final FrameLayout designMenu;

  @NonNull
  public final FrameLayout flCanvas;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final MaterialTypeRecyclerView rvMenuTools;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSizeInfo;

  /**
   * Private so that bind is the only source of instances; every argument has passed bind's null
   * check before this runs, which is what backs the NonNull annotations on the fields.
   */
  private ActivityBasePhotoEditBinding(@NonNull LinearLayout rootView,
      @NonNull ColorMagnifierView colorMagnifierView,
      @NonNull FrameLayout designBottomSheet, @NonNull FrameLayout designMenu,
      @NonNull FrameLayout flCanvas, @NonNull ImageView ivTips,
      @NonNull MaterialTypeRecyclerView rvMenuTools, @NonNull StickerView stickerView,
      @NonNull TitleBar titleBar, @NonNull TextView tvSizeInfo) {
    this.rootView = rootView;
    this.colorMagnifierView = colorMagnifierView;
    this.designBottomSheet = designBottomSheet;
    this.designMenu = designMenu;
    this.flCanvas = flCanvas;
    this.ivTips = ivTips;
    this.rvMenuTools = rvMenuTools;
    this.stickerView = stickerView;
    this.titleBar = titleBar;
    this.tvSizeInfo = tvSizeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent is passed only so the inflater can give the root
    // layout parameters that fit it, and attaching is left to the step below so that bind receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_base_photo_edit, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasePhotoEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that was just not
    // found; because the checks run in this fixed order, only the first missing view is reported
    // when several are absent.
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

      id = R.id.design_menu;
      FrameLayout designMenu = rootView.findViewById(id);
      if (designMenu == null) {
        break missingId;
      }

      id = R.id.fl_canvas;
      FrameLayout flCanvas = rootView.findViewById(id);
      if (flCanvas == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = rootView.findViewById(id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.rv_menu_tools;
      MaterialTypeRecyclerView rvMenuTools = rootView.findViewById(id);
      if (rvMenuTools == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = rootView.findViewById(id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_size_info;
      TextView tvSizeInfo = rootView.findViewById(id);
      if (tvSizeInfo == null) {
        break missingId;
      }

      return new ActivityBasePhotoEditBinding((LinearLayout) rootView, colorMagnifierView,
          designBottomSheet, designMenu, flCanvas, ivTips, rvMenuTools, stickerView, titleBar,
          tvSizeInfo);
    }
    // getResourceName expands the integer id to its full package:id/entry name, so a missing title
    // bar yields a message ending in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
