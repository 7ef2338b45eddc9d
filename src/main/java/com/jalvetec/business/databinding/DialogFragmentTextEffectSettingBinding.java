/*
 * Gives typed access to the fifteen required views of dialog_fragment_text_effect_setting, held
 * under a FrameLayout root. bind resolves each one by ID in a fixed order and calls the
 * constructor only after all fifteen are found, so any field can be read without a null check. The
 * SeekBar fields and the TextView fields with matching names are stored side by side, but nothing
 * in this class links a bar's progress to any text. Both inflate overloads end in bind, and
 * getRoot returns the FrameLayout the tree was built from.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTextEffectSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field has the same type as the root but is whatever findViewById returns for fl_fold. The
   * root itself is reachable only through getRoot.
   */
  @NonNull
  public final FrameLayout flFold;

  @NonNull
  public final LinearLayout llBorderSize;

  @NonNull
  public final LinearLayout llOffsetAngle;

  @NonNull
  public final LinearLayout llOffsetDegree;

  @NonNull
  public final LinearLayout llOffsetDistance;

  @NonNull
  public final TextView pickUp;

  /**
   * Only the widgets are exposed here. Nothing in this class sets a SeekBar's range, progress or
   * listener; those come from the layout or from the code holding the binding.
   */
  @NonNull
  public final SeekBar sbBlurDegree;

  @NonNull
  public final SeekBar sbBorderSize;

  @NonNull
  public final SeekBar sbOffsetAngle;

  @NonNull
  public final SeekBar sbOffsetDistance;

  /**
   * Declared as a plain View, so any view type carrying the top_shadow ID passes the lookup
   * without a cast.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvBlurDegree;

  @NonNull
  public final TextView tvBorderSize;

  @NonNull
  public final TextView tvOffsetAngle;

  @NonNull
  public final TextView tvOffsetDistance;

  /**
   * The constructor is private, so an instance exists only through bind, which passes the root and
   * fifteen non-null views in this parameter order.
   */
  private DialogFragmentTextEffectSettingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flFold, @NonNull LinearLayout llBorderSize,
      @NonNull LinearLayout llOffsetAngle, @NonNull LinearLayout llOffsetDegree,
      @NonNull LinearLayout llOffsetDistance, @NonNull TextView pickUp,
      @NonNull SeekBar sbBlurDegree, @NonNull SeekBar sbBorderSize, @NonNull SeekBar sbOffsetAngle,
      @NonNull SeekBar sbOffsetDistance, @NonNull View topShadow, @NonNull TextView tvBlurDegree,
      @NonNull TextView tvBorderSize, @NonNull TextView tvOffsetAngle,
      @NonNull TextView tvOffsetDistance) {
    this.rootView = rootView;
    this.flFold = flFold;
    this.llBorderSize = llBorderSize;
    this.llOffsetAngle = llOffsetAngle;
    this.llOffsetDegree = llOffsetDegree;
    this.llOffsetDistance = llOffsetDistance;
    this.pickUp = pickUp;
    this.sbBlurDegree = sbBlurDegree;
    this.sbBorderSize = sbBorderSize;
    this.sbOffsetAngle = sbOffsetAngle;
    this.sbOffsetDistance = sbOffsetDistance;
    this.topShadow = topShadow;
    this.tvBlurDegree = tvBlurDegree;
    this.tvBorderSize = tvBorderSize;
    this.tvOffsetAngle = tvOffsetAngle;
    this.tvOffsetDistance = tvOffsetDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTextEffectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTextEffectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root inside the returned binding is always the inflated
    // FrameLayout, never parent.
    View root = inflater.inflate(R.layout.dialog_fragment_text_effect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTextEffectSettingBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. It must be set before each findViewById for the error path to
    // name the right view.
    int id;
    missingId: {
      // With fifteen lookups, the one reported is the earliest absent in this order. For example,
      // if sb_border_size and tv_blur_degree are both absent, the seven lookups before
      // sb_border_size pass and only sb_border_size is named.
      id = R.id.fl_fold;
      FrameLayout flFold = rootView.findViewById(id);
      if (flFold == null) {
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

      id = R.id.ll_offset_degree;
      LinearLayout llOffsetDegree = rootView.findViewById(id);
      if (llOffsetDegree == null) {
        break missingId;
      }

      id = R.id.ll_offset_distance;
      LinearLayout llOffsetDistance = rootView.findViewById(id);
      if (llOffsetDistance == null) {
        break missingId;
      }

      id = R.id.pick_up;
      TextView pickUp = rootView.findViewById(id);
      if (pickUp == null) {
        break missingId;
      }

      // The generic findViewById result is cast to SeekBar on assignment. A view with this ID but
      // another type fails with ClassCastException here, not with the missing-ID error.
      id = R.id.sb_blur_degree;
      SeekBar sbBlurDegree = rootView.findViewById(id);
      if (sbBlurDegree == null) {
        break missingId;
      }

      id = R.id.sb_border_size;
      SeekBar sbBorderSize = rootView.findViewById(id);
      if (sbBorderSize == null) {
        break missingId;
      }

      id = R.id.sb_offset_angle;
      SeekBar sbOffsetAngle = rootView.findViewById(id);
      if (sbOffsetAngle == null) {
        break missingId;
      }

      id = R.id.sb_offset_distance;
      SeekBar sbOffsetDistance = rootView.findViewById(id);
      if (sbOffsetDistance == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_blur_degree;
      TextView tvBlurDegree = rootView.findViewById(id);
      if (tvBlurDegree == null) {
        break missingId;
      }

      id = R.id.tv_border_size;
      TextView tvBorderSize = rootView.findViewById(id);
      if (tvBorderSize == null) {
        break missingId;
      }

      id = R.id.tv_offset_angle;
      TextView tvOffsetAngle = rootView.findViewById(id);
      if (tvOffsetAngle == null) {
        break missingId;
      }

      id = R.id.tv_offset_distance;
      TextView tvOffsetDistance = rootView.findViewById(id);
      if (tvOffsetDistance == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout is reported only when all
      // fifteen children exist.
      return new DialogFragmentTextEffectSettingBinding((FrameLayout) rootView, flFold,
          llBorderSize, llOffsetAngle, llOffsetDegree, llOffsetDistance, pickUp, sbBlurDegree,
          sbBorderSize, sbOffsetAngle, sbOffsetDistance, topShadow, tvBlurDegree, tvBorderSize,
          tvOffsetAngle, tvOffsetDistance);
    }
    // This line is reached only by a break. id names the single view that stopped the chain, and
    // later IDs in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
