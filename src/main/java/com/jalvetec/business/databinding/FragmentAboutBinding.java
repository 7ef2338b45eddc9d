/*
 * Binds the fragment_about layout under a LinearLayout root, including a nested top bar that gets
 * its own LayoutCardViewTopBarBinding. bind resolves the bar first and wraps it through that
 * class's bind, then looks up the remaining image and text views in order. The instance is built
 * only after every lookup succeeds. Code reaches the bar's children through cardBar rather than
 * through this class, and getRoot returns the LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding, not the bar's view, so code that works with the bar goes through
   * that binding's fields.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final ImageView ivEmailArrow;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPhoneArrow;

  @NonNull
  public final ImageView ivWeChatArrow;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvQqTitle;

  @NonNull
  public final TextView tvWeChat;

  @NonNull
  public final TextView tvWeChatTitle;

  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull ImageView ivEmailArrow,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPhoneArrow, @NonNull ImageView ivWeChatArrow,
      @NonNull TextView tvEmail, @NonNull TextView tvEmailTitle, @NonNull TextView tvPhone,
      @NonNull TextView tvQqTitle, @NonNull TextView tvWeChat, @NonNull TextView tvWeChatTitle) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.ivEmailArrow = ivEmailArrow;
    this.ivLogo = ivLogo;
    this.ivPhoneArrow = ivPhoneArrow;
    this.ivWeChatArrow = ivWeChatArrow;
    this.tvEmail = tvEmail;
    this.tvEmailTitle = tvEmailTitle;
    this.tvPhone = tvPhone;
    this.tvQqTitle = tvQqTitle;
    this.tvWeChat = tvWeChat;
    this.tvWeChatTitle = tvWeChatTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. Attachment happens solely through
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_bar;
      // The bar is found first as a plain View, because its own binding class handles its typed
      // children. The nested bind call runs before the later ids are checked, so any exception it
      // throws comes ahead of a missing-id error for this layout.
      View cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.iv_email_arrow;
      ImageView ivEmailArrow = rootView.findViewById(id);
      if (ivEmailArrow == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_phone_arrow;
      ImageView ivPhoneArrow = rootView.findViewById(id);
      if (ivPhoneArrow == null) {
        break missingId;
      }

      id = R.id.iv_we_chat_arrow;
      ImageView ivWeChatArrow = rootView.findViewById(id);
      if (ivWeChatArrow == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = rootView.findViewById(id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_qq_title;
      TextView tvQqTitle = rootView.findViewById(id);
      if (tvQqTitle == null) {
        break missingId;
      }

      id = R.id.tv_we_chat;
      TextView tvWeChat = rootView.findViewById(id);
      if (tvWeChat == null) {
        break missingId;
      }

      id = R.id.tv_we_chat_title;
      TextView tvWeChatTitle = rootView.findViewById(id);
      if (tvWeChatTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout. Otherwise
      // ClassCastException is thrown, even though every lookup has already succeeded.
      return new FragmentAboutBinding((LinearLayout) rootView, binding_cardBar, ivEmailArrow,
          ivLogo, ivPhoneArrow, ivWeChatArrow, tvEmail, tvEmailTitle, tvPhone, tvQqTitle, tvWeChat,
          tvWeChatTitle);
    }
    // Example: if card_bar, the three arrow images and the logo are found but tv_email is missing,
    // id holds R.id.tv_email and the message names it in package:id/tv_email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
