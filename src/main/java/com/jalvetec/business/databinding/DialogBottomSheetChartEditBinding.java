/*
 * Turns the dialog_bottom_sheet_chart_edit layout into typed references to fourteen child views,
 * one of which is wrapped in a nested LayoutEditTableBinding instead of being stored as a view.
 * inflate builds the tree and passes the root to bind. bind checks each ID in order, hands the
 * layout_edit_table view to LayoutEditTableBinding.bind, and throws naming the first ID it cannot
 * find. The private constructor stores the results and getRoot returns the ConstraintLayout root.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogBottomSheetChartEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEditLayout;

  @NonNull
  public final EditText etTableData;

  @NonNull
  public final ImageView ivChartType;

  @NonNull
  public final ImageView ivMaterialOk;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ConstraintLayout layTop;

  /**
   * Holds the LayoutEditTableBinding made from the view with ID layout_edit_table rather than that
   * view.
   */
  @NonNull
  public final LayoutEditTableBinding layoutEditTable;

  @NonNull
  public final FrameLayout layoutMaterialList;

  @NonNull
  public final FrameLayout layoutTitle;

  /**
   * splitTitle, titleBar and topShadow are bound only as View, so anything beyond the base View
   * API needs a cast.
   */
  @NonNull
  public final View splitTitle;

  @NonNull
  public final View titleBar;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvChartType;

  @NonNull
  public final TextView tvSendText;

  private DialogBottomSheetChartEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEditLayout, @NonNull EditText etTableData,
      @NonNull ImageView ivChartType, @NonNull ImageView ivMaterialOk, @NonNull ImageView ivMore,
      @NonNull ConstraintLayout layTop, @NonNull LayoutEditTableBinding layoutEditTable,
      @NonNull FrameLayout layoutMaterialList, @NonNull FrameLayout layoutTitle,
      @NonNull View splitTitle, @NonNull View titleBar, @NonNull View topShadow,
      @NonNull TextView tvChartType, @NonNull TextView tvSendText) {
    this.rootView = rootView;
    this.clEditLayout = clEditLayout;
    this.etTableData = etTableData;
    this.ivChartType = ivChartType;
    this.ivMaterialOk = ivMaterialOk;
    this.ivMore = ivMore;
    this.layTop = layTop;
    this.layoutEditTable = layoutEditTable;
    this.layoutMaterialList = layoutMaterialList;
    this.layoutTitle = layoutTitle;
    this.splitTitle = splitTitle;
    this.titleBar = titleBar;
    this.topShadow = topShadow;
    this.tvChartType = tvChartType;
    this.tvSendText = tvSendText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetChartEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetChartEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, which bind needs; the manual addView attaches
    // it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_chart_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetChartEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup so a break leaves it on the missing ID; e.g. if iv_more is
    // absent, the block exits at its fifth lookup with id = R.id.iv_more.
    missingId: {
      id = R.id.cl_edit_layout;
      ConstraintLayout clEditLayout = rootView.findViewById(id);
      if (clEditLayout == null) {
        break missingId;
      }

      id = R.id.et_table_data;
      EditText etTableData = rootView.findViewById(id);
      if (etTableData == null) {
        break missingId;
      }

      id = R.id.iv_chart_type;
      ImageView ivChartType = rootView.findViewById(id);
      if (ivChartType == null) {
        break missingId;
      }

      id = R.id.iv_material_ok;
      ImageView ivMaterialOk = rootView.findViewById(id);
      if (ivMaterialOk == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.lay_top;
      ConstraintLayout layTop = rootView.findViewById(id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.layout_edit_table;
      // Fetched as a plain View since only its presence is checked here; the typed access comes
      // from the nested bind on the next line.
      View layoutEditTable = rootView.findViewById(id);
      if (layoutEditTable == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining outer IDs
      // are checked; if a later outer ID is absent this local is simply dropped along with the
      // rest.
      LayoutEditTableBinding binding_layoutEditTable = LayoutEditTableBinding.bind(layoutEditTable);

      id = R.id.layout_material_list;
      FrameLayout layoutMaterialList = rootView.findViewById(id);
      if (layoutMaterialList == null) {
        break missingId;
      }

      id = R.id.layout_title;
      FrameLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.split_title;
      View splitTitle = rootView.findViewById(id);
      if (splitTitle == null) {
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

      id = R.id.tv_chart_type;
      TextView tvChartType = rootView.findViewById(id);
      if (tvChartType == null) {
        break missingId;
      }

      id = R.id.tv_send_text;
      TextView tvSendText = rootView.findViewById(id);
      if (tvSendText == null) {
        break missingId;
      }

      // Receives the nested binding in place of a view. Argument order must match the parameters,
      // since there are three ImageView, three View and two each of ConstraintLayout, FrameLayout
      // and TextView; a swap among same-typed ones would still type-check but bind the wrong view.
      return new DialogBottomSheetChartEditBinding((ConstraintLayout) rootView, clEditLayout,
          etTableData, ivChartType, ivMaterialOk, ivMore, layTop, binding_layoutEditTable,
          layoutMaterialList, layoutTitle, splitTitle, titleBar, topShadow, tvChartType,
          tvSendText);
    }
    // Only a break reaches here; the ID's resource name makes the NullPointerException message
    // identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
