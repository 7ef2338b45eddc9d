/*
 * Holds typed references to the views of the fragment_nickname layout, which has a LinearLayout
 * root. The card_bar view is wrapped in its own LayoutCardViewTopBarBinding rather than stored
 * directly. Each inflate overload inflates the layout and delegates to bind. bind checks four ids
 * in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included top bar, not the bar's view itself. Its own views are
   * reached through this object.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivClearEt;

  @NonNull
  public final TextView tvLimit;

  private FragmentNicknameBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull EditText etNickname,
      @NonNull ImageView ivClearEt, @NonNull TextView tvLimit) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.etNickname = etNickname;
    this.ivClearEt = ivClearEt;
    this.tvLimit = tvLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. With attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNicknameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    missingId: {
      id = R.id.card_bar;
      // card_bar is read as a plain View because it is passed to LayoutCardViewTopBarBinding.bind,
      // not cast here.
      View cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before a
      // missing et_nickname, iv_clear_et or tv_limit would be reported.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.et_nickname;
      EditText etNickname = (EditText) rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_clear_et;
      ImageView ivClearEt = (ImageView) rootView.findViewById(id);
      if (ivClearEt == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = (TextView) rootView.findViewById(id);
      if (tvLimit == null) {
        break missingId;
      }

      // The root cast happens last. A root that is not a LinearLayout throws ClassCastException
      // only after all four children were found.
      return new FragmentNicknameBinding((LinearLayout) rootView, binding_cardBar, etNickname,
          ivClearEt, tvLimit);
    }
    // id still holds the id of the lookup that failed, so the message names that view by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
