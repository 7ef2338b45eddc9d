/*
 * Wraps the layout_card_view_top_bar layout, whose root is a CardView, and exposes the root and
 * three child views as typed fields. Both inflate overloads end in bind, which checks each child
 * id in order and throws, naming the first one that is absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutCardViewTopBarBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnRight;

  /**
   * Refers to the root CardView itself, not a child, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final CardView cardBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private LayoutCardViewTopBarBinding(@NonNull CardView rootView, @NonNull TextView btnRight,
      @NonNull CardView cardBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRight = btnRight;
    this.cardBar = cardBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardViewTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardViewTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and parent only supplies
    // LayoutParams. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_card_view_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardViewTopBarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_right;
      TextView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      // The cast sits after the btn_right lookup, so a missing btn_right is reported before a root
      // of the wrong type raises ClassCastException.
      CardView cardBar = (CardView) rootView;

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCardViewTopBarBinding((CardView) rootView, btnRight, cardBar, ivBack,
          tvTitle);
    }
    // id holds whichever lookup broke out. For example, if btn_right and iv_back are present but
    // tv_title is absent, the message names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
