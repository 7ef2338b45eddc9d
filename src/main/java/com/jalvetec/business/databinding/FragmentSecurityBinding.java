/*
 * Wraps the security-settings screen layout so callers get typed, non-null references to each of
 * its views instead of calling findViewById themselves. Either inflate overload creates the layout
 * and passes the new root to bind. bind looks up every required ID in a fixed order, binds the
 * nested top-bar layout, and stops at the first ID it cannot find. When all lookups succeed it
 * builds the one immutable holder that getRoot and the public fields expose. When one fails it
 * throws with that ID's resource name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * Immutable holder: every field is final and set once by the private constructor, so references
 * stay tied to the single view tree they were found in.
 */
public final class FragmentSecurityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is exposed only through getRoot and is always a LinearLayout,
   * because bind casts the root to that type before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view with ID card_bar. Its children are reached through this
   * object, not as fields of this class.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  /**
   * Guidelines are views too, so they are looked up and required like every other field; a layout
   * without them fails bind.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  /**
   * Image views come in arrow and icon pairs per row; bind checks each one separately, so dropping
   * any one from the layout breaks binding.
   */
  @NonNull
  public final ImageView ivDeleteAccountArrow;

  @NonNull
  public final ImageView ivModifyPasswordArrow;

  @NonNull
  public final ImageView ivPhoneArrow;

  @NonNull
  public final ImageView ivPhoneIcon;

  @NonNull
  public final ImageView ivQqArrow;

  @NonNull
  public final ImageView ivQqIcon;

  @NonNull
  public final ImageView ivWeChatArrow;

  @NonNull
  public final ImageView ivWeChatIcon;

  /**
   * Text views the screen's code reads or updates; each must exist in the layout under its
   * matching snake_case ID.
   */
  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvBindQq;

  @NonNull
  public final TextView tvBindWeChat;

  @NonNull
  public final TextView tvDeleteAccountTitle;

  @NonNull
  public final TextView tvLoginPhone;

  @NonNull
  public final TextView tvLoginQq;

  @NonNull
  public final TextView tvLoginWeChat;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvModifyPasswordTitle;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvQqTitle;

  @NonNull
  public final TextView tvWeChatTitle;

  /**
   * Kept as plain View, so only View methods are available on these without a cast.
   */
  @NonNull
  public final View vLineModifyPassword;

  @NonNull
  public final View vLinePhone;

  @NonNull
  public final View vLineQq;

  @NonNull
  public final View vLineWeChat;

  @NonNull
  public final View vLogoutBg;

  @NonNull
  public final View vPhoneBg;

  @NonNull
  public final View vQqBg;

  @NonNull
  public final View vWeChatBg;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull Guideline guideEnd,
      @NonNull Guideline guideStart, @NonNull ImageView ivDeleteAccountArrow,
      @NonNull ImageView ivModifyPasswordArrow, @NonNull ImageView ivPhoneArrow,
      @NonNull ImageView ivPhoneIcon, @NonNull ImageView ivQqArrow, @NonNull ImageView ivQqIcon,
      @NonNull ImageView ivWeChatArrow, @NonNull ImageView ivWeChatIcon,
      @NonNull TextView tvBindPhone, @NonNull TextView tvBindQq, @NonNull TextView tvBindWeChat,
      @NonNull TextView tvDeleteAccountTitle, @NonNull TextView tvLoginPhone,
      @NonNull TextView tvLoginQq, @NonNull TextView tvLoginWeChat, @NonNull TextView tvLogout,
      @NonNull TextView tvModifyPasswordTitle, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvPrivacy, @NonNull TextView tvQqTitle, @NonNull TextView tvWeChatTitle,
      @NonNull View vLineModifyPassword, @NonNull View vLinePhone, @NonNull View vLineQq,
      @NonNull View vLineWeChat, @NonNull View vLogoutBg, @NonNull View vPhoneBg,
      @NonNull View vQqBg, @NonNull View vWeChatBg) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.ivDeleteAccountArrow = ivDeleteAccountArrow;
    this.ivModifyPasswordArrow = ivModifyPasswordArrow;
    this.ivPhoneArrow = ivPhoneArrow;
    this.ivPhoneIcon = ivPhoneIcon;
    this.ivQqArrow = ivQqArrow;
    this.ivQqIcon = ivQqIcon;
    this.ivWeChatArrow = ivWeChatArrow;
    this.ivWeChatIcon = ivWeChatIcon;
    this.tvBindPhone = tvBindPhone;
    this.tvBindQq = tvBindQq;
    this.tvBindWeChat = tvBindWeChat;
    this.tvDeleteAccountTitle = tvDeleteAccountTitle;
    this.tvLoginPhone = tvLoginPhone;
    this.tvLoginQq = tvLoginQq;
    this.tvLoginWeChat = tvLoginWeChat;
    this.tvLogout = tvLogout;
    this.tvModifyPasswordTitle = tvModifyPasswordTitle;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvPrivacy = tvPrivacy;
    this.tvQqTitle = tvQqTitle;
    this.tvWeChatTitle = tvWeChatTitle;
    this.vLineModifyPassword = vLineModifyPassword;
    this.vLinePhone = vLinePhone;
    this.vLineQq = vLineQq;
    this.vLineWeChat = vLineWeChat;
    this.vLogoutBg = vLogoutBg;
    this.vPhoneBg = vPhoneBg;
    this.vQqBg = vQqBg;
    this.vWeChatBg = vWeChatBg;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the inflater returns the layout
    // root rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_security, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the fresh root, so a layout missing any required ID fails here, right after
    // inflation.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout that contains every required ID among itself and its
   * descendants.
   */
  @NonNull
  public static FragmentSecurityBinding bind(@NonNull View rootView) {
    // Holds the ID most recently looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any break skips the return at the end of this block and falls through to the throw below.
    missingId: {
      View cardBar;
      id = R.id.card_bar;
      cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // Delegates the card bar's children to the nested binding; the remaining lookups run only
      // after that call returns.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      // Example: if guide_end is absent, id stays R.id.guide_end, the block breaks, and the
      // message names guide_end. Later IDs are never tried, so only the first missing view is
      // reported.
      id = R.id.guide_end;
      Guideline guideEnd = rootView.findViewById(id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guide_start;
      Guideline guideStart = rootView.findViewById(id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.iv_delete_account_arrow;
      ImageView ivDeleteAccountArrow = rootView.findViewById(id);
      if (ivDeleteAccountArrow == null) {
        break missingId;
      }

      id = R.id.iv_modify_password_arrow;
      ImageView ivModifyPasswordArrow = rootView.findViewById(id);
      if (ivModifyPasswordArrow == null) {
        break missingId;
      }

      id = R.id.iv_phone_arrow;
      ImageView ivPhoneArrow = rootView.findViewById(id);
      if (ivPhoneArrow == null) {
        break missingId;
      }

      id = R.id.iv_phone_icon;
      ImageView ivPhoneIcon = rootView.findViewById(id);
      if (ivPhoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_qq_arrow;
      ImageView ivQqArrow = rootView.findViewById(id);
      if (ivQqArrow == null) {
        break missingId;
      }

      id = R.id.iv_qq_icon;
      ImageView ivQqIcon = rootView.findViewById(id);
      if (ivQqIcon == null) {
        break missingId;
      }

      id = R.id.iv_we_chat_arrow;
      ImageView ivWeChatArrow = rootView.findViewById(id);
      if (ivWeChatArrow == null) {
        break missingId;
      }

      id = R.id.iv_we_chat_icon;
      ImageView ivWeChatIcon = rootView.findViewById(id);
      if (ivWeChatIcon == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = rootView.findViewById(id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_bind_qq;
      TextView tvBindQq = rootView.findViewById(id);
      if (tvBindQq == null) {
        break missingId;
      }

      id = R.id.tv_bind_we_chat;
      TextView tvBindWeChat = rootView.findViewById(id);
      if (tvBindWeChat == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_title;
      TextView tvDeleteAccountTitle = rootView.findViewById(id);
      if (tvDeleteAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_phone;
      TextView tvLoginPhone = rootView.findViewById(id);
      if (tvLoginPhone == null) {
        break missingId;
      }

      id = R.id.tv_login_qq;
      TextView tvLoginQq = rootView.findViewById(id);
      if (tvLoginQq == null) {
        break missingId;
      }

      id = R.id.tv_login_we_chat;
      TextView tvLoginWeChat = rootView.findViewById(id);
      if (tvLoginWeChat == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_modify_password_title;
      TextView tvModifyPasswordTitle = rootView.findViewById(id);
      if (tvModifyPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_qq_title;
      TextView tvQqTitle = rootView.findViewById(id);
      if (tvQqTitle == null) {
        break missingId;
      }

      id = R.id.tv_we_chat_title;
      TextView tvWeChatTitle = rootView.findViewById(id);
      if (tvWeChatTitle == null) {
        break missingId;
      }

      id = R.id.v_line_modify_password;
      View vLineModifyPassword = rootView.findViewById(id);
      if (vLineModifyPassword == null) {
        break missingId;
      }

      id = R.id.v_line_phone;
      View vLinePhone = rootView.findViewById(id);
      if (vLinePhone == null) {
        break missingId;
      }

      id = R.id.v_line_qq;
      View vLineQq = rootView.findViewById(id);
      if (vLineQq == null) {
        break missingId;
      }

      id = R.id.v_line_we_chat;
      View vLineWeChat = rootView.findViewById(id);
      if (vLineWeChat == null) {
        break missingId;
      }

      id = R.id.v_logout_bg;
      View vLogoutBg = rootView.findViewById(id);
      if (vLogoutBg == null) {
        break missingId;
      }

      id = R.id.v_phone_bg;
      View vPhoneBg = rootView.findViewById(id);
      if (vPhoneBg == null) {
        break missingId;
      }

      id = R.id.v_qq_bg;
      View vQqBg = rootView.findViewById(id);
      if (vQqBg == null) {
        break missingId;
      }

      id = R.id.v_we_chat_bg;
      View vWeChatBg = rootView.findViewById(id);
      if (vWeChatBg == null) {
        break missingId;
      }

      // Cast: a root of any other type throws ClassCastException here, after all lookups
      // succeeded.
      return new FragmentSecurityBinding((LinearLayout) rootView, binding_cardBar, guideEnd,
          guideStart, ivDeleteAccountArrow, ivModifyPasswordArrow, ivPhoneArrow, ivPhoneIcon,
          ivQqArrow, ivQqIcon, ivWeChatArrow, ivWeChatIcon, tvBindPhone, tvBindQq, tvBindWeChat,
          tvDeleteAccountTitle, tvLoginPhone, tvLoginQq, tvLoginWeChat, tvLogout,
          tvModifyPasswordTitle, tvPhoneTitle, tvPrivacy, tvQqTitle, tvWeChatTitle,
          vLineModifyPassword, vLinePhone, vLineQq, vLineWeChat, vLogoutBg, vPhoneBg, vQqBg,
          vWeChatBg);
    }
    // getResourceName gives the full package:id/entry form, for example ending in id/tv_logout
    // when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
