/*
 * Wraps the splash screen's inflated layout. The inflate methods build the view tree from the
 * layout resource, and bind looks up each required child by id, in a fixed order, before handing
 * them all to the private constructor. A successful bind therefore guarantees that every public
 * field is non-null, while a missing view fails at once with a NullPointerException naming its
 * resource. Callers typically inflate once, pass getRoot() to the screen and then use the fields
 * directly.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.youth.banner.Banner;

/**
 * Instances come only from bind, so a binding always holds a complete, fixed set of views from one
 * inflated tree.
 */
public final class ActivitySplashLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView adVideo;

  @NonNull
  public final CheckBox cbVolume;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Banner guideView;

  @NonNull
  public final ImageView ivBottomLogo;

  @NonNull
  public final TextView ivToLink;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child with
   * this id.
   */
  @NonNull
  public final ConstraintLayout splashRoot;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvGuideDone;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final View vBottomBg;

  private ActivitySplashLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView adVideo, @NonNull CheckBox cbVolume, @NonNull Group groupBottom,
      @NonNull Guideline guideBottom, @NonNull Banner guideView, @NonNull ImageView ivBottomLogo,
      @NonNull TextView ivToLink, @NonNull ConstraintLayout splashRoot, @NonNull TextView tvAd,
      @NonNull TextView tvGuideDone, @NonNull TextView tvSkip, @NonNull View vBottomBg) {
    this.rootView = rootView;
    this.adVideo = adVideo;
    this.cbVolume = cbVolume;
    this.groupBottom = groupBottom;
    this.guideBottom = guideBottom;
    this.guideView = guideView;
    this.ivBottomLogo = ivBottomLogo;
    this.ivToLink = ivToLink;
    this.splashRoot = splashRoot;
    this.tvAd = tvAd;
    this.tvGuideDone = tvGuideDone;
    this.tvSkip = tvSkip;
    this.vBottomBg = vBottomBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach set to false even when attaching is requested, so the
   * parent only supplies layout parameters and the attach is done afterwards by addView. When
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view surfaces after the root has already joined
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySplashLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups search the whole subtree under the root, so each view may be nested at any depth.
      // They run in field order, which fixes which missing id gets reported first.
      id = R.id.ad_video;
      VideoView adVideo = rootView.findViewById(id);
      if (adVideo == null) {
        break missingId;
      }

      id = R.id.cb_volume;
      CheckBox cbVolume = rootView.findViewById(id);
      if (cbVolume == null) {
        break missingId;
      }

      id = R.id.group_bottom;
      Group groupBottom = rootView.findViewById(id);
      if (groupBottom == null) {
        break missingId;
      }

      id = R.id.guide_bottom;
      Guideline guideBottom = rootView.findViewById(id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_view;
      Banner guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.iv_bottom_logo;
      ImageView ivBottomLogo = rootView.findViewById(id);
      if (ivBottomLogo == null) {
        break missingId;
      }

      id = R.id.iv_to_link;
      TextView ivToLink = rootView.findViewById(id);
      if (ivToLink == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; a different root type fails here with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout splashRoot = (ConstraintLayout) rootView;

      id = R.id.tv_ad;
      TextView tvAd = rootView.findViewById(id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tv_guide_done;
      TextView tvGuideDone = rootView.findViewById(id);
      if (tvGuideDone == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.v_bottom_bg;
      View vBottomBg = rootView.findViewById(id);
      if (vBottomBg == null) {
        break missingId;
      }

      return new ActivitySplashLayoutBinding((ConstraintLayout) rootView, adVideo, cbVolume,
          groupBottom, guideBottom, guideView, ivBottomLogo, ivToLink, splashRoot, tvAd,
          tvGuideDone, tvSkip, vBottomBg);
    }
    // Only reached through a break, with id still holding the failing lookup's id. For example, if
    // tv_skip alone is absent, id equals R.id.tv_skip and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
