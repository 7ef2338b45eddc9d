/*
 * Binds the views of the activity_vip_center layout to typed fields so that callers can reach them
 * without their own lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each of the 45 child views by id and stops at the first one that is absent.
 * When all are present it passes them to the private constructor. Every field is final and set
 * once there, so a returned binding holds a non-null reference for each view and never changes
 * which view it points at.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.TitleBar;

/**
 * Final, and instances come only from bind, so no binding can exist with some of its fields unset.
 */
public final class ActivityVipCenterBinding implements ViewBinding {
  /**
   * The inflated top-level view is kept private and read through getRoot, whose LinearLayout
   * return type narrows the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name is the camelCase form of a snake_case id in the layout, for example
   * cl_vip_content becomes clVipContent; bind shows the exact id behind every field.
   */
  @NonNull
  public final ConstraintLayout clVipContent;

  @NonNull
  public final ConstraintLayout clVipTips;

  @NonNull
  public final LinearLayout flVipPrivilege;

  /**
   * A ConstraintLayout Group applies the visibility set on it to every view it references, so this
   * field and the two Groups after it can each show or hide a block of views with one call.
   */
  @NonNull
  public final Group groupCommon;

  @NonNull
  public final Group groupCountDown;

  @NonNull
  public final Group groupVip;

  /**
   * A Guideline is a positioning anchor that draws nothing, yet it is bound and checked like any
   * other view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final ImageView ivVipLogo;

  /**
   * Despite the iv prefix this is a TextView; the view under iv_vip_text must be a TextView, or
   * the lookup in bind fails on assignment.
   */
  @NonNull
  public final TextView ivVipText;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final LinearLayout llBtnBuy;

  @NonNull
  public final LinearLayout llHeaderContent;

  @NonNull
  public final LinearLayout llRightExtreme;

  @NonNull
  public final LinearLayout llRightHonor;

  @NonNull
  public final LinearLayout llRightUltimate;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Only the RecyclerView instances are bound here; the caller must set a layout manager and an
   * adapter before any rows can appear.
   */
  @NonNull
  public final RecyclerView rvPrivilege;

  @NonNull
  public final RecyclerView rvVipPackage;

  /**
   * TitleBar is a view class from this app's ui.view package, and the layout must declare that
   * class under title_bar for bind to accept it.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBugTips;

  @NonNull
  public final TextView tvBuyDesc;

  @NonNull
  public final TextView tvCheckRightDetail;

  @NonNull
  public final TextView tvCommonMsg;

  @NonNull
  public final TextView tvCommonTips;

  @NonNull
  public final TextView tvCountDownHour;

  @NonNull
  public final TextView tvCountDownMin;

  @NonNull
  public final TextView tvCountDownMsg;

  @NonNull
  public final TextView tvCountDownSec;

  @NonNull
  public final TextView tvEducationAuth;

  @NonNull
  public final TextView tvLaiivaPricingWeb;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPayAndAgree;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPunctuation1;

  @NonNull
  public final TextView tvPunctuation2;

  @NonNull
  public final TextView tvRmbSymbol;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvVipMsg;

  @NonNull
  public final TextView tvVipServiceAgreement;

  @NonNull
  public final TextView tvVipState;

  @NonNull
  public final TextView tvVipTips;

  /**
   * Bound as a plain View, so any view class under v_btn_shadow passes the lookup, but only View
   * methods are available here without a cast.
   */
  @NonNull
  public final View vBtnShadow;

  @NonNull
  public final View vCommonDeliver;

  private ActivityVipCenterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clVipContent, @NonNull ConstraintLayout clVipTips,
      @NonNull LinearLayout flVipPrivilege, @NonNull Group groupCommon,
      @NonNull Group groupCountDown, @NonNull Group groupVip, @NonNull Guideline guideLine,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivVipIcon, @NonNull ImageView ivVipLogo,
      @NonNull TextView ivVipText, @NonNull LinearLayout llBtn, @NonNull LinearLayout llBtnBuy,
      @NonNull LinearLayout llHeaderContent, @NonNull LinearLayout llRightExtreme,
      @NonNull LinearLayout llRightHonor, @NonNull LinearLayout llRightUltimate,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rvPrivilege,
      @NonNull RecyclerView rvVipPackage, @NonNull TitleBar titleBar, @NonNull TextView tvBugTips,
      @NonNull TextView tvBuyDesc, @NonNull TextView tvCheckRightDetail,
      @NonNull TextView tvCommonMsg, @NonNull TextView tvCommonTips,
      @NonNull TextView tvCountDownHour, @NonNull TextView tvCountDownMin,
      @NonNull TextView tvCountDownMsg, @NonNull TextView tvCountDownSec,
      @NonNull TextView tvEducationAuth, @NonNull TextView tvLaiivaPricingWeb,
      @NonNull TextView tvName, @NonNull TextView tvPayAndAgree, @NonNull TextView tvPrice,
      @NonNull TextView tvPunctuation1, @NonNull TextView tvPunctuation2,
      @NonNull TextView tvRmbSymbol, @NonNull TextView tvTips, @NonNull TextView tvVipMsg,
      @NonNull TextView tvVipServiceAgreement, @NonNull TextView tvVipState,
      @NonNull TextView tvVipTips, @NonNull View vBtnShadow, @NonNull View vCommonDeliver) {
    // There are plain assignments with no checks here, because every check has already been made
    // in bind.
    this.rootView = rootView;
    this.clVipContent = clVipContent;
    this.clVipTips = clVipTips;
    this.flVipPrivilege = flVipPrivilege;
    this.groupCommon = groupCommon;
    this.groupCountDown = groupCountDown;
    this.groupVip = groupVip;
    this.guideLine = guideLine;
    this.ivAvatar = ivAvatar;
    this.ivVipIcon = ivVipIcon;
    this.ivVipLogo = ivVipLogo;
    this.ivVipText = ivVipText;
    this.llBtn = llBtn;
    this.llBtnBuy = llBtnBuy;
    this.llHeaderContent = llHeaderContent;
    this.llRightExtreme = llRightExtreme;
    this.llRightHonor = llRightHonor;
    this.llRightUltimate = llRightUltimate;
    this.llTop = llTop;
    this.rvPrivilege = rvPrivilege;
    this.rvVipPackage = rvVipPackage;
    this.titleBar = titleBar;
    this.tvBugTips = tvBugTips;
    this.tvBuyDesc = tvBuyDesc;
    this.tvCheckRightDetail = tvCheckRightDetail;
    this.tvCommonMsg = tvCommonMsg;
    this.tvCommonTips = tvCommonTips;
    this.tvCountDownHour = tvCountDownHour;
    this.tvCountDownMin = tvCountDownMin;
    this.tvCountDownMsg = tvCountDownMsg;
    this.tvCountDownSec = tvCountDownSec;
    this.tvEducationAuth = tvEducationAuth;
    this.tvLaiivaPricingWeb = tvLaiivaPricingWeb;
    this.tvName = tvName;
    this.tvPayAndAgree = tvPayAndAgree;
    this.tvPrice = tvPrice;
    this.tvPunctuation1 = tvPunctuation1;
    this.tvPunctuation2 = tvPunctuation2;
    this.tvRmbSymbol = tvRmbSymbol;
    this.tvTips = tvTips;
    this.tvVipMsg = tvVipMsg;
    this.tvVipServiceAgreement = tvVipServiceAgreement;
    this.tvVipState = tvVipState;
    this.tvVipTips = tvVipTips;
    this.vBtnShadow = vBtnShadow;
    this.vCommonDeliver = vCommonDeliver;
  }

  /**
   * Returns the same instance on every call: the view that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the XML root element have no container type to
   * become LayoutParams of, so they are dropped.
   */
  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false, so this path never reaches addView and the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. With true, LayoutInflater would return the parent instead of
    // the inflated view, and bind needs the layout's own root. Passing parent still turns the
    // root's layout_ attributes into LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the new view, and addView reuses the
      // LayoutParams made during inflation.
      parent.addView(root);
    }
    // bind takes any tree that has already been inflated, so both inflate paths and callers that
    // already hold the view share one lookup routine.
    return bind(root);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed check uses break to jump out of the labelled block to the throw that follows it,
    // and id still holds the id being looked up at that moment. The checks run in field order, so
    // if tv_price and tv_tips were both absent, the exception would name tv_price because it is
    // checked first.
    missingId: {
      id = R.id.cl_vip_content;
      // findViewById searches rootView and all of its descendants. Its generic result is cast to
      // the variable's type on assignment, so a view of another class under this id throws
      // ClassCastException before it reaches the null check.
      ConstraintLayout clVipContent = rootView.findViewById(id);
      if (clVipContent == null) {
        break missingId;
      }

      id = R.id.cl_vip_tips;
      ConstraintLayout clVipTips = rootView.findViewById(id);
      if (clVipTips == null) {
        break missingId;
      }

      id = R.id.fl_vip_privilege;
      LinearLayout flVipPrivilege = rootView.findViewById(id);
      if (flVipPrivilege == null) {
        break missingId;
      }

      id = R.id.group_common;
      Group groupCommon = rootView.findViewById(id);
      if (groupCommon == null) {
        break missingId;
      }

      id = R.id.group_count_down;
      Group groupCountDown = rootView.findViewById(id);
      if (groupCountDown == null) {
        break missingId;
      }

      id = R.id.group_vip;
      Group groupVip = rootView.findViewById(id);
      if (groupVip == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = rootView.findViewById(id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_logo;
      ImageView ivVipLogo = rootView.findViewById(id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.iv_vip_text;
      TextView ivVipText = rootView.findViewById(id);
      if (ivVipText == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_btn_buy;
      LinearLayout llBtnBuy = rootView.findViewById(id);
      if (llBtnBuy == null) {
        break missingId;
      }

      id = R.id.ll_header_content;
      LinearLayout llHeaderContent = rootView.findViewById(id);
      if (llHeaderContent == null) {
        break missingId;
      }

      id = R.id.ll_right_extreme;
      LinearLayout llRightExtreme = rootView.findViewById(id);
      if (llRightExtreme == null) {
        break missingId;
      }

      id = R.id.ll_right_honor;
      LinearLayout llRightHonor = rootView.findViewById(id);
      if (llRightHonor == null) {
        break missingId;
      }

      id = R.id.ll_right_ultimate;
      LinearLayout llRightUltimate = rootView.findViewById(id);
      if (llRightUltimate == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv_privilege;
      RecyclerView rvPrivilege = rootView.findViewById(id);
      if (rvPrivilege == null) {
        break missingId;
      }

      id = R.id.rv_vip_package;
      RecyclerView rvVipPackage = rootView.findViewById(id);
      if (rvVipPackage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bug_tips;
      TextView tvBugTips = rootView.findViewById(id);
      if (tvBugTips == null) {
        break missingId;
      }

      id = R.id.tv_buy_desc;
      TextView tvBuyDesc = rootView.findViewById(id);
      if (tvBuyDesc == null) {
        break missingId;
      }

      id = R.id.tv_check_right_detail;
      TextView tvCheckRightDetail = rootView.findViewById(id);
      if (tvCheckRightDetail == null) {
        break missingId;
      }

      id = R.id.tv_common_msg;
      TextView tvCommonMsg = rootView.findViewById(id);
      if (tvCommonMsg == null) {
        break missingId;
      }

      id = R.id.tv_common_tips;
      TextView tvCommonTips = rootView.findViewById(id);
      if (tvCommonTips == null) {
        break missingId;
      }

      id = R.id.tv_count_down_hour;
      TextView tvCountDownHour = rootView.findViewById(id);
      if (tvCountDownHour == null) {
        break missingId;
      }

      id = R.id.tv_count_down_min;
      TextView tvCountDownMin = rootView.findViewById(id);
      if (tvCountDownMin == null) {
        break missingId;
      }

      id = R.id.tv_count_down_msg;
      TextView tvCountDownMsg = rootView.findViewById(id);
      if (tvCountDownMsg == null) {
        break missingId;
      }

      id = R.id.tv_count_down_sec;
      TextView tvCountDownSec = rootView.findViewById(id);
      if (tvCountDownSec == null) {
        break missingId;
      }

      id = R.id.tv_education_auth;
      TextView tvEducationAuth = rootView.findViewById(id);
      if (tvEducationAuth == null) {
        break missingId;
      }

      id = R.id.tv_laiiva_pricing_web;
      TextView tvLaiivaPricingWeb = rootView.findViewById(id);
      if (tvLaiivaPricingWeb == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pay_and_agree;
      TextView tvPayAndAgree = rootView.findViewById(id);
      if (tvPayAndAgree == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_punctuation_1;
      TextView tvPunctuation1 = rootView.findViewById(id);
      if (tvPunctuation1 == null) {
        break missingId;
      }

      id = R.id.tv_punctuation_2;
      TextView tvPunctuation2 = rootView.findViewById(id);
      if (tvPunctuation2 == null) {
        break missingId;
      }

      id = R.id.tv_rmb_symbol;
      TextView tvRmbSymbol = rootView.findViewById(id);
      if (tvRmbSymbol == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_vip_msg;
      TextView tvVipMsg = rootView.findViewById(id);
      if (tvVipMsg == null) {
        break missingId;
      }

      id = R.id.tv_vip_service_agreement;
      TextView tvVipServiceAgreement = rootView.findViewById(id);
      if (tvVipServiceAgreement == null) {
        break missingId;
      }

      id = R.id.tv_vip_state;
      TextView tvVipState = rootView.findViewById(id);
      if (tvVipState == null) {
        break missingId;
      }

      id = R.id.tv_vip_tips;
      TextView tvVipTips = rootView.findViewById(id);
      if (tvVipTips == null) {
        break missingId;
      }

      id = R.id.v_btn_shadow;
      View vBtnShadow = rootView.findViewById(id);
      if (vBtnShadow == null) {
        break missingId;
      }

      id = R.id.v_common_deliver;
      View vCommonDeliver = rootView.findViewById(id);
      if (vCommonDeliver == null) {
        break missingId;
      }

      // This line is reached only when all 45 lookups have succeeded. The cast throws
      // ClassCastException if the layout's root element is not a LinearLayout, so that element's
      // class must match getRoot's return type.
      return new ActivityVipCenterBinding((LinearLayout) rootView, clVipContent, clVipTips,
          flVipPrivilege, groupCommon, groupCountDown, groupVip, guideLine, ivAvatar, ivVipIcon,
          ivVipLogo, ivVipText, llBtn, llBtnBuy, llHeaderContent, llRightExtreme, llRightHonor,
          llRightUltimate, llTop, rvPrivilege, rvVipPackage, titleBar, tvBugTips, tvBuyDesc,
          tvCheckRightDetail, tvCommonMsg, tvCommonTips, tvCountDownHour, tvCountDownMin,
          tvCountDownMsg, tvCountDownSec, tvEducationAuth, tvLaiivaPricingWeb, tvName,
          tvPayAndAgree, tvPrice, tvPunctuation1, tvPunctuation2, tvRmbSymbol, tvTips, tvVipMsg,
          tvVipServiceAgreement, tvVipState, tvVipTips, vBtnShadow, vCommonDeliver);
    }
    // getResourceName gives the full name, such as "com.jalvetec.business:id/tv_price", so the
    // message names the exact id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers either get a fully bound object or
    // none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
