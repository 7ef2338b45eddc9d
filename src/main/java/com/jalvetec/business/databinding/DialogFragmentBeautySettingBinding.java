package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentBeautySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final LinearLayout llBorderSize;

  @NonNull
  public final LinearLayout llOffsetAngle;

  @NonNull
  public final SeekBar sbSkinGrind;

  @NonNull
  public final SeekBar sbSkinWhite;

  /**
   * Typed as plain View, so any view class may carry the top_shadow id without the assignment's
   * implicit cast failing.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvSkinGrind;

  @NonNull
  public final TextView tvSkinWhite;

  private DialogFragmentBeautySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOk, @NonNull LinearLayout llBorderSize,
      @NonNull LinearLayout llOffsetAngle, @NonNull SeekBar sbSkinGrind,
      @NonNull SeekBar sbSkinWhite, @NonNull View topShadow, @NonNull TextView tvSkinGrind,
      @NonNull TextView tvSkinWhite) {
    this.rootView = rootView;
    this.ivOk = ivOk;
    this.llBorderSize = llBorderSize;
    this.llOffsetAngle = llOffsetAngle;
    this.sbSkinGrind = sbSkinGrind;
    this.sbSkinWhite = sbSkinWhite;
    this.topShadow = topShadow;
    this.tvSkinGrind = tvSkinGrind;
    this.tvSkinWhite = tvSkinWhite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBeautySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root has no container to build layout parameters from, so
    // whoever adds it later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBeautySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_beauty_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBeautySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_ok;
      ImageView ivOk = rootView.findViewById(id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.ll_border_size;
      LinearLayout llBorderSize = rootView.findViewById(id);
      if (llBorderSize == null) {
        break missingId;
      }

      id = R.id.ll_offset_angle;
      LinearLayout llOffsetAngle = rootView.findViewById(id);
      if (llOffsetAngle == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if both sb_skin_grind and tv_skin_white are
      // absent, the exception names sb_skin_grind, because it is checked first.
      id = R.id.sb_skin_grind;
      SeekBar sbSkinGrind = rootView.findViewById(id);
      if (sbSkinGrind == null) {
        break missingId;
      }

      id = R.id.sb_skin_white;
      SeekBar sbSkinWhite = rootView.findViewById(id);
      if (sbSkinWhite == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_skin_grind;
      TextView tvSkinGrind = rootView.findViewById(id);
      if (tvSkinGrind == null) {
        break missingId;
      }

      id = R.id.tv_skin_white;
      TextView tvSkinWhite = rootView.findViewById(id);
      if (tvSkinWhite == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root of another class, even when
      // every child id was found.
      return new DialogFragmentBeautySettingBinding((LinearLayout) rootView, ivOk, llBorderSize,
          llOffsetAngle, sbSkinGrind, sbSkinWhite, topShadow, tvSkinGrind, tvSkinWhite);
    }
    // getResourceName turns the int id back into a package:id/entry string, so a missing label
    // gives a message ending in id/tv_skin_white; an id unknown to the resources makes this call
    // throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
