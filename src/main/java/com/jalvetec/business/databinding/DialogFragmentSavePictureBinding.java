/*
 * Binds the save-picture dialog layout to typed, final view references, so callers reach its radio
 * groups, radio buttons, text views and image views without repeated lookups. Callers either pass
 * an already inflated view to bind, or call inflate, which inflates the layout resource,
 * optionally adds it to a parent and then delegates to bind. bind looks up every required child by
 * ID and either returns a fully populated binding or throws, so a binding object never holds a
 * null view. All fields are set once in the private constructor, so the set of views is fixed for
 * the binding's lifetime.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentSavePictureBinding implements ViewBinding {
  /**
   * Holds the layout's outer view; bind casts the view it is given to LinearLayout, so the
   * layout's top element has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null once construction completes, because bind throws instead
   * of building the object when any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout clMattingSelector;

  @NonNull
  public final ConstraintLayout clPhotoSelector;

  @NonNull
  public final View divide;

  @NonNull
  public final ImageView ivSaveCancel;

  @NonNull
  public final ImageView ivSaveImage;

  @NonNull
  public final LinearLayout llSaveImage;

  @NonNull
  public final RadioButton rbMattingJpg;

  @NonNull
  public final RadioButton rbMattingPng;

  @NonNull
  public final RadioButton rbPhotoJpg;

  @NonNull
  public final RadioButton rbPhotoPng;

  @NonNull
  public final RadioGroup rgMattingFormatContent;

  @NonNull
  public final RadioGroup rgPhotoFormatContent;

  @NonNull
  public final TextView tvDeduction;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileSizeContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMattingFormat;

  @NonNull
  public final TextView tvPhotoFormat;

  @NonNull
  public final TextView tvPixel;

  @NonNull
  public final TextView tvPixelContent;

  @NonNull
  public final TextView tvSaveBtn;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked every argument for null. Arguments must match the call in bind position by position;
   * many share a type (fourteen TextViews, four RadioButtons), so swapping two of them would still
   * compile but would bind the wrong views.
   */
  private DialogFragmentSavePictureBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clMattingSelector, @NonNull ConstraintLayout clPhotoSelector,
      @NonNull View divide, @NonNull ImageView ivSaveCancel, @NonNull ImageView ivSaveImage,
      @NonNull LinearLayout llSaveImage, @NonNull RadioButton rbMattingJpg,
      @NonNull RadioButton rbMattingPng, @NonNull RadioButton rbPhotoJpg,
      @NonNull RadioButton rbPhotoPng, @NonNull RadioGroup rgMattingFormatContent,
      @NonNull RadioGroup rgPhotoFormatContent, @NonNull TextView tvDeduction,
      @NonNull TextView tvFileSize, @NonNull TextView tvFileSizeContent, @NonNull TextView tvHint,
      @NonNull TextView tvMattingFormat, @NonNull TextView tvPhotoFormat, @NonNull TextView tvPixel,
      @NonNull TextView tvPixelContent, @NonNull TextView tvSaveBtn, @NonNull TextView tvSize,
      @NonNull TextView tvSizeContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMattingSelector = clMattingSelector;
    this.clPhotoSelector = clPhotoSelector;
    this.divide = divide;
    this.ivSaveCancel = ivSaveCancel;
    this.ivSaveImage = ivSaveImage;
    this.llSaveImage = llSaveImage;
    this.rbMattingJpg = rbMattingJpg;
    this.rbMattingPng = rbMattingPng;
    this.rbPhotoJpg = rbPhotoJpg;
    this.rbPhotoPng = rbPhotoPng;
    this.rgMattingFormatContent = rgMattingFormatContent;
    this.rgPhotoFormatContent = rgPhotoFormatContent;
    this.tvDeduction = tvDeduction;
    this.tvFileSize = tvFileSize;
    this.tvFileSizeContent = tvFileSizeContent;
    this.tvHint = tvHint;
    this.tvMattingFormat = tvMattingFormat;
    this.tvPhotoFormat = tvPhotoFormat;
    this.tvPixel = tvPixel;
    this.tvPixelContent = tvPixelContent;
    this.tvSaveBtn = tvSaveBtn;
    this.tvSize = tvSize;
    this.tvSizeContent = tvSizeContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind on every call.
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and is not attached anywhere;
   * the caller places getRoot() into a hierarchy or dialog itself.
   */
  @NonNull
  public static DialogFragmentSavePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSavePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so LayoutInflater returns the layout's own root rather than
    // the parent; with true, bind would receive the parent and its cast and ID lookups would
    // target the wrong view. The parent is still passed so the root gets layout params generated
    // by that parent.
    View root = inflater.inflate(R.layout.dialog_fragment_save_picture, parent, false);
    // Attaching is done by hand after inflation; this path needs parent to be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a lookup fails the exception is thrown with the root
    // already inserted in parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order; on the first null lookup it breaks out of the
   * labeled block with id still holding the ID that failed, and later views are not searched. For
   * example, if cl_photo_selector is absent, the first lookup succeeds, the second breaks out, and
   * the error names cl_photo_selector even if other views are missing too.
   */
  @NonNull
  public static DialogFragmentSavePictureBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can be reported
    // below.
    int id;
    missingId: {
      id = R.id.cl_matting_selector;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID; because the result is assigned to a typed variable, a view of an incompatible class
      // under this ID raises ClassCastException here rather than the missing-view error.
      ConstraintLayout clMattingSelector = rootView.findViewById(id);
      if (clMattingSelector == null) {
        break missingId;
      }

      id = R.id.cl_photo_selector;
      ConstraintLayout clPhotoSelector = rootView.findViewById(id);
      if (clPhotoSelector == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.iv_save_cancel;
      ImageView ivSaveCancel = rootView.findViewById(id);
      if (ivSaveCancel == null) {
        break missingId;
      }

      id = R.id.iv_save_image;
      ImageView ivSaveImage = rootView.findViewById(id);
      if (ivSaveImage == null) {
        break missingId;
      }

      id = R.id.ll_save_image;
      LinearLayout llSaveImage = rootView.findViewById(id);
      if (llSaveImage == null) {
        break missingId;
      }

      id = R.id.rb_matting_jpg;
      RadioButton rbMattingJpg = rootView.findViewById(id);
      if (rbMattingJpg == null) {
        break missingId;
      }

      id = R.id.rb_matting_png;
      RadioButton rbMattingPng = rootView.findViewById(id);
      if (rbMattingPng == null) {
        break missingId;
      }

      id = R.id.rb_photo_jpg;
      RadioButton rbPhotoJpg = rootView.findViewById(id);
      if (rbPhotoJpg == null) {
        break missingId;
      }

      id = R.id.rb_photo_png;
      RadioButton rbPhotoPng = rootView.findViewById(id);
      if (rbPhotoPng == null) {
        break missingId;
      }

      id = R.id.rg_matting_format_content;
      RadioGroup rgMattingFormatContent = rootView.findViewById(id);
      if (rgMattingFormatContent == null) {
        break missingId;
      }

      id = R.id.rg_photo_format_content;
      RadioGroup rgPhotoFormatContent = rootView.findViewById(id);
      if (rgPhotoFormatContent == null) {
        break missingId;
      }

      id = R.id.tv_deduction;
      TextView tvDeduction = rootView.findViewById(id);
      if (tvDeduction == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_file_size_content;
      TextView tvFileSizeContent = rootView.findViewById(id);
      if (tvFileSizeContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_matting_format;
      TextView tvMattingFormat = rootView.findViewById(id);
      if (tvMattingFormat == null) {
        break missingId;
      }

      id = R.id.tv_photo_format;
      TextView tvPhotoFormat = rootView.findViewById(id);
      if (tvPhotoFormat == null) {
        break missingId;
      }

      id = R.id.tv_pixel;
      TextView tvPixel = rootView.findViewById(id);
      if (tvPixel == null) {
        break missingId;
      }

      id = R.id.tv_pixel_content;
      TextView tvPixelContent = rootView.findViewById(id);
      if (tvPixelContent == null) {
        break missingId;
      }

      id = R.id.tv_save_btn;
      TextView tvSaveBtn = rootView.findViewById(id);
      if (tvSaveBtn == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_size_content;
      TextView tvSizeContent = rootView.findViewById(id);
      if (tvSizeContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the cast needs the view passed to
      // bind to be a LinearLayout, otherwise ClassCastException is thrown.
      return new DialogFragmentSavePictureBinding((LinearLayout) rootView, clMattingSelector,
          clPhotoSelector, divide, ivSaveCancel, ivSaveImage, llSaveImage, rbMattingJpg,
          rbMattingPng, rbPhotoJpg, rbPhotoPng, rgMattingFormatContent, rgPhotoFormatContent,
          tvDeduction, tvFileSize, tvFileSizeContent, tvHint, tvMattingFormat, tvPhotoFormat,
          tvPixel, tvPixelContent, tvSaveBtn, tvSize, tvSizeContent, tvTitle);
    }
    // Turns the failing numeric ID into its full resource name, in the form <package>:id/tv_title,
    // so the message names the layout ID instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view surface at bind time rather than as a null dereference
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
