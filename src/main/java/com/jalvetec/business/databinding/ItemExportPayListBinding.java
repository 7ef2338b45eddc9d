/*
 * Binds the item_export_pay_list layout, a ConstraintLayout root with two ImageViews and two
 * TextViews, to final fields. Callers either go through inflate, which delegates to bind, or call
 * bind on a view tree they already have. Both paths require all four IDs.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemExportPayListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final ImageView ivPurchased;

  @NonNull
  public final TextView tvPayName;

  @NonNull
  public final TextView tvPrice;

  private ItemExportPayListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPay,
      @NonNull ImageView ivPurchased, @NonNull TextView tvPayName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivPay = ivPay;
    this.ivPurchased = ivPurchased;
    this.tvPayName = tvPayName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExportPayListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExportPayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return is the layout root. attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_export_pay_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExportPayListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run iv_pay, iv_purchased, tv_pay_name, tv_price. id holds the one most recently
    // tried, so the exception names the first absent view.
    missingId: {
      id = R.id.iv_pay;
      ImageView ivPay = rootView.findViewById(id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.iv_purchased;
      ImageView ivPurchased = rootView.findViewById(id);
      if (ivPurchased == null) {
        break missingId;
      }

      id = R.id.tv_pay_name;
      TextView tvPayName = rootView.findViewById(id);
      if (tvPayName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemExportPayListBinding((ConstraintLayout) rootView, ivPay, ivPurchased,
          tvPayName, tvPrice);
    }
    // Turns the int ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
