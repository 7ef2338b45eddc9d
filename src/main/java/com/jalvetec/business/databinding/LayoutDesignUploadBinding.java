/*
 * Keeps typed references to the views of the layout_design_upload layout: a pause image, a
 * progress bar and two text views under a LinearLayout root. Both inflate methods end in bind, and
 * a caller that already has the inflated view can call bind directly. bind looks each child up
 * once, so callers use the fields instead of repeated findViewById calls, and it stops at the
 * first view it cannot find.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutDesignUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancelSync;

  @NonNull
  public final TextView tvUploadHint;

  private LayoutDesignUploadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPause,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCancelSync,
      @NonNull TextView tvUploadHint) {
    this.rootView = rootView;
    this.ivPause = ivPause;
    this.progressBar = progressBar;
    this.tvCancelSync = tvCancelSync;
    this.tvUploadHint = tvUploadHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDesignUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDesignUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // it, and the addView below does the attaching; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_design_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDesignUploadBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the first id not found, checked in
    // the order below.
    int id;
    missingId: {
      id = R.id.iv_pause;
      ImageView ivPause = (ImageView) rootView.findViewById(id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel_sync;
      TextView tvCancelSync = (TextView) rootView.findViewById(id);
      if (tvCancelSync == null) {
        break missingId;
      }

      id = R.id.tv_upload_hint;
      TextView tvUploadHint = (TextView) rootView.findViewById(id);
      if (tvUploadHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException rather than the missing-id exception.
      return new LayoutDesignUploadBinding((LinearLayout) rootView, ivPause, progressBar,
          tvCancelSync, tvUploadHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
