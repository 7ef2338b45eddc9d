/*
 * Binds the root of dialog_fragment_smart_identify to its two required children, an ImageView and
 * a TextView, under a ConstraintLayout root. Both inflate overloads create the tree and delegate
 * to bind. bind either returns a binding with both fields set or throws NullPointerException
 * naming the first absent ID.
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

public final class DialogFragmentSmartIdentifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSmartIdentify;

  @NonNull
  public final TextView tvSmartIdentify;

  private DialogFragmentSmartIdentifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSmartIdentify, @NonNull TextView tvSmartIdentify) {
    this.rootView = rootView;
    this.ivSmartIdentify = ivSmartIdentify;
    this.tvSmartIdentify = tvSmartIdentify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSmartIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSmartIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given here only shapes the root's layout params. The tree is attached only by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_smart_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSmartIdentifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also matches the view it is called on, so an iv_smart_identify ID placed on
      // the root itself would satisfy this lookup.
      id = R.id.iv_smart_identify;
      ImageView ivSmartIdentify = rootView.findViewById(id);
      if (ivSmartIdentify == null) {
        break missingId;
      }

      id = R.id.tv_smart_identify;
      TextView tvSmartIdentify = rootView.findViewById(id);
      if (tvSmartIdentify == null) {
        break missingId;
      }

      // This line is reached only after both lookups returned non-null. If the root is not a
      // ConstraintLayout, the cast ends in ClassCastException here.
      return new DialogFragmentSmartIdentifyBinding((ConstraintLayout) rootView, ivSmartIdentify,
          tvSmartIdentify);
    }
    // This line is reached only through a break, so id is the one whose lookup returned null.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
