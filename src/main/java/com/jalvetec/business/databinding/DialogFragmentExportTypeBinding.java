/*
 * Binds the views of the dialog_fragment_export_type layout to typed public fields. inflate builds
 * the layout and passes its root to bind, which checks fifteen child IDs in a fixed order and
 * builds the instance only if every one is found. On the first missing ID it throws a
 * NullPointerException naming that ID, and a root that is not a ConstraintLayout fails at the
 * cast.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentExportTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clJpg;

  @NonNull
  public final ConstraintLayout clMp4;

  @NonNull
  public final ConstraintLayout clPng;

  @NonNull
  public final ImageView ivJpgTipsSelect;

  @NonNull
  public final ImageView ivMp4TipsSelect;

  @NonNull
  public final ImageView ivPngTipsSelect;

  @NonNull
  public final View jpgDivide;

  @NonNull
  public final View pngDivide;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvJpgTips;

  @NonNull
  public final TextView tvMp4;

  @NonNull
  public final TextView tvMp4LongTips;

  @NonNull
  public final TextView tvMp4Tips;

  @NonNull
  public final TextView tvPng;

  @NonNull
  public final TextView tvPngTips;

  /**
   * Private, so bind's null checks are the only route in, and every field of an instance is
   * non-null.
   */
  private DialogFragmentExportTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clJpg, @NonNull ConstraintLayout clMp4,
      @NonNull ConstraintLayout clPng, @NonNull ImageView ivJpgTipsSelect,
      @NonNull ImageView ivMp4TipsSelect, @NonNull ImageView ivPngTipsSelect,
      @NonNull View jpgDivide, @NonNull View pngDivide, @NonNull TextView tvJpg,
      @NonNull TextView tvJpgTips, @NonNull TextView tvMp4, @NonNull TextView tvMp4LongTips,
      @NonNull TextView tvMp4Tips, @NonNull TextView tvPng, @NonNull TextView tvPngTips) {
    this.rootView = rootView;
    this.clJpg = clJpg;
    this.clMp4 = clMp4;
    this.clPng = clPng;
    this.ivJpgTipsSelect = ivJpgTipsSelect;
    this.ivMp4TipsSelect = ivMp4TipsSelect;
    this.ivPngTipsSelect = ivPngTipsSelect;
    this.jpgDivide = jpgDivide;
    this.pngDivide = pngDivide;
    this.tvJpg = tvJpg;
    this.tvJpgTips = tvJpgTips;
    this.tvMp4 = tvMp4;
    this.tvMp4LongTips = tvMp4LongTips;
    this.tvMp4Tips = tvMp4Tips;
    this.tvPng = tvPng;
    this.tvPngTips = tvPngTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentExportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a parent, so the caller sets them when
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentExportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.dialog_fragment_export_type, parent, false);
    // Attaching happens before binding, so a bind failure leaves the root already added; a true
    // flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentExportTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID reported in the exception.
    int id;
    missingId: {
      // The order of these checks decides which ID is reported: if cl_mp4 and tv_png_tips were
      // both absent, the exception names cl_mp4, because the check for tv_png_tips is never
      // reached. Each search covers rootView and its descendants, and takes the first match when
      // IDs repeat.
      id = R.id.cl_jpg;
      ConstraintLayout clJpg = rootView.findViewById(id);
      if (clJpg == null) {
        break missingId;
      }

      id = R.id.cl_mp4;
      ConstraintLayout clMp4 = rootView.findViewById(id);
      if (clMp4 == null) {
        break missingId;
      }

      id = R.id.cl_png;
      ConstraintLayout clPng = rootView.findViewById(id);
      if (clPng == null) {
        break missingId;
      }

      id = R.id.iv_jpg_tips_select;
      ImageView ivJpgTipsSelect = rootView.findViewById(id);
      if (ivJpgTipsSelect == null) {
        break missingId;
      }

      id = R.id.iv_mp4_tips_select;
      ImageView ivMp4TipsSelect = rootView.findViewById(id);
      if (ivMp4TipsSelect == null) {
        break missingId;
      }

      id = R.id.iv_png_tips_select;
      ImageView ivPngTipsSelect = rootView.findViewById(id);
      if (ivPngTipsSelect == null) {
        break missingId;
      }

      id = R.id.jpg_divide;
      View jpgDivide = rootView.findViewById(id);
      if (jpgDivide == null) {
        break missingId;
      }

      id = R.id.png_divide;
      View pngDivide = rootView.findViewById(id);
      if (pngDivide == null) {
        break missingId;
      }

      id = R.id.tv_jpg;
      TextView tvJpg = rootView.findViewById(id);
      if (tvJpg == null) {
        break missingId;
      }

      id = R.id.tv_jpg_tips;
      TextView tvJpgTips = rootView.findViewById(id);
      if (tvJpgTips == null) {
        break missingId;
      }

      id = R.id.tv_mp4;
      TextView tvMp4 = rootView.findViewById(id);
      if (tvMp4 == null) {
        break missingId;
      }

      id = R.id.tv_mp4_long_tips;
      TextView tvMp4LongTips = rootView.findViewById(id);
      if (tvMp4LongTips == null) {
        break missingId;
      }

      id = R.id.tv_mp4_tips;
      TextView tvMp4Tips = rootView.findViewById(id);
      if (tvMp4Tips == null) {
        break missingId;
      }

      id = R.id.tv_png;
      TextView tvPng = rootView.findViewById(id);
      if (tvPng == null) {
        break missingId;
      }

      id = R.id.tv_png_tips;
      TextView tvPngTips = rootView.findViewById(id);
      if (tvPngTips == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups pass; a root of another type throws a
      // ClassCastException here.
      return new DialogFragmentExportTypeBinding((ConstraintLayout) rootView, clJpg, clMp4, clPng,
          ivJpgTipsSelect, ivMp4TipsSelect, ivPngTipsSelect, jpgDivide, pngDivide, tvJpg, tvJpgTips,
          tvMp4, tvMp4LongTips, tvMp4Tips, tvPng, tvPngTips);
    }
    // Only a break reaches this line, so id is the ID of the first failed lookup, turned into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
