/*
 * Gives typed access to the views of the custom-size settings dialog layout. The static inflate
 * methods create that layout and hand its root to bind, which looks up twenty-seven child views by
 * id and stores them in public final fields. Lookups run in a fixed order, and the first id that
 * cannot be found stops binding with a NullPointerException naming that resource. A returned
 * object therefore has every field non-null, and callers only read the fields after one inflate or
 * bind call.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentCustomSizeSettingsBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object passed to bind; it is private and exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBtn;

  @NonNull
  public final View divide;

  @NonNull
  public final View divide2;

  @NonNull
  public final View divide3;

  /**
   * The two text inputs; this class only holds them, and reading or checking their text is left to
   * the code that uses the binding.
   */
  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etWidth;

  @NonNull
  public final ConstraintLayout groupHeight;

  @NonNull
  public final ConstraintLayout groupTitle;

  @NonNull
  public final ConstraintLayout groupWidth;

  @NonNull
  public final ConstraintLayout groupWidthHeight;

  @NonNull
  public final View heightDivide;

  @NonNull
  public final ImageView ivAdjustSelect;

  @NonNull
  public final ImageView ivCancelBtn;

  @NonNull
  public final ImageView ivSelectBox;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llRy;

  @NonNull
  public final LinearLayout llThumbnail;

  @NonNull
  public final RecyclerView ryCanvasSize;

  @NonNull
  public final TextView tvHeightPx;

  @NonNull
  public final TextView tvHeightPxUnit;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWidthPx;

  @NonNull
  public final TextView tvWidthPxUnit;

  @NonNull
  public final View widthDivide;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores the references.
   */
  private DialogFragmentCustomSizeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBtn, @NonNull View divide, @NonNull View divide2,
      @NonNull View divide3, @NonNull EditText etHeight, @NonNull EditText etWidth,
      @NonNull ConstraintLayout groupHeight, @NonNull ConstraintLayout groupTitle,
      @NonNull ConstraintLayout groupWidth, @NonNull ConstraintLayout groupWidthHeight,
      @NonNull View heightDivide, @NonNull ImageView ivAdjustSelect,
      @NonNull ImageView ivCancelBtn, @NonNull ImageView ivSelectBox,
      @NonNull ImageView ivThumbnail, @NonNull ImageView ivVip, @NonNull LinearLayout llRy,
      @NonNull LinearLayout llThumbnail, @NonNull RecyclerView ryCanvasSize,
      @NonNull TextView tvHeightPx, @NonNull TextView tvHeightPxUnit,
      @NonNull TextView tvOk, @NonNull TextView tvTips, @NonNull TextView tvTitle,
      @NonNull TextView tvWidthPx, @NonNull TextView tvWidthPxUnit, @NonNull View widthDivide) {
    this.rootView = rootView;
    this.clBtn = clBtn;
    this.divide = divide;
    this.divide2 = divide2;
    this.divide3 = divide3;
    this.etHeight = etHeight;
    this.etWidth = etWidth;
    this.groupHeight = groupHeight;
    this.groupTitle = groupTitle;
    this.groupWidth = groupWidth;
    this.groupWidthHeight = groupWidthHeight;
    this.heightDivide = heightDivide;
    this.ivAdjustSelect = ivAdjustSelect;
    this.ivCancelBtn = ivCancelBtn;
    this.ivSelectBox = ivSelectBox;
    this.ivThumbnail = ivThumbnail;
    this.ivVip = ivVip;
    this.llRy = llRy;
    this.llThumbnail = llThumbnail;
    this.ryCanvasSize = ryCanvasSize;
    this.tvHeightPx = tvHeightPx;
    this.tvHeightPxUnit = tvHeightPxUnit;
    this.tvOk = tvOk;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvWidthPx = tvWidthPx;
    this.tvWidthPxUnit = tvWidthPxUnit;
    this.widthDivide = widthDivide;
  }

  /**
   * Returns the root already cast to ConstraintLayout in bind, so callers get the concrete layout
   * type without a cast of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_width and layout_height attributes are not
   * turned into layout params by a container, and nothing is attached.
   */
  @NonNull
  public static DialogFragmentCustomSizeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while the inflater's attach flag is false lets the root get layout params built
   * by parent. If attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static DialogFragmentCustomSizeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here because with true the inflater would return parent
    // instead of the new root; attaching is instead done by the addView below, so root is what
    // gets bound in both cases.
    View root = inflater.inflate(R.layout.dialog_fragment_custom_size_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id with findViewById, which searches rootView and its descendants, and
   * builds the binding only once all are found. rootView must itself be a ConstraintLayout, or the
   * cast at the end throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static DialogFragmentCustomSizeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, with id
    // still holding the id being sought; finishing the block means all lookups succeeded and its
    // return is taken.
    missingId: {
      // Order matters only for the error report: if both cl_btn and et_height were absent, the
      // exception names cl_btn because it is checked first.
      id = R.id.cl_btn;
      ConstraintLayout clBtn = rootView.findViewById(id);
      if (clBtn == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.divide2;
      View divide2 = rootView.findViewById(id);
      if (divide2 == null) {
        break missingId;
      }

      id = R.id.divide3;
      View divide3 = rootView.findViewById(id);
      if (divide3 == null) {
        break missingId;
      }

      id = R.id.et_height;
      EditText etHeight = rootView.findViewById(id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = rootView.findViewById(id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.group_height;
      ConstraintLayout groupHeight = rootView.findViewById(id);
      if (groupHeight == null) {
        break missingId;
      }

      id = R.id.group_title;
      ConstraintLayout groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.group_width;
      ConstraintLayout groupWidth = rootView.findViewById(id);
      if (groupWidth == null) {
        break missingId;
      }

      id = R.id.group_width_height;
      ConstraintLayout groupWidthHeight = rootView.findViewById(id);
      if (groupWidthHeight == null) {
        break missingId;
      }

      id = R.id.height_divide;
      View heightDivide = rootView.findViewById(id);
      if (heightDivide == null) {
        break missingId;
      }

      id = R.id.iv_adjust_select;
      ImageView ivAdjustSelect = rootView.findViewById(id);
      if (ivAdjustSelect == null) {
        break missingId;
      }

      id = R.id.iv_cancel_btn;
      ImageView ivCancelBtn = rootView.findViewById(id);
      if (ivCancelBtn == null) {
        break missingId;
      }

      id = R.id.iv_select_box;
      ImageView ivSelectBox = rootView.findViewById(id);
      if (ivSelectBox == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_ry;
      LinearLayout llRy = rootView.findViewById(id);
      if (llRy == null) {
        break missingId;
      }

      id = R.id.ll_thumbnail;
      LinearLayout llThumbnail = rootView.findViewById(id);
      if (llThumbnail == null) {
        break missingId;
      }

      id = R.id.ry_canvas_size;
      RecyclerView ryCanvasSize = rootView.findViewById(id);
      if (ryCanvasSize == null) {
        break missingId;
      }

      id = R.id.tv_height_px;
      TextView tvHeightPx = rootView.findViewById(id);
      if (tvHeightPx == null) {
        break missingId;
      }

      id = R.id.tv_height_px_unit;
      TextView tvHeightPxUnit = rootView.findViewById(id);
      if (tvHeightPxUnit == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_width_px;
      TextView tvWidthPx = rootView.findViewById(id);
      if (tvWidthPx == null) {
        break missingId;
      }

      id = R.id.tv_width_px_unit;
      TextView tvWidthPxUnit = rootView.findViewById(id);
      if (tvWidthPxUnit == null) {
        break missingId;
      }

      id = R.id.width_divide;
      View widthDivide = rootView.findViewById(id);
      if (widthDivide == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, since several parameters
      // share a type (five View, seven TextView), and a swap among them would still compile.
      return new DialogFragmentCustomSizeSettingsBinding((ConstraintLayout) rootView, clBtn, divide,
          divide2, divide3, etHeight, etWidth, groupHeight, groupTitle, groupWidth, groupWidthHeight,
          heightDivide, ivAdjustSelect, ivCancelBtn, ivSelectBox, ivThumbnail, ivVip, llRy,
          llThumbnail, ryCanvasSize, tvHeightPx, tvHeightPxUnit, tvOk, tvTips, tvTitle, tvWidthPx,
          tvWidthPxUnit, widthDivide);
    }
    // Reached only through break. getResourceName turns the numeric id into its full
    // package:type/entry form, so a missing tv_ok gives a message ending in id/tv_ok. If the id is
    // unknown to these resources, it throws NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
