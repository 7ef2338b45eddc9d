/*
 * Binds the views of the dialog_fragment_export_file layout to typed public fields, so callers
 * reach them as fields instead of looking them up. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up twenty-five child views by ID in a fixed order and throws
 * on the first one that is absent. Only bind calls the private constructor, so every instance
 * holds a complete, non-null set of views whose root is a ConstraintLayout.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentExportFileBinding implements ViewBinding {
  /**
   * This is the same object as the View passed to bind, held as a ConstraintLayout after the cast
   * there, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBtn2;

  @NonNull
  public final ConstraintLayout clNoVip;

  @NonNull
  public final ConstraintLayout clTypeSelectBox;

  @NonNull
  public final View divide;

  @NonNull
  public final FrameLayout flBtn;

  @NonNull
  public final ImageView ivExportCancel;

  @NonNull
  public final ImageView ivMore;

  /**
   * Declared as ConstraintLayout although its ID starts with ll; the lookup in bind assigns to
   * this type, so the view at ll_btn must be a ConstraintLayout or binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llBtn;

  @NonNull
  public final LinearLayout llUsePurpose;

  @NonNull
  public final RecyclerView rvPayList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBgImageTitle;

  @NonNull
  public final TextView tvBottomTips;

  @NonNull
  public final TextView tvFileSaveLongTips;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvFileTypeTitle;

  @NonNull
  public final TextView tvNoBusinessUse;

  @NonNull
  public final TextView tvPersonalBusinessUse;

  @NonNull
  public final TextView tvPersonalUse;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSaveBtn;

  @NonNull
  public final TextView tvSchoolUse;

  @NonNull
  public final TextView tvUsePurpose;

  @NonNull
  public final TextView tvVideoSaveTips;

  @NonNull
  public final TextView tvVipTips;

  private DialogFragmentExportFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBtn2, @NonNull ConstraintLayout clNoVip,
      @NonNull ConstraintLayout clTypeSelectBox, @NonNull View divide,
      @NonNull FrameLayout flBtn, @NonNull ImageView ivExportCancel, @NonNull ImageView ivMore,
      @NonNull ConstraintLayout llBtn, @NonNull LinearLayout llUsePurpose,
      @NonNull RecyclerView rvPayList, @NonNull ScrollView scrollView,
      @NonNull TextView tvBgImageTitle, @NonNull TextView tvBottomTips,
      @NonNull TextView tvFileSaveLongTips, @NonNull TextView tvFileType,
      @NonNull TextView tvFileTypeTitle, @NonNull TextView tvNoBusinessUse,
      @NonNull TextView tvPersonalBusinessUse, @NonNull TextView tvPersonalUse,
      @NonNull TextView tvPrivacy, @NonNull TextView tvSaveBtn, @NonNull TextView tvSchoolUse,
      @NonNull TextView tvUsePurpose, @NonNull TextView tvVideoSaveTips,
      @NonNull TextView tvVipTips) {
    this.rootView = rootView;
    this.clBtn2 = clBtn2;
    this.clNoVip = clNoVip;
    this.clTypeSelectBox = clTypeSelectBox;
    this.divide = divide;
    this.flBtn = flBtn;
    this.ivExportCancel = ivExportCancel;
    this.ivMore = ivMore;
    this.llBtn = llBtn;
    this.llUsePurpose = llUsePurpose;
    this.rvPayList = rvPayList;
    this.scrollView = scrollView;
    this.tvBgImageTitle = tvBgImageTitle;
    this.tvBottomTips = tvBottomTips;
    this.tvFileSaveLongTips = tvFileSaveLongTips;
    this.tvFileType = tvFileType;
    this.tvFileTypeTitle = tvFileTypeTitle;
    this.tvNoBusinessUse = tvNoBusinessUse;
    this.tvPersonalBusinessUse = tvPersonalBusinessUse;
    this.tvPersonalUse = tvPersonalUse;
    this.tvPrivacy = tvPrivacy;
    this.tvSaveBtn = tvSaveBtn;
    this.tvSchoolUse = tvSchoolUse;
    this.tvUsePurpose = tvUsePurpose;
    this.tvVideoSaveTips = tvVideoSaveTips;
    this.tvVipTips = tvVipTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentExportFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a parent and the caller must
    // supply them when adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentExportFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout root itself rather than the parent;
    // a non-null parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_fragment_export_file, parent, false);
    // Attaching is done here by hand, so bind always receives the layout root; a true flag with a
    // null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already in parent before bind runs, so it stays
    // added even if bind throws.
    return bind(root);
  }

  /**
   * Accepts a view inflated anywhere, not only through inflate; rootView must be a
   * ConstraintLayout that contains all twenty-five IDs below, or this throws.
   */
  @NonNull
  public static DialogFragmentExportFileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    // The labeled block lets each failed check jump to the exception code below with one break,
    // while the success path returns from inside the block.
    missingId: {
      // Each lookup searches rootView and all of its descendants, including rootView itself. If
      // cl_no_vip and tv_vip_tips were both absent, the break after cl_no_vip fires first, so the
      // exception names cl_no_vip. If two views share an ID, the first one the traversal reaches
      // is bound.
      id = R.id.cl_btn_2;
      ConstraintLayout clBtn2 = rootView.findViewById(id);
      if (clBtn2 == null) {
        break missingId;
      }

      id = R.id.cl_no_vip;
      ConstraintLayout clNoVip = rootView.findViewById(id);
      if (clNoVip == null) {
        break missingId;
      }

      id = R.id.cl_type_select_box;
      ConstraintLayout clTypeSelectBox = rootView.findViewById(id);
      if (clTypeSelectBox == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.fl_btn;
      FrameLayout flBtn = rootView.findViewById(id);
      if (flBtn == null) {
        break missingId;
      }

      id = R.id.iv_export_cancel;
      ImageView ivExportCancel = rootView.findViewById(id);
      if (ivExportCancel == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      ConstraintLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_use_purpose;
      LinearLayout llUsePurpose = rootView.findViewById(id);
      if (llUsePurpose == null) {
        break missingId;
      }

      id = R.id.rv_pay_list;
      RecyclerView rvPayList = rootView.findViewById(id);
      if (rvPayList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_bg_image_title;
      TextView tvBgImageTitle = rootView.findViewById(id);
      if (tvBgImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      TextView tvBottomTips = rootView.findViewById(id);
      if (tvBottomTips == null) {
        break missingId;
      }

      id = R.id.tv_file_save_long_tips;
      TextView tvFileSaveLongTips = rootView.findViewById(id);
      if (tvFileSaveLongTips == null) {
        break missingId;
      }

      id = R.id.tv_file_type;
      TextView tvFileType = rootView.findViewById(id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tv_file_type_title;
      TextView tvFileTypeTitle = rootView.findViewById(id);
      if (tvFileTypeTitle == null) {
        break missingId;
      }

      // The ID has two underscores after tv, while the field name has none; a change to the layout
      // ID must be matched here.
      id = R.id.tv__no_business_use;
      TextView tvNoBusinessUse = rootView.findViewById(id);
      if (tvNoBusinessUse == null) {
        break missingId;
      }

      id = R.id.tv_personal_business_use;
      TextView tvPersonalBusinessUse = rootView.findViewById(id);
      if (tvPersonalBusinessUse == null) {
        break missingId;
      }

      id = R.id.tv_personal_use;
      TextView tvPersonalUse = rootView.findViewById(id);
      if (tvPersonalUse == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_save_btn;
      TextView tvSaveBtn = rootView.findViewById(id);
      if (tvSaveBtn == null) {
        break missingId;
      }

      id = R.id.tv_school_use;
      TextView tvSchoolUse = rootView.findViewById(id);
      if (tvSchoolUse == null) {
        break missingId;
      }

      id = R.id.tv_use_purpose;
      TextView tvUsePurpose = rootView.findViewById(id);
      if (tvUsePurpose == null) {
        break missingId;
      }

      id = R.id.tv_video_save_tips;
      TextView tvVideoSaveTips = rootView.findViewById(id);
      if (tvVideoSaveTips == null) {
        break missingId;
      }

      id = R.id.tv_vip_tips;
      TextView tvVipTips = rootView.findViewById(id);
      if (tvVipTips == null) {
        break missingId;
      }

      // A root of any other type throws a ClassCastException here, after every child lookup has
      // already succeeded.
      return new DialogFragmentExportFileBinding((ConstraintLayout) rootView, clBtn2, clNoVip,
          clTypeSelectBox, divide, flBtn, ivExportCancel, ivMore, llBtn, llUsePurpose, rvPayList,
          scrollView, tvBgImageTitle, tvBottomTips, tvFileSaveLongTips, tvFileType, tvFileTypeTitle,
          tvNoBusinessUse, tvPersonalBusinessUse, tvPersonalUse, tvPrivacy, tvSaveBtn, tvSchoolUse,
          tvUsePurpose, tvVideoSaveTips, tvVipTips);
    }
    // Reached only through a break, so id holds the first missing view's ID; getResourceName turns
    // it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
