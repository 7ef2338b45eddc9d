/*
 * Holds typed references to the views of the dialog_fragment_share_design layout, so callers can
 * reach them without doing their own lookups. Both inflate overloads build the view tree and hand
 * its root to bind. bind finds all eight required children by ID and only then calls the private
 * constructor, so every public field is non-null once an instance exists. If a root lacks any of
 * those IDs, bind throws instead of returning a binding.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentShareDesignBinding implements ViewBinding {
  /**
   * This is the layout's outermost view. bind casts whatever root it is given to LinearLayout, so
   * a root of another type fails with ClassCastException, and only after all eight lookups have
   * passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCoverContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvOperate;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View viewBg;

  private DialogFragmentShareDesignBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCoverContainer, @NonNull ImageView ivCover,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView rvOperate,
      @NonNull RecyclerView rvShare, @NonNull TextView tvCancel, @NonNull TextView tvDialogTitle,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.flCoverContainer = flCoverContainer;
    this.ivCover = ivCover;
    this.llBottom = llBottom;
    this.rvOperate = rvOperate;
    this.rvShare = rvShare;
    this.tvCancel = tvCancel;
    this.tvDialogTitle = tvDialogTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params,
    // and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, even when attachToParent is true. The parent is still used
    // to build the root's layout params, but attaching is done by hand below, so root stays the
    // inflated view rather than becoming parent.
    View root = inflater.inflate(R.layout.dialog_fragment_share_design, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareDesignBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so when a break leaves the labeled block it still holds the
    // ID of the view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent ID. If both fl_cover_container
      // and rv_share are absent, only fl_cover_container is reported.
      id = R.id.fl_cover_container;
      FrameLayout flCoverContainer = rootView.findViewById(id);
      if (flCoverContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_operate;
      RecyclerView rvOperate = rootView.findViewById(id);
      if (rvOperate == null) {
        break missingId;
      }

      id = R.id.rv_share;
      RecyclerView rvShare = rootView.findViewById(id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      return new DialogFragmentShareDesignBinding((LinearLayout) rootView, flCoverContainer,
          ivCover, llBottom, rvOperate, rvShare, tvCancel, tvDialogTitle, viewBg);
    }
    // Example: if only tv_cancel is absent, the five lookups before it succeed, id holds
    // R.id.tv_cancel, and the message ends with that ID's resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
