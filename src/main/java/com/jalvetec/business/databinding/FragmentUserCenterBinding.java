/*
 * Holds typed references to the views of the fragment_user_center layout, whose root is a
 * ConstraintLayout. The two inflate overloads create the tree from R.layout.fragment_user_center
 * and pass its root to bind. bind looks up 35 child views by id in a fixed order, and only when
 * all of them are found does it call the private constructor, which stores them in public final
 * fields. Callers therefore either get a binding in which every view reference is set, or an
 * exception naming the first id that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentUserCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it is given to ConstraintLayout,
   * so a root of another type fails with ClassCastException, and only after all lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView despite the btn prefix. The lookup in bind assigns the found view to a
   * TextView variable, so a view with this id that is not a TextView fails there with
   * ClassCastException.
   */
  @NonNull
  public final TextView btnRegisterLogin;

  @NonNull
  public final ConstraintLayout clOpenVip;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final ConstraintLayout clVipBg;

  @NonNull
  public final FrameLayout flVip;

  /**
   * groupLogin and groupNoLogin are ConstraintLayout Group helpers. Visibility set on a Group is
   * applied to the views it references, so these fields switch sets of views rather than a single
   * widget.
   */
  @NonNull
  public final Group groupLogin;

  @NonNull
  public final Group groupNoLogin;

  /**
   * A Guideline is a positioning anchor for constraints inside the root, not a visible widget;
   * moving it moves the views constrained to it.
   */
  @NonNull
  public final Guideline guideHeader;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivDefaultAvatar;

  @NonNull
  public final ImageView ivUserVipLogo;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVipName;

  @NonNull
  public final LinearLayout llVipActivityTip;

  @NonNull
  public final RecyclerView rvService;

  @NonNull
  public final TextView tvDesignCount;

  @NonNull
  public final TextView tvMyDesign;

  @NonNull
  public final TextView tvMyTemplate;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvRecycle;

  @NonNull
  public final TextView tvRecycleCount;

  @NonNull
  public final TextView tvRenewBtn;

  @NonNull
  public final TextView tvTemplateCount;

  @NonNull
  public final TextView tvUserNumber;

  @NonNull
  public final TextView tvVipActivityTip;

  @NonNull
  public final TextView tvVipEndDay;

  /**
   * vDesignArea through viewDivider are typed as plain View. Their lookups accept any view class
   * under these ids, and callers get only View methods on them.
   */
  @NonNull
  public final View vDesignArea;

  @NonNull
  public final View vLineLeft;

  @NonNull
  public final View vLineRight;

  @NonNull
  public final View vPersonalData;

  @NonNull
  public final View vRecycleArea;

  @NonNull
  public final View vTemplateArea;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * The parameter order must match the argument order of the call at the end of bind: many
   * neighbouring parameters share a type, so a swap would still compile.
   */
  private FragmentUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRegisterLogin, @NonNull ConstraintLayout clOpenVip,
      @NonNull ConstraintLayout clVip, @NonNull ConstraintLayout clVipBg,
      @NonNull FrameLayout flVip, @NonNull Group groupLogin, @NonNull Group groupNoLogin,
      @NonNull Guideline guideHeader, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivDefaultAvatar, @NonNull ImageView ivUserVipLogo,
      @NonNull ImageView ivVip, @NonNull ImageView ivVipName,
      @NonNull LinearLayout llVipActivityTip, @NonNull RecyclerView rvService,
      @NonNull TextView tvDesignCount, @NonNull TextView tvMyDesign, @NonNull TextView tvMyTemplate,
      @NonNull TextView tvNickName, @NonNull TextView tvNotice, @NonNull TextView tvOpenVip,
      @NonNull TextView tvRecycle, @NonNull TextView tvRecycleCount,
      @NonNull TextView tvRenewBtn, @NonNull TextView tvTemplateCount,
      @NonNull TextView tvUserNumber, @NonNull TextView tvVipActivityTip,
      @NonNull TextView tvVipEndDay, @NonNull View vDesignArea, @NonNull View vLineLeft,
      @NonNull View vLineRight, @NonNull View vPersonalData, @NonNull View vRecycleArea,
      @NonNull View vTemplateArea, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnRegisterLogin = btnRegisterLogin;
    this.clOpenVip = clOpenVip;
    this.clVip = clVip;
    this.clVipBg = clVipBg;
    this.flVip = flVip;
    this.groupLogin = groupLogin;
    this.groupNoLogin = groupNoLogin;
    this.guideHeader = guideHeader;
    this.ivAvatar = ivAvatar;
    this.ivDefaultAvatar = ivDefaultAvatar;
    this.ivUserVipLogo = ivUserVipLogo;
    this.ivVip = ivVip;
    this.ivVipName = ivVipName;
    this.llVipActivityTip = llVipActivityTip;
    this.rvService = rvService;
    this.tvDesignCount = tvDesignCount;
    this.tvMyDesign = tvMyDesign;
    this.tvMyTemplate = tvMyTemplate;
    this.tvNickName = tvNickName;
    this.tvNotice = tvNotice;
    this.tvOpenVip = tvOpenVip;
    this.tvRecycle = tvRecycle;
    this.tvRecycleCount = tvRecycleCount;
    this.tvRenewBtn = tvRenewBtn;
    this.tvTemplateCount = tvTemplateCount;
    this.tvUserNumber = tvUserNumber;
    this.tvVipActivityTip = tvVipActivityTip;
    this.tvVipEndDay = tvVipEndDay;
    this.vDesignArea = vDesignArea;
    this.vLineLeft = vLineLeft;
    this.vLineRight = vLineRight;
    this.vPersonalData = vPersonalData;
    this.vRecycleArea = vRecycleArea;
    this.vTemplateArea = vTemplateArea;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received, typed more narrowly than the
   * View declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater has no ViewGroup to
   * build LayoutParams from the root's layout_ attributes, so the root gets none until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // the parent. A non-null parent still lets the root get matching LayoutParams, and attaching
    // is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws NullPointerException
    // despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated tree, for example one created elsewhere from the same layout.
   * findViewById searches rootView and its descendants, so the ids may sit at any depth.
   */
  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block turns each failed lookup into a jump to the error path below, while id
    // keeps the value of the lookup that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so a layout missing several
      // ids reports only the earliest one. For example, a layout lacking both tv_notice and
      // view_divider reports tv_notice.
      id = R.id.btn_register_login;
      TextView btnRegisterLogin = rootView.findViewById(id);
      if (btnRegisterLogin == null) {
        break missingId;
      }

      id = R.id.cl_open_vip;
      ConstraintLayout clOpenVip = rootView.findViewById(id);
      if (clOpenVip == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ConstraintLayout clVip = rootView.findViewById(id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.cl_vip_bg;
      ConstraintLayout clVipBg = rootView.findViewById(id);
      if (clVipBg == null) {
        break missingId;
      }

      id = R.id.fl_vip;
      FrameLayout flVip = rootView.findViewById(id);
      if (flVip == null) {
        break missingId;
      }

      id = R.id.group_login;
      Group groupLogin = rootView.findViewById(id);
      if (groupLogin == null) {
        break missingId;
      }

      id = R.id.group_no_login;
      Group groupNoLogin = rootView.findViewById(id);
      if (groupNoLogin == null) {
        break missingId;
      }

      id = R.id.guide_header;
      Guideline guideHeader = rootView.findViewById(id);
      if (guideHeader == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_default_avatar;
      ImageView ivDefaultAvatar = rootView.findViewById(id);
      if (ivDefaultAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_vip_logo;
      ImageView ivUserVipLogo = rootView.findViewById(id);
      if (ivUserVipLogo == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_vip_name;
      ImageView ivVipName = rootView.findViewById(id);
      if (ivVipName == null) {
        break missingId;
      }

      id = R.id.ll_vip_activity_tip;
      LinearLayout llVipActivityTip = rootView.findViewById(id);
      if (llVipActivityTip == null) {
        break missingId;
      }

      id = R.id.rv_service;
      RecyclerView rvService = rootView.findViewById(id);
      if (rvService == null) {
        break missingId;
      }

      id = R.id.tv_design_count;
      TextView tvDesignCount = rootView.findViewById(id);
      if (tvDesignCount == null) {
        break missingId;
      }

      id = R.id.tv_my_design;
      TextView tvMyDesign = rootView.findViewById(id);
      if (tvMyDesign == null) {
        break missingId;
      }

      id = R.id.tv_my_template;
      TextView tvMyTemplate = rootView.findViewById(id);
      if (tvMyTemplate == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      TextView tvOpenVip = rootView.findViewById(id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_recycle;
      TextView tvRecycle = rootView.findViewById(id);
      if (tvRecycle == null) {
        break missingId;
      }

      id = R.id.tv_recycle_count;
      TextView tvRecycleCount = rootView.findViewById(id);
      if (tvRecycleCount == null) {
        break missingId;
      }

      id = R.id.tv_renew_btn;
      TextView tvRenewBtn = rootView.findViewById(id);
      if (tvRenewBtn == null) {
        break missingId;
      }

      id = R.id.tv_template_count;
      TextView tvTemplateCount = rootView.findViewById(id);
      if (tvTemplateCount == null) {
        break missingId;
      }

      id = R.id.tv_user_number;
      TextView tvUserNumber = rootView.findViewById(id);
      if (tvUserNumber == null) {
        break missingId;
      }

      id = R.id.tv_vip_activity_tip;
      TextView tvVipActivityTip = rootView.findViewById(id);
      if (tvVipActivityTip == null) {
        break missingId;
      }

      id = R.id.tv_vip_end_day;
      TextView tvVipEndDay = rootView.findViewById(id);
      if (tvVipEndDay == null) {
        break missingId;
      }

      id = R.id.v_design_area;
      View vDesignArea = rootView.findViewById(id);
      if (vDesignArea == null) {
        break missingId;
      }

      id = R.id.v_line_left;
      View vLineLeft = rootView.findViewById(id);
      if (vLineLeft == null) {
        break missingId;
      }

      id = R.id.v_line_right;
      View vLineRight = rootView.findViewById(id);
      if (vLineRight == null) {
        break missingId;
      }

      id = R.id.v_personal_data;
      View vPersonalData = rootView.findViewById(id);
      if (vPersonalData == null) {
        break missingId;
      }

      id = R.id.v_recycle_area;
      View vRecycleArea = rootView.findViewById(id);
      if (vRecycleArea == null) {
        break missingId;
      }

      id = R.id.v_template_area;
      View vTemplateArea = rootView.findViewById(id);
      if (vTemplateArea == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded, so every reference handed to the constructor
      // is non-null.
      return new FragmentUserCenterBinding((ConstraintLayout) rootView, btnRegisterLogin, clOpenVip,
          clVip, clVipBg, flVip, groupLogin, groupNoLogin, guideHeader, ivAvatar, ivDefaultAvatar,
          ivUserVipLogo, ivVip, ivVipName, llVipActivityTip, rvService, tvDesignCount, tvMyDesign,
          tvMyTemplate, tvNickName, tvNotice, tvOpenVip, tvRecycle, tvRecycleCount, tvRenewBtn,
          tvTemplateCount, tvUserNumber, tvVipActivityTip, tvVipEndDay, vDesignArea, vLineLeft,
          vLineRight, vPersonalData, vRecycleArea, vTemplateArea, viewDivider);
    }
    // getResourceName yields a package:type/entry string, so a missing tv_vip_end_day gives a
    // message ending in :id/tv_vip_end_day. The exception is unchecked and propagates to whoever
    // called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
