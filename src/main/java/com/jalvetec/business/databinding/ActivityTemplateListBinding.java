/*
 * Gives the template list screen typed access to its views: a top bar with back, search and title
 * arrow images, a title text, a MagicIndicator and a ViewPager2. inflate creates the layout from
 * its resource and passes the root to bind, which finds all seven children by id before the
 * private constructor stores them. If any lookup fails, no binding is created and a
 * NullPointerException naming the missing resource is thrown instead.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityTemplateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivTitleArrow;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView tvTemplateTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityTemplateListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageView ivBack, @NonNull ImageView ivSearch,
      @NonNull ImageView ivTitleArrow, @NonNull MagicIndicator magicIndicator,
      @NonNull TextView tvTemplateTitle, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivTitleArrow = ivTitleArrow;
    this.magicIndicator = magicIndicator;
    this.tvTemplateTitle = tvTemplateTitle;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView after inflation rather than by the inflater, so a true
   * attachToParent with a null parent throws. The returned binding's root is the same view that
   * was added.
   */
  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored in id before its lookup so the failure path can report exactly the view
      // that was not found; a missing iv_search, for example, leaves id as R.id.iv_search.
      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_title_arrow;
      ImageView ivTitleArrow = rootView.findViewById(id);
      if (ivTitleArrow == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tv_template_title;
      TextView tvTemplateTitle = rootView.findViewById(id);
      if (tvTemplateTitle == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, so every public field is non-null; the root
      // cast requires a LinearLayout root.
      return new ActivityTemplateListBinding((LinearLayout) rootView, clTopBar, ivBack, ivSearch,
          ivTitleArrow, magicIndicator, tvTemplateTitle, viewPager2);
    }
    // Resolving the name needs the view's Resources, and an id unknown to them would raise
    // Resources.NotFoundException instead of this error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
