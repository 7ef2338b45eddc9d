/*
 * Gives typed access to the dialog_pay layout: two CheckBoxes, a close ImageView, three
 * LinearLayouts and four TextViews under a LinearLayout root. The inflate overloads build the tree
 * and pass it to bind, which checks ten ids one after another. It constructs the holder only when
 * all ten are present. Each row container and its CheckBox are separate fields, so any link
 * between them is left to the caller; this class holds references only and keeps no state of its
 * own.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAliPay;

  @NonNull
  public final CheckBox cbWechatPay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAliPay;

  @NonNull
  public final LinearLayout llBtnPay;

  @NonNull
  public final LinearLayout llWechatPay;

  @NonNull
  public final TextView tvBuyDesc;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRmbSymbol;

  private DialogPayBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAliPay,
      @NonNull CheckBox cbWechatPay, @NonNull ImageView ivClose, @NonNull LinearLayout llAliPay,
      @NonNull LinearLayout llBtnPay, @NonNull LinearLayout llWechatPay,
      @NonNull TextView tvBuyDesc, @NonNull TextView tvPayTitle, @NonNull TextView tvPrice,
      @NonNull TextView tvRmbSymbol) {
    this.rootView = rootView;
    this.cbAliPay = cbAliPay;
    this.cbWechatPay = cbWechatPay;
    this.ivClose = ivClose;
    this.llAliPay = llAliPay;
    this.llBtnPay = llBtnPay;
    this.llWechatPay = llWechatPay;
    this.tvBuyDesc = tvBuyDesc;
    this.tvPayTitle = tvPayTitle;
    this.tvPrice = tvPrice;
    this.tvRmbSymbol = tvRmbSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the dialog_pay root itself, so bind can search it.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cb_ali_pay;
      // Ten lookups follow in this order; the first one that returns null ends the chain, so later
      // ids are never searched.
      CheckBox cbAliPay = rootView.findViewById(id);
      if (cbAliPay == null) {
        break missingId;
      }

      id = R.id.cb_wechat_pay;
      CheckBox cbWechatPay = rootView.findViewById(id);
      if (cbWechatPay == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_ali_pay;
      // The declared type is LinearLayout, so a view of another class under this id throws
      // ClassCastException on assignment rather than the missing-view error.
      LinearLayout llAliPay = rootView.findViewById(id);
      if (llAliPay == null) {
        break missingId;
      }

      id = R.id.ll_btn_pay;
      LinearLayout llBtnPay = rootView.findViewById(id);
      if (llBtnPay == null) {
        break missingId;
      }

      id = R.id.ll_wechat_pay;
      LinearLayout llWechatPay = rootView.findViewById(id);
      if (llWechatPay == null) {
        break missingId;
      }

      id = R.id.tv_buy_desc;
      TextView tvBuyDesc = rootView.findViewById(id);
      if (tvBuyDesc == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = rootView.findViewById(id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_rmb_symbol;
      TextView tvRmbSymbol = rootView.findViewById(id);
      if (tvRmbSymbol == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new DialogPayBinding((LinearLayout) rootView, cbAliPay, cbWechatPay, ivClose, llAliPay,
          llBtnPay, llWechatPay, tvBuyDesc, tvPayTitle, tvPrice, tvRmbSymbol);
    }
    // For example, if every view is present except tv_price, id is R.id.tv_price when the block
    // exits and the message names it; tv_rmb_symbol is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
