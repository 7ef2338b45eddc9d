/*
 * Holds direct references to the sync screen's views. inflate builds the layout and hands the root
 * to bind, which resolves each child by id and builds the binding only if every one is found. The
 * root is a LinearLayout, and getRoot returns that same object.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ActivitySyncDesignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopSync;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancelAll;

  @NonNull
  public final TextView tvPauseAll;

  @NonNull
  public final TextView tvSyncHint;

  private ActivitySyncDesignBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTopSync, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCancelAll, @NonNull TextView tvPauseAll, @NonNull TextView tvSyncHint) {
    this.rootView = rootView;
    this.llTopSync = llTopSync;
    this.recyclerView = recyclerView;
    this.tvCancelAll = tvCancelAll;
    this.tvPauseAll = tvPauseAll;
    this.tvSyncHint = tvSyncHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is passed to the inflater with attach set to false, so it only supplies layout params.
   * The view is attached separately, which needs a non-null parent.
   */
  @NonNull
  public static ActivitySyncDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sync_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncDesignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups sets which id the error names when several views are absent;
      // with both ll_top_sync and tv_sync_hint gone, only ll_top_sync is reported.
      id = R.id.ll_top_sync;
      LinearLayout llTopSync = rootView.findViewById(id);
      if (llTopSync == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel_all;
      TextView tvCancelAll = rootView.findViewById(id);
      if (tvCancelAll == null) {
        break missingId;
      }

      id = R.id.tv_pause_all;
      TextView tvPauseAll = rootView.findViewById(id);
      if (tvPauseAll == null) {
        break missingId;
      }

      id = R.id.tv_sync_hint;
      TextView tvSyncHint = rootView.findViewById(id);
      if (tvSyncHint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySyncDesignBinding((LinearLayout) rootView, llTopSync, recyclerView,
          tvCancelAll, tvPauseAll, tvSyncHint);
    }
    // Turns the numeric id left by the last failed lookup into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
