/*
 * Holds typed references to the settings screen's views: the nested top bar, the clear-cache and
 * version rows as RelativeLayouts, and the text entries. inflate creates the layout and hands its
 * root to bind. bind resolves each ID in order and either builds the holder or throws naming the
 * first missing ID.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the card_bar view; its inner views live on that object.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final ImageView ivCacheArrow;

  @NonNull
  public final ImageView ivVersionArrow;

  /**
   * Typed RelativeLayout, so the view under rl_clear_cache must really be a RelativeLayout or the
   * lookup assignment fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final RelativeLayout rlVersionInfo;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvAccountSecurity;

  @NonNull
  public final TextView tvCacheSize;

  /**
   * Separate from any same-named field in other bindings: it is found under tv_logout inside this
   * layout only.
   */
  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVersionInfo;

  /**
   * Private; only bind calls it, after every view has been found.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull ImageView ivCacheArrow,
      @NonNull ImageView ivVersionArrow, @NonNull RelativeLayout rlClearCache,
      @NonNull RelativeLayout rlVersionInfo, @NonNull TextView tvAboutUs,
      @NonNull TextView tvAccountSecurity, @NonNull TextView tvCacheSize, @NonNull TextView tvLogout,
      @NonNull TextView tvPrivacyAgreement, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.ivCacheArrow = ivCacheArrow;
    this.ivVersionArrow = ivVersionArrow;
    this.rlClearCache = rlClearCache;
    this.rlVersionInfo = rlVersionInfo;
    this.tvAboutUs = tvAboutUs;
    this.tvAccountSecurity = tvAccountSecurity;
    this.tvCacheSize = tvCacheSize;
    this.tvLogout = tvLogout;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, then attaches manually when
    // asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Tracks the last attempted ID so the error below names the view that was not found.
    int id;
    missingId: {
      View cardBar;
      id = R.id.card_bar;
      cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // The nested bind runs before the other lookups, so its outcome comes first.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.iv_cache_arrow;
      ImageView ivCacheArrow = rootView.findViewById(id);
      if (ivCacheArrow == null) {
        break missingId;
      }

      id = R.id.iv_version_arrow;
      ImageView ivVersionArrow = rootView.findViewById(id);
      if (ivVersionArrow == null) {
        break missingId;
      }

      id = R.id.rl_clear_cache;
      RelativeLayout rlClearCache = rootView.findViewById(id);
      if (rlClearCache == null) {
        break missingId;
      }

      id = R.id.rl_version_info;
      RelativeLayout rlVersionInfo = rootView.findViewById(id);
      if (rlVersionInfo == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      TextView tvAboutUs = rootView.findViewById(id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_account_security;
      TextView tvAccountSecurity = rootView.findViewById(id);
      if (tvAccountSecurity == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = rootView.findViewById(id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView tvPrivacyAgreement = rootView.findViewById(id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = rootView.findViewById(id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type fails here.
      return new FragmentSettingBinding((LinearLayout) rootView, binding_cardBar, ivCacheArrow,
          ivVersionArrow, rlClearCache, rlVersionInfo, tvAboutUs, tvAccountSecurity, tvCacheSize,
          tvLogout, tvPrivacyAgreement, tvUserAgreement, tvVersionInfo);
    }
    // Builds the message from the resource name, for example one ending in id/tv_cache_size if
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
