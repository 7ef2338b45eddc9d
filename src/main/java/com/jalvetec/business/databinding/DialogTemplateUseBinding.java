/*
 * Holds the ten child views of the dialog_template_use layout as final fields beneath a
 * ConstraintLayout root. Callers either inflate, which creates the layout detached and may add it
 * to a parent, or call bind on a view that is already inflated. Both paths finish in bind, which
 * looks up every id and only then calls the private constructor. Each field is therefore set once
 * and refers to a view found under that root.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogTemplateUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreview;

  /**
   * Typed as ConstraintLayout, and bind assigns the found view to that type, so a view of any
   * other class at cv_bottom throws ClassCastException during binding.
   */
  @NonNull
  public final ConstraintLayout cvBottom;

  @NonNull
  public final CardView cvTemplatePreview;

  @NonNull
  public final ImageView ivLimit;

  @NonNull
  public final ImageView ivTemplateClose;

  @NonNull
  public final ImageView ivTemplatePreview;

  @NonNull
  public final TextView tvTemplateCollect;

  @NonNull
  public final TextView tvTemplateShare;

  @NonNull
  public final TextView tvTemplateUse;

  @NonNull
  public final TextView tvTitle;

  private DialogTemplateUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreview, @NonNull ConstraintLayout cvBottom,
      @NonNull CardView cvTemplatePreview, @NonNull ImageView ivLimit,
      @NonNull ImageView ivTemplateClose, @NonNull ImageView ivTemplatePreview,
      @NonNull TextView tvTemplateCollect, @NonNull TextView tvTemplateShare,
      @NonNull TextView tvTemplateUse, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPreview = clPreview;
    this.cvBottom = cvBottom;
    this.cvTemplatePreview = cvTemplatePreview;
    this.ivLimit = ivLimit;
    this.ivTemplateClose = ivTemplateClose;
    this.ivTemplatePreview = ivTemplatePreview;
    this.tvTemplateCollect = tvTemplateCollect;
    this.tvTemplateShare = tvTemplateShare;
    this.tvTemplateUse = tvTemplateUse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while the parent, if any, still supplies
    // layout parameters. Attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_template_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateUseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order. If cl_preview and cv_bottom are present but cv_template_preview
    // is absent, id holds R.id.cv_template_preview when the block is left, and the later seven ids
    // are never searched.
    missingId: {
      id = R.id.cl_preview;
      ConstraintLayout clPreview = rootView.findViewById(id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.id.cv_bottom;
      ConstraintLayout cvBottom = rootView.findViewById(id);
      if (cvBottom == null) {
        break missingId;
      }

      id = R.id.cv_template_preview;
      CardView cvTemplatePreview = rootView.findViewById(id);
      if (cvTemplatePreview == null) {
        break missingId;
      }

      id = R.id.iv_limit;
      ImageView ivLimit = rootView.findViewById(id);
      if (ivLimit == null) {
        break missingId;
      }

      id = R.id.iv_template_close;
      ImageView ivTemplateClose = rootView.findViewById(id);
      if (ivTemplateClose == null) {
        break missingId;
      }

      id = R.id.iv_template_preview;
      ImageView ivTemplatePreview = rootView.findViewById(id);
      if (ivTemplatePreview == null) {
        break missingId;
      }

      id = R.id.tv_template_collect;
      TextView tvTemplateCollect = rootView.findViewById(id);
      if (tvTemplateCollect == null) {
        break missingId;
      }

      id = R.id.tv_template_share;
      TextView tvTemplateShare = rootView.findViewById(id);
      if (tvTemplateShare == null) {
        break missingId;
      }

      id = R.id.tv_template_use;
      TextView tvTemplateUse = rootView.findViewById(id);
      if (tvTemplateUse == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Each findViewById result is assigned to its declared type, so a view of the wrong class at
      // a matching id throws ClassCastException before this point. The root cast fails the same
      // way if the layout root is not a ConstraintLayout.
      return new DialogTemplateUseBinding((ConstraintLayout) rootView, clPreview, cvBottom,
          cvTemplatePreview, ivLimit, ivTemplateClose, ivTemplatePreview, tvTemplateCollect,
          tvTemplateShare, tvTemplateUse, tvTitle);
    }
    // getResourceName turns the id into its package:type/entry form, so the thrown text names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
