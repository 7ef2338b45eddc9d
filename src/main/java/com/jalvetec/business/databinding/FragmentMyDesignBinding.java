/*
 * Binds the twelve required views of the fragment_my_design layout, whose root is a LinearLayout;
 * they include two EmptyView instances and a TitleBar from the app's own view package. inflate
 * creates the layout and passes it to bind. bind finds each view by id and only then calls the
 * private constructor, so every field of a returned binding refers to a view in that tree. A
 * layout missing any id makes bind throw rather than return.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.EmptyView;
import com.jalvetec.business.ui.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMyDesignBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout, unlike the ConstraintLayout roots of the other bindings,
   * and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both EmptyView fields are assigned from findViewById as this app's EmptyView type. The views
   * with those ids must therefore be EmptyView or a subclass, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final EmptyView emptyViewHalf;

  @NonNull
  public final ImageView ivDraftNumTip;

  @NonNull
  public final LinearLayout llHalfEmpty;

  @NonNull
  public final LinearLayout llTopSync;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCategoryAll;

  @NonNull
  public final TextView tvNumOfDraft;

  @NonNull
  public final TextView tvSyncHint;

  @NonNull
  public final TextView tvSyncNow;

  /**
   * Private; bind supplies the arguments after checking that each one is non-null.
   */
  private FragmentMyDesignBinding(@NonNull LinearLayout rootView, @NonNull EmptyView emptyView,
      @NonNull EmptyView emptyViewHalf, @NonNull ImageView ivDraftNumTip,
      @NonNull LinearLayout llHalfEmpty, @NonNull LinearLayout llTopSync,
      @NonNull RecyclerView recyclerview, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView tvCategoryAll, @NonNull TextView tvNumOfDraft,
      @NonNull TextView tvSyncHint, @NonNull TextView tvSyncNow) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewHalf = emptyViewHalf;
    this.ivDraftNumTip = ivDraftNumTip;
    this.llHalfEmpty = llHalfEmpty;
    this.llTopSync = llTopSync;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvCategoryAll = tvCategoryAll;
    this.tvNumOfDraft = tvNumOfDraft;
    this.tvSyncHint = tvSyncHint;
    this.tvSyncNow = tvSyncNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent to derive layout params from.
   */
  @NonNull
  public static FragmentMyDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the root's layout params here; attachment follows below.
    View root = inflater.inflate(R.layout.fragment_my_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids from empty_view through tv_sync_now in the order below, and the value left in id
   * when the block breaks is the first one missing. For example, if only refresh_layout is absent,
   * the six lookups before it succeed and the error names refresh_layout.
   */
  @NonNull
  public static FragmentMyDesignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_half;
      EmptyView emptyViewHalf = rootView.findViewById(id);
      if (emptyViewHalf == null) {
        break missingId;
      }

      id = R.id.iv_draft_num_tip;
      ImageView ivDraftNumTip = rootView.findViewById(id);
      if (ivDraftNumTip == null) {
        break missingId;
      }

      id = R.id.ll_half_empty;
      LinearLayout llHalfEmpty = rootView.findViewById(id);
      if (llHalfEmpty == null) {
        break missingId;
      }

      id = R.id.ll_top_sync;
      LinearLayout llTopSync = rootView.findViewById(id);
      if (llTopSync == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_category_all;
      TextView tvCategoryAll = rootView.findViewById(id);
      if (tvCategoryAll == null) {
        break missingId;
      }

      id = R.id.tv_num_of_draft;
      TextView tvNumOfDraft = rootView.findViewById(id);
      if (tvNumOfDraft == null) {
        break missingId;
      }

      id = R.id.tv_sync_hint;
      TextView tvSyncHint = rootView.findViewById(id);
      if (tvSyncHint == null) {
        break missingId;
      }

      id = R.id.tv_sync_now;
      TextView tvSyncNow = rootView.findViewById(id);
      if (tvSyncNow == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a root of any other type throws ClassCastException
      // here.
      return new FragmentMyDesignBinding((LinearLayout) rootView, emptyView, emptyViewHalf,
          ivDraftNumTip, llHalfEmpty, llTopSync, recyclerview, refreshLayout, titleBar,
          tvCategoryAll, tvNumOfDraft, tvSyncHint, tvSyncNow);
    }
    // Converts the id to package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
