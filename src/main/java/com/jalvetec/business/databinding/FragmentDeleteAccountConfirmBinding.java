/*
 * Collects the views of the fragment_delete_account_confirm layout into final fields: a nested
 * top-bar binding, a LinearLayout and two TextViews under a LinearLayout root. inflate builds the
 * tree and defers to bind, which resolves each ID in field order. On the first null lookup it
 * throws a NullPointerException naming that ID. Because the constructor is private, only a fully
 * resolved tree yields an instance.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentDeleteAccountConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the card_bar view rather than the raw view.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final LinearLayout llConfirmCancelAccount;

  @NonNull
  public final TextView tvConfirmCancelAccount;

  @NonNull
  public final TextView tvCurrAccount;

  private FragmentDeleteAccountConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar,
      @NonNull LinearLayout llConfirmCancelAccount, @NonNull TextView tvConfirmCancelAccount,
      @NonNull TextView tvCurrAccount) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.llConfirmCancelAccount = llConfirmCancelAccount;
    this.tvConfirmCancelAccount = tvConfirmCancelAccount;
    this.tvCurrAccount = tvCurrAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself. When attachToParent is true, the addView below
    // does it, and a null parent there throws.
    View root = inflater.inflate(R.layout.fragment_delete_account_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_bar;
      View cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // This is built before the later lookups, so a failure inside the nested bind surfaces ahead
      // of any missing-view error from this method.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.ll_confirm_cancel_account;
      LinearLayout llConfirmCancelAccount = rootView.findViewById(id);
      if (llConfirmCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_confirm_cancel_account;
      TextView tvConfirmCancelAccount = rootView.findViewById(id);
      if (tvConfirmCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_curr_account;
      TextView tvCurrAccount = rootView.findViewById(id);
      if (tvCurrAccount == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // LinearLayout.
      return new FragmentDeleteAccountConfirmBinding((LinearLayout) rootView, binding_cardBar,
          llConfirmCancelAccount, tvConfirmCancelAccount, tvCurrAccount);
    }
    // Reached only through a break, so id names exactly the lookup that failed. For example, if
    // tv_curr_account is the one missing, the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
