/*
 * Binds layout dialog_fragment_custom_size_id_photo: two EditTexts, two ImageViews, a Spinner, an
 * inner LinearLayout and two unit labels, all under a LinearLayout root. inflate creates the view
 * tree and defers to bind, which verifies each of the eight IDs in order. The private constructor
 * then stores the views in final fields that callers read directly. The class only locates views;
 * it reads no text and sets no listeners.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentCustomSizeIdPhotoBinding implements ViewBinding {
  /**
   * The root is itself a LinearLayout, while llWidth is a separate LinearLayout found by ID inside
   * it; the two are different views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etWidth;

  @NonNull
  public final ImageView ivCloseCustom;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final LinearLayout llWidth;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TextView tvHeightUnit;

  @NonNull
  public final TextView tvWidthUnit;

  /**
   * Invoked only from bind, after all eight lookups have succeeded.
   */
  private DialogFragmentCustomSizeIdPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etHeight, @NonNull EditText etWidth, @NonNull ImageView ivCloseCustom,
      @NonNull ImageView ivConfirm, @NonNull LinearLayout llWidth, @NonNull Spinner spUnit,
      @NonNull TextView tvHeightUnit, @NonNull TextView tvWidthUnit) {
    this.rootView = rootView;
    this.etHeight = etHeight;
    this.etWidth = etWidth;
    this.ivCloseCustom = ivCloseCustom;
    this.ivConfirm = ivConfirm;
    this.llWidth = llWidth;
    this.spUnit = spUnit;
    this.tvHeightUnit = tvHeightUnit;
    this.tvWidthUnit = tvWidthUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCustomSizeIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCustomSizeIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, the root is then added through
    // parent.addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_fragment_custom_size_id_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCustomSizeIdPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break out of this block leaves id naming the view that
    // failed. The order is et_height, et_width, iv_close_custom, iv_confirm, ll_width, sp_unit,
    // tv_height_unit, tv_width_unit.
    missingId: {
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

      id = R.id.iv_close_custom;
      ImageView ivCloseCustom = rootView.findViewById(id);
      if (ivCloseCustom == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = rootView.findViewById(id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.ll_width;
      LinearLayout llWidth = rootView.findViewById(id);
      if (llWidth == null) {
        break missingId;
      }

      // A view with this ID that is not a Spinner causes a ClassCastException at this assignment,
      // because the generic result of findViewById is cast to the declared type; that case never
      // reaches the missing-view error.
      id = R.id.sp_unit;
      Spinner spUnit = rootView.findViewById(id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.tv_height_unit;
      TextView tvHeightUnit = rootView.findViewById(id);
      if (tvHeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_width_unit;
      TextView tvWidthUnit = rootView.findViewById(id);
      if (tvWidthUnit == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root class fails with a
      // ClassCastException.
      return new DialogFragmentCustomSizeIdPhotoBinding((LinearLayout) rootView, etHeight, etWidth,
          ivCloseCustom, ivConfirm, llWidth, spUnit, tvHeightUnit, tvWidthUnit);
    }
    // Reports only the first missing view. For example, if both et_width and sp_unit were absent,
    // the message names et_width, since et_height was found and et_width was checked next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
