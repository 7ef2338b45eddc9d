/*
 * Wraps one inflated order row layout. It holds the root ConstraintLayout and fifteen child views
 * found by id, so callers reach them as fields instead of repeating lookups. Both inflate
 * overloads inflate the same layout and hand the root to bind, which also accepts a root created
 * elsewhere. bind builds the instance only when every child is present; otherwise it throws,
 * naming the first id it could not find.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemMyOrderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed root to ConstraintLayout, so a
   * root of another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final TextView itemOrderAmountTitle;

  @NonNull
  public final TextView itemOrderNumber;

  @NonNull
  public final TextView itemOrderNumberTitle;

  @NonNull
  public final TextView itemPaymentMethod;

  @NonNull
  public final TextView itemPaymentMethodTitle;

  @NonNull
  public final TextView itemPaymentTime;

  @NonNull
  public final TextView itemPaymentTimeTitle;

  @NonNull
  public final TextView tvOrderAmount;

  @NonNull
  public final TextView tvOrderTitle;

  @NonNull
  public final TextView tvPayDuration;

  @NonNull
  public final TextView tvPayDurationTitle;

  @NonNull
  public final TextView tvPayResult;

  @NonNull
  public final TextView tvTermOfValidity;

  @NonNull
  public final TextView tvTermOfValidityTitle;

  /**
   * Private, so instances come only from bind, after it has confirmed that none of these arguments
   * is null.
   */
  private ItemMyOrderBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull TextView itemOrderAmountTitle, @NonNull TextView itemOrderNumber,
      @NonNull TextView itemOrderNumberTitle, @NonNull TextView itemPaymentMethod,
      @NonNull TextView itemPaymentMethodTitle, @NonNull TextView itemPaymentTime,
      @NonNull TextView itemPaymentTimeTitle, @NonNull TextView tvOrderAmount,
      @NonNull TextView tvOrderTitle, @NonNull TextView tvPayDuration,
      @NonNull TextView tvPayDurationTitle, @NonNull TextView tvPayResult,
      @NonNull TextView tvTermOfValidity, @NonNull TextView tvTermOfValidityTitle) {
    this.rootView = rootView;
    this.divide = divide;
    this.itemOrderAmountTitle = itemOrderAmountTitle;
    this.itemOrderNumber = itemOrderNumber;
    this.itemOrderNumberTitle = itemOrderNumberTitle;
    this.itemPaymentMethod = itemPaymentMethod;
    this.itemPaymentMethodTitle = itemPaymentMethodTitle;
    this.itemPaymentTime = itemPaymentTime;
    this.itemPaymentTimeTitle = itemPaymentTimeTitle;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderTitle = tvOrderTitle;
    this.tvPayDuration = tvPayDuration;
    this.tvPayDurationTitle = tvPayDurationTitle;
    this.tvPayResult = tvPayResult;
    this.tvTermOfValidity = tvTermOfValidity;
    this.tvTermOfValidityTitle = tvTermOfValidityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params are not built from any container; use
   * the three-argument form when the view goes into a list or other parent.
   */
  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment but still passes parent, so the inflater can build the
    // root's layout params from the parent; the attaching itself is done by hand below.
    View root = inflater.inflate(R.layout.item_my_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyOrderBinding bind(@NonNull View rootView) {
    // Written right before each lookup, so after a break it still holds the id whose lookup
    // returned null.
    int id;
    // The labeled block gives every missing view one shared exit past its end, while the success
    // path returns from inside it.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only the first absent view
      // is reported even when several are missing.
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.item_order_amount_title;
      TextView itemOrderAmountTitle = rootView.findViewById(id);
      if (itemOrderAmountTitle == null) {
        break missingId;
      }

      id = R.id.item_order_number;
      TextView itemOrderNumber = rootView.findViewById(id);
      if (itemOrderNumber == null) {
        break missingId;
      }

      id = R.id.item_order_number_title;
      TextView itemOrderNumberTitle = rootView.findViewById(id);
      if (itemOrderNumberTitle == null) {
        break missingId;
      }

      id = R.id.item_payment_method;
      TextView itemPaymentMethod = rootView.findViewById(id);
      if (itemPaymentMethod == null) {
        break missingId;
      }

      id = R.id.item_payment_method_title;
      TextView itemPaymentMethodTitle = rootView.findViewById(id);
      if (itemPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.item_payment_time;
      TextView itemPaymentTime = rootView.findViewById(id);
      if (itemPaymentTime == null) {
        break missingId;
      }

      id = R.id.item_payment_time_title;
      TextView itemPaymentTimeTitle = rootView.findViewById(id);
      if (itemPaymentTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_amount;
      TextView tvOrderAmount = rootView.findViewById(id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView tvOrderTitle = rootView.findViewById(id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_duration;
      TextView tvPayDuration = rootView.findViewById(id);
      if (tvPayDuration == null) {
        break missingId;
      }

      id = R.id.tv_pay_duration_title;
      TextView tvPayDurationTitle = rootView.findViewById(id);
      if (tvPayDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_result;
      TextView tvPayResult = rootView.findViewById(id);
      if (tvPayResult == null) {
        break missingId;
      }

      id = R.id.tv_term_of_validity;
      TextView tvTermOfValidity = rootView.findViewById(id);
      if (tvTermOfValidity == null) {
        break missingId;
      }

      id = R.id.tv_term_of_validity_title;
      TextView tvTermOfValidityTitle = rootView.findViewById(id);
      if (tvTermOfValidityTitle == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups pass. With every id present but a root of
      // another class, this throws ClassCastException instead of NullPointerException.
      return new ItemMyOrderBinding((ConstraintLayout) rootView, divide, itemOrderAmountTitle,
          itemOrderNumber, itemOrderNumberTitle, itemPaymentMethod, itemPaymentMethodTitle,
          itemPaymentTime, itemPaymentTimeTitle, tvOrderAmount, tvOrderTitle, tvPayDuration,
          tvPayDurationTitle, tvPayResult, tvTermOfValidity, tvTermOfValidityTitle);
    }
    // If item_payment_time is the first absent view, id still holds R.id.item_payment_time here,
    // and its full resource name ends in "id/item_payment_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
