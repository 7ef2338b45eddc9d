/*
 * Binds activity_my_template, a LinearLayout root carrying two EmptyView instances, a left
 * ImageView, a ConstraintLayout, a LinearLayout for a half empty state, a RecyclerView, a
 * SmartRefreshLayout, a MagicIndicator and a ViewPager2. Both inflate methods feed the inflated
 * root into bind, which looks up all nine children before the constructor runs, so every exposed
 * field is non-null. Because findViewById is generic, each lookup casts implicitly: an ID found on
 * a view of the wrong class throws ClassCastException instead of returning null. Only a missing ID
 * leads to the NullPointerException below.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityMyTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final EmptyView emptyViewHalf;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ConstraintLayout layoutType;

  @NonNull
  public final LinearLayout llHalfEmpty;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the nine views resolved by bind together with the root; nothing here checks them again.
   */
  private ActivityMyTemplateBinding(@NonNull LinearLayout rootView, @NonNull EmptyView emptyView,
      @NonNull EmptyView emptyViewHalf, @NonNull ImageView ivLeft,
      @NonNull ConstraintLayout layoutType, @NonNull LinearLayout llHalfEmpty,
      @NonNull RecyclerView recyclerview, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull MagicIndicator tabIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewHalf = emptyViewHalf;
    this.ivLeft = ivLeft;
    this.layoutType = layoutType;
    this.llHalfEmpty = llHalfEmpty;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached and gets no parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for LayoutParams only; the inflater never attaches, and addView does so
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTemplateBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its resource name.
    int id;
    // Lookups go from empty_view down to view_pager, so when several IDs are missing, the one
    // earliest in this order is the one named.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_half;
      // empty_view and empty_view_half are two IDs for the same EmptyView type, so swapping them
      // in the layout would pass here unnoticed; only the ID decides which field gets which view.
      EmptyView emptyViewHalf = rootView.findViewById(id);
      if (emptyViewHalf == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.layout_type;
      ConstraintLayout layoutType = rootView.findViewById(id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.ll_half_empty;
      LinearLayout llHalfEmpty = rootView.findViewById(id);
      if (llHalfEmpty == null) {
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

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; a different root type throws ClassCastException.
      return new ActivityMyTemplateBinding((LinearLayout) rootView, emptyView, emptyViewHalf, ivLeft,
          layoutType, llHalfEmpty, recyclerview, refreshLayout, tabIndicator, viewPager);
    }
    // Only a break reaches this point, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
