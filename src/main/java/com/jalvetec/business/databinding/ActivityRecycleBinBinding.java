/*
 * Binds activity_recycle_bin, a LinearLayout root with an EmptyView, a nested bottom pop layout, a
 * RecyclerView, a SmartRefreshLayout, a TitleBar and an auto delete hint TextView. The nested
 * layout is not kept as a raw view: bind finds its root by the layout_pop ID and hands it to
 * LayoutRecycleBinBottomPopBinding.bind, so the field gives typed access to that layout. Every
 * lookup must succeed before the constructor runs, so no field is null in a returned instance.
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
import com.jalvetec.business.ui.view.EmptyView;
import com.jalvetec.business.ui.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRecycleBinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Typed as the nested binding class rather than View, so views inside the included layout are
   * reached through this object.
   */
  @NonNull
  public final LayoutRecycleBinBottomPopBinding layoutPop;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAutoDeleteHint;

  private ActivityRecycleBinBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull LayoutRecycleBinBottomPopBinding layoutPop,
      @NonNull RecyclerView recyclerview, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull TextView tvAutoDeleteHint) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layoutPop = layoutPop;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvAutoDeleteHint = tvAutoDeleteHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for LayoutParams; attachment happens through addView when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_recycle_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecycleBinBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_pop;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by the nested bind call that follows.
      View layoutPop = rootView.findViewById(id);
      if (layoutPop == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown inside the nested bind
      // propagates out of this method before recyclerview and the rest are checked.
      LayoutRecycleBinBottomPopBinding binding_layoutPop = LayoutRecycleBinBottomPopBinding.bind(layoutPop);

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

      id = R.id.tv_auto_delete_hint;
      TextView tvAutoDeleteHint = rootView.findViewById(id);
      if (tvAutoDeleteHint == null) {
        break missingId;
      }

      // The nested binding object, not the raw layout_pop view, is what gets stored; the cast
      // requires a LinearLayout root or throws ClassCastException.
      return new ActivityRecycleBinBinding((LinearLayout) rootView, emptyView, binding_layoutPop,
          recyclerview, refreshLayout, titleBar, tvAutoDeleteHint);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
