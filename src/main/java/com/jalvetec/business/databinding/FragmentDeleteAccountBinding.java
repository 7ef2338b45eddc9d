/*
 * Holds typed references to the views of the fragment_delete_account layout: a nested top-bar
 * binding, a LinearLayout and three TextViews under a LinearLayout root. The constructor is
 * private, so instances come only from bind, either directly or through inflate. bind looks up
 * each view by ID in a fixed order and stops at the first one missing, throwing with that ID's
 * resource name. All fields are final, so a binding stays tied to the views found when it was
 * built.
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

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding for the top bar, built from the view found under card_bar, rather than a
   * view.
   */
  @NonNull
  public final LayoutCardViewTopBarBinding cardBar;

  @NonNull
  public final LinearLayout llCancelNotice;

  @NonNull
  public final TextView tvAccountBasis;

  @NonNull
  public final TextView tvItemList;

  @NonNull
  public final TextView tvKnowRiskAndContinue;

  private FragmentDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCardViewTopBarBinding cardBar, @NonNull LinearLayout llCancelNotice,
      @NonNull TextView tvAccountBasis, @NonNull TextView tvItemList,
      @NonNull TextView tvKnowRiskAndContinue) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.llCancelNotice = llCancelNotice;
    this.tvAccountBasis = tvAccountBasis;
    this.tvItemList = tvItemList;
    this.tvKnowRiskAndContinue = tvKnowRiskAndContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params. The explicit
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_bar;
      View cardBar = rootView.findViewById(id);
      if (cardBar == null) {
        break missingId;
      }
      // The found view goes to the nested binding's bind, so any failure there surfaces from this
      // call before the remaining lookups run.
      LayoutCardViewTopBarBinding binding_cardBar = LayoutCardViewTopBarBinding.bind(cardBar);

      id = R.id.ll_cancel_notice;
      LinearLayout llCancelNotice = rootView.findViewById(id);
      if (llCancelNotice == null) {
        break missingId;
      }

      id = R.id.tv_account_basis;
      TextView tvAccountBasis = rootView.findViewById(id);
      if (tvAccountBasis == null) {
        break missingId;
      }

      id = R.id.tv_item_list;
      TextView tvItemList = rootView.findViewById(id);
      if (tvItemList == null) {
        break missingId;
      }

      id = R.id.tv_know_risk_and_continue;
      TextView tvKnowRiskAndContinue = rootView.findViewById(id);
      if (tvKnowRiskAndContinue == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was given something other than a
      // LinearLayout.
      return new FragmentDeleteAccountBinding((LinearLayout) rootView, binding_cardBar,
          llCancelNotice, tvAccountBasis, tvItemList, tvKnowRiskAndContinue);
    }
    // id holds the first lookup that came back null. For example, if tv_item_list is absent, the
    // three earlier views were found and the message ends with that ID's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
