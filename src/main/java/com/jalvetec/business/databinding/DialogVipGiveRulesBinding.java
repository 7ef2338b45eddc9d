/*
 * Binds the dialog_vip_give_rules layout, holding its two images, a scroll container and a text
 * view under a ConstraintLayout root. Callers get an instance from inflate or bind. bind is the
 * one place that resolves ids and calls the private constructor, so every field of a returned
 * instance refers to a view found under that root.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogVipGiveRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ScrollView svMsg;

  @NonNull
  public final TextView tvDesc;

  private DialogVipGiveRulesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBtn,
      @NonNull ImageView ivTitle, @NonNull ScrollView svMsg, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivBtn = ivBtn;
    this.ivTitle = ivTitle;
    this.svMsg = svMsg;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipGiveRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipGiveRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so it takes layout parameters from
    // the parent while the flag alone decides attachment. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_vip_give_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipGiveRulesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // findViewById searches the root and all its descendants, so how deeply a view is nested in
    // the layout does not matter. Only the first view carrying each id is taken.
    missingId: {
      id = R.id.iv_btn;
      ImageView ivBtn = rootView.findViewById(id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.sv_msg;
      ScrollView svMsg = rootView.findViewById(id);
      if (svMsg == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DialogVipGiveRulesBinding((ConstraintLayout) rootView, ivBtn, ivTitle, svMsg,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
