/*
 * Binds the activity_id_photo_edit layout: a LinearLayout root with a canvas frame, a tips image,
 * a menu tool list, a sticker view, a title bar and a size label. inflate builds the tree and
 * passes its root to bind. bind finds each of the six views in turn and either returns an instance
 * or throws a NullPointerException with the first missing id's name.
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
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView;
import com.jalvetec.business.ui.view.TitleBar;
import com.jalvetec.business.ui.view.sticker.StickerView;

public final class ActivityIdPhotoEditBinding implements ViewBinding {
  /**
   * Private; handed out by getRoot and set from the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * Private, so instances come only from bind, which has already confirmed that each of the six
   * views exists.
   */
  private ActivityIdPhotoEditBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCanvas, @NonNull ImageView ivTips,
      @NonNull MaterialTypeRecyclerView rvMenuTools, @NonNull StickerView stickerView,
      @NonNull TitleBar titleBar, @NonNull TextView tvSizeInfo) {
    this.rootView = rootView;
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
  public static ActivityIdPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root has no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root. Any attaching
    // happens in the next step, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_id_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run from fl_canvas to tv_size_info in this order; the first null lookup breaks out
    // with its id still in the id variable.
    missingId: {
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

      // Reached only if all six lookups succeed; the cast fails with ClassCastException when the
      // root is not a LinearLayout.
      return new ActivityIdPhotoEditBinding((LinearLayout) rootView, flCanvas, ivTips, rvMenuTools,
          stickerView, titleBar, tvSizeInfo);
    }
    // getResourceName yields the package:id/entry form, so a missing sticker view is reported by a
    // name ending in id/sticker_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
