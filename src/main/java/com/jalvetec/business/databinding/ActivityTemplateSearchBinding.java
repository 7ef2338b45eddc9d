/*
 * Binds the template search screen's layout to typed fields: a search field with clear and icon
 * images, a cancel text, history and hot-search lists with their titles, a history container, a
 * MagicIndicator and a ViewPager2. The inflate overloads build the tree from the layout resource
 * and always finish in bind, which looks up thirteen children by id in order. Only when all are
 * found does the private constructor store them; otherwise a NullPointerException names the first
 * absent view. Fields are final, so a binding always reflects the one tree it was created from.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityTemplateSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClearKeyword;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final RecyclerView rvSearchHot;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSearchHistory;

  @NonNull
  public final TextView tvSearchHot;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityTemplateSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView deleteIcon, @NonNull EditText etSearch,
      @NonNull ImageView ivClearKeyword, @NonNull MagicIndicator magicIndicator,
      @NonNull RelativeLayout rlSearchHistory, @NonNull RecyclerView rvSearchHistory,
      @NonNull RecyclerView rvSearchHot, @NonNull ImageView searchIcon, @NonNull TextView tvCancel,
      @NonNull TextView tvSearchHistory, @NonNull TextView tvSearchHot,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.deleteIcon = deleteIcon;
    this.etSearch = etSearch;
    this.ivClearKeyword = ivClearKeyword;
    this.magicIndicator = magicIndicator;
    this.rlSearchHistory = rlSearchHistory;
    this.rvSearchHistory = rvSearchHistory;
    this.rvSearchHot = rvSearchHot;
    this.searchIcon = searchIcon;
    this.tvCancel = tvCancel;
    this.tvSearchHistory = tvSearchHistory;
    this.tvSearchHot = tvSearchHot;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; the returned root is detached and has no
   * parent-derived layout params until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attaching to the next step, so parent, when given, only shapes the
    // root's layout params. It must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each findViewById searches from the root down and returns the first match, so a duplicate id
    // placed earlier in the tree would be bound instead of the intended view.
    missingId: {
      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear_keyword;
      ImageView ivClearKeyword = rootView.findViewById(id);
      if (ivClearKeyword == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rl_search_history;
      RelativeLayout rlSearchHistory = rootView.findViewById(id);
      if (rlSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = rootView.findViewById(id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_hot;
      RecyclerView rvSearchHot = rootView.findViewById(id);
      if (rvSearchHot == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = rootView.findViewById(id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_search_hot;
      TextView tvSearchHot = rootView.findViewById(id);
      if (tvSearchHot == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // All thirteen views were found, so this is the only exit that returns a binding. The root
      // must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityTemplateSearchBinding((LinearLayout) rootView, clTopBar, deleteIcon,
          etSearch, ivClearKeyword, magicIndicator, rlSearchHistory, rvSearchHistory, rvSearchHot,
          searchIcon, tvCancel, tvSearchHistory, tvSearchHot, viewPager2);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null. For
    // example, if only rv_search_hot is absent, the seven earlier lookups succeed and the message
    // names rv_search_hot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
