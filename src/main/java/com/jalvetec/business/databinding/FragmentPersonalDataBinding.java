/*
 * Holds typed references to the views of the fragment_personal_data layout: a nested top bar
 * binding, five ImageViews, four RelativeLayouts and four TextViews under a LinearLayout root.
 * Each inflate overload inflates the layout and passes the root to bind. bind runs fourteen
 * lookups in a fixed order and stops at the first id it cannot find, then reports it by resource
 * name. Only when every lookup succeeds does it call the private constructor, which stores each
 * view in a final field.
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

public final class FragmentPersonalDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included card_bar view in its own binding, so its child views are reached through
   * this object rather than through this class.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarArrow;

  @NonNull
  public final ImageView ivBirthdayArrow;

  @NonNull
  public final ImageView ivGenderArrow;

  @NonNull
  public final ImageView ivNicknameArrow;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RelativeLayout rlBirthday;

  @NonNull
  public final RelativeLayout rlGender;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvNickname;

  /**
   * The constructor is private, so an instance comes only from bind. Every argument has already
   * been null-checked there.
   */
  private FragmentPersonalDataBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivAvatarArrow, @NonNull ImageView ivBirthdayArrow,
      @NonNull ImageView ivGenderArrow, @NonNull ImageView ivNicknameArrow,
      @NonNull RelativeLayout rlAvatar, @NonNull RelativeLayout rlBirthday,
      @NonNull RelativeLayout rlGender, @NonNull RelativeLayout rlNickname,
      @NonNull TextView tvAvatar, @NonNull TextView tvBirthday, @NonNull TextView tvGender,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.ivAvatar = ivAvatar;
    this.ivAvatarArrow = ivAvatarArrow;
    this.ivBirthdayArrow = ivBirthdayArrow;
    this.ivGenderArrow = ivGenderArrow;
    this.ivNicknameArrow = ivNicknameArrow;
    this.rlAvatar = rlAvatar;
    this.rlBirthday = rlBirthday;
    this.rlGender = rlGender;
    this.rlNickname = rlNickname;
    this.tvAvatar = tvAvatar;
    this.tvBirthday = tvBirthday;
    this.tvGender = tvGender;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to build layout
    // params from, so LayoutInflater ignores them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens in the addView below. That
    // call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personal_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Lookups follow field order, and the first null breaks out of this labeled block with id
    // still set. For example, if rl_gender is missing, the block leaves after nine lookups with id
    // equal to R.id.rl_gender, and the last five views are never searched.
    missingId: {
      id = R.id.card_bar;
      // card_bar is kept as a plain View because it is passed whole to the nested binding's bind,
      // not cast.
      View cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // This runs before iv_avatar is looked up, so anything the nested bind throws is raised
      // ahead of any later missing view.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_arrow;
      ImageView ivAvatarArrow = (ImageView) rootView.findViewById(id);
      if (ivAvatarArrow == null) {
        break missingId;
      }

      id = R.id.iv_birthday_arrow;
      ImageView ivBirthdayArrow = (ImageView) rootView.findViewById(id);
      if (ivBirthdayArrow == null) {
        break missingId;
      }

      id = R.id.iv_gender_arrow;
      ImageView ivGenderArrow = (ImageView) rootView.findViewById(id);
      if (ivGenderArrow == null) {
        break missingId;
      }

      id = R.id.iv_nickname_arrow;
      ImageView ivNicknameArrow = (ImageView) rootView.findViewById(id);
      if (ivNicknameArrow == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = (RelativeLayout) rootView.findViewById(id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      RelativeLayout rlBirthday = (RelativeLayout) rootView.findViewById(id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.rl_gender;
      RelativeLayout rlGender = (RelativeLayout) rootView.findViewById(id);
      if (rlGender == null) {
        break missingId;
      }

      id = R.id.rl_nickname;
      RelativeLayout rlNickname = (RelativeLayout) rootView.findViewById(id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = (TextView) rootView.findViewById(id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = (TextView) rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root throws ClassCastException only after all
      // fourteen children were found.
      return new FragmentPersonalDataBinding((LinearLayout) rootView, binding_cardBar, ivAvatar,
          ivAvatarArrow, ivBirthdayArrow, ivGenderArrow, ivNicknameArrow, rlAvatar, rlBirthday,
          rlGender, rlNickname, tvAvatar, tvBirthday, tvGender, tvNickname);
    }
    // Reached only through a break. getResourceName turns the recorded id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
