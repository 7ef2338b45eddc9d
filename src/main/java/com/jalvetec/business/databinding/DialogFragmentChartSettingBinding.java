/*
 * Binds the views of layout dialog_fragment_chart_setting to typed final fields, so callers reach
 * the check boxes, radio group, spacers and labels without doing their own lookups. Callers enter
 * through either inflate overload or through bind on a view that is already inflated. Both inflate
 * paths end in bind, which looks up each of the thirteen child IDs and passes the results to the
 * private constructor.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentChartSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract hands back the root as
   * its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbShowChart;

  @NonNull
  public final CheckBox cbShowDetail;

  @NonNull
  public final CheckBox cbShowTag;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final LinearLayoutCompat llRow1;

  @NonNull
  public final RadioGroup rgPosition;

  @NonNull
  public final Space spRow1Column1;

  @NonNull
  public final Space spStartMargin;

  @NonNull
  public final Space spTopMargin;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvShowChart;

  @NonNull
  public final TextView tvShowDetail;

  @NonNull
  public final TextView tvShowTag;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null; each field is assigned once and never changes.
   */
  private DialogFragmentChartSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbShowChart, @NonNull CheckBox cbShowDetail, @NonNull CheckBox cbShowTag,
      @NonNull ImageView ivFinish, @NonNull LinearLayoutCompat llRow1,
      @NonNull RadioGroup rgPosition, @NonNull Space spRow1Column1, @NonNull Space spStartMargin,
      @NonNull Space spTopMargin, @NonNull TextView textView, @NonNull TextView tvShowChart,
      @NonNull TextView tvShowDetail, @NonNull TextView tvShowTag) {
    this.rootView = rootView;
    this.cbShowChart = cbShowChart;
    this.cbShowDetail = cbShowDetail;
    this.cbShowTag = cbShowTag;
    this.ivFinish = ivFinish;
    this.llRow1 = llRow1;
    this.rgPosition = rgPosition;
    this.spRow1Column1 = spRow1Column1;
    this.spStartMargin = spStartMargin;
    this.spTopMargin = spTopMargin;
    this.textView = textView;
    this.tvShowChart = tvShowChart;
    this.tvShowDetail = tvShowDetail;
    this.tvShowTag = tvShowTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChartSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here, so the returned View is the layout root itself rather
    // than parent, while parent still supplies layout params. Attaching happens separately below
    // through parent.addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_chart_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChartSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the value of the last lookup survives a break and
    // identifies the view that was not found.
    int id;
    // Each lookup sets id first and then searches rootView and its descendants. The first null
    // breaks out of the block, so later IDs are never checked and only the first missing one is
    // reported. For example, if cb_show_detail is absent, cb_show_chart succeeds, id is left at
    // R.id.cb_show_detail, and the message names that ID.
    missingId: {
      id = R.id.cb_show_chart;
      CheckBox cbShowChart = rootView.findViewById(id);
      if (cbShowChart == null) {
        break missingId;
      }

      id = R.id.cb_show_detail;
      CheckBox cbShowDetail = rootView.findViewById(id);
      if (cbShowDetail == null) {
        break missingId;
      }

      id = R.id.cb_show_tag;
      CheckBox cbShowTag = rootView.findViewById(id);
      if (cbShowTag == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.ll_row1;
      LinearLayoutCompat llRow1 = rootView.findViewById(id);
      if (llRow1 == null) {
        break missingId;
      }

      id = R.id.rg_position;
      RadioGroup rgPosition = rootView.findViewById(id);
      if (rgPosition == null) {
        break missingId;
      }

      id = R.id.sp_row1_column1;
      Space spRow1Column1 = rootView.findViewById(id);
      if (spRow1Column1 == null) {
        break missingId;
      }

      id = R.id.sp_start_margin;
      Space spStartMargin = rootView.findViewById(id);
      if (spStartMargin == null) {
        break missingId;
      }

      id = R.id.sp_top_margin;
      Space spTopMargin = rootView.findViewById(id);
      if (spTopMargin == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_show_chart;
      TextView tvShowChart = rootView.findViewById(id);
      if (tvShowChart == null) {
        break missingId;
      }

      id = R.id.tv_show_detail;
      TextView tvShowDetail = rootView.findViewById(id);
      if (tvShowDetail == null) {
        break missingId;
      }

      id = R.id.tv_show_tag;
      TextView tvShowTag = rootView.findViewById(id);
      if (tvShowTag == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast assumes the layout root is a
      // LinearLayout; any other root type fails here with a ClassCastException rather than with
      // the missing-view message.
      return new DialogFragmentChartSettingBinding((LinearLayout) rootView, cbShowChart,
          cbShowDetail, cbShowTag, ivFinish, llRow1, rgPosition, spRow1Column1, spStartMargin,
          spTopMargin, textView, tvShowChart, tvShowDetail, tvShowTag);
    }
    // getResourceName returns the full package:type/entry form, so the message reads as a name
    // ending in id/cb_show_detail rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces as this NullPointerException, both from bind
    // and from either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
