/*
 * Gives typed access to the twelve views of the fragment_design_home layout under a
 * CoordinatorLayout root, among them an AppBarLayout, a SmartRefreshLayout, a RecyclerView, a
 * custom HomeGradient view, five ImageViews and a ConstraintLayout title bar. Instances come only
 * from bind, reached directly or through inflate, because the constructor is private. bind looks
 * up each ID in the same order as the fields. The first lookup that returns null aborts the whole
 * binding with a NullPointerException naming that ID, so a partly filled binding is never
 * returned.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.jalvetec.business.R;
import com.jalvetec.business.ui.home.HomeGradient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDesignHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout flVip;

  @NonNull
  public final AppBarLayout homeBar;

  /**
   * Typed as the app's own HomeGradient class, so the view under home_gradient_bg must be that
   * class or a subclass of it.
   */
  @NonNull
  public final HomeGradient homeGradientBg;

  @NonNull
  public final RecyclerView homeRecyclerview;

  @NonNull
  public final ImageView ivBgLogo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final ImageView ivVipMsg;

  @NonNull
  public final LinearLayout linearFabDesign;

  @NonNull
  public final ConstraintLayout llTitleBar;

  /**
   * Its ID is camel-case, unlike the underscored IDs above, so the lookup in bind uses
   * R.id.smartRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private FragmentDesignHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout flVip, @NonNull AppBarLayout homeBar,
      @NonNull HomeGradient homeGradientBg, @NonNull RecyclerView homeRecyclerview,
      @NonNull ImageView ivBgLogo, @NonNull ImageView ivLogo, @NonNull ImageView ivSearch,
      @NonNull ImageView ivVipIcon, @NonNull ImageView ivVipMsg,
      @NonNull LinearLayout linearFabDesign, @NonNull ConstraintLayout llTitleBar,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.flVip = flVip;
    this.homeBar = homeBar;
    this.homeGradientBg = homeGradientBg;
    this.homeRecyclerview = homeRecyclerview;
    this.ivBgLogo = ivBgLogo;
    this.ivLogo = ivLogo;
    this.ivSearch = ivSearch;
    this.ivVipIcon = ivVipIcon;
    this.ivVipMsg = ivVipMsg;
    this.linearFabDesign = linearFabDesign;
    this.llTitleBar = llTitleBar;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent for layout params. Attaching happens
    // in the explicit addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_design_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If, say, iv_search is null, id still holds R.id.iv_search when the break lands below. The
    // exception names it, even though the four views after it were never checked.
    missingId: {
      id = R.id.fl_vip;
      FrameLayout flVip = rootView.findViewById(id);
      if (flVip == null) {
        break missingId;
      }

      id = R.id.home_bar;
      AppBarLayout homeBar = rootView.findViewById(id);
      if (homeBar == null) {
        break missingId;
      }

      id = R.id.home_gradient_bg;
      // The assignment casts findViewById's result to HomeGradient, so a view of another class
      // under this ID throws ClassCastException instead of taking the missing-ID path.
      HomeGradient homeGradientBg = rootView.findViewById(id);
      if (homeGradientBg == null) {
        break missingId;
      }

      id = R.id.home_recyclerview;
      RecyclerView homeRecyclerview = rootView.findViewById(id);
      if (homeRecyclerview == null) {
        break missingId;
      }

      id = R.id.iv_bg_logo;
      ImageView ivBgLogo = rootView.findViewById(id);
      if (ivBgLogo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = rootView.findViewById(id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_msg;
      ImageView ivVipMsg = rootView.findViewById(id);
      if (ivVipMsg == null) {
        break missingId;
      }

      id = R.id.linear_fab_design;
      LinearLayout linearFabDesign = rootView.findViewById(id);
      if (linearFabDesign == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      ConstraintLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // CoordinatorLayout.
      return new FragmentDesignHomeBinding((CoordinatorLayout) rootView, flVip, homeBar,
          homeGradientBg, homeRecyclerview, ivBgLogo, ivLogo, ivSearch, ivVipIcon, ivVipMsg,
          linearFabDesign, llTitleBar, smartRefreshLayout);
    }
    // getResourceName turns the failed ID back into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
