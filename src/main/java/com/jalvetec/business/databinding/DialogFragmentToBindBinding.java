/*
 * Wraps the dialog_fragment_to_bind layout in an object that holds direct references to its root
 * ConstraintLayout, three TextViews and two plain Views. Callers either inflate the layout through
 * one of the inflate overloads, which both end in bind, or hand an already inflated tree to bind.
 * bind looks up each required child once, in a fixed order, and builds the holder only if every
 * lookup succeeds. Otherwise it throws before any instance exists, so a constructed binding never
 * holds a null field.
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

public final class DialogFragmentToBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvUnbindSubMsg;

  @NonNull
  public final View vLineH;

  @NonNull
  public final View vLineV;

  private DialogFragmentToBindBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvUnbindSubMsg, @NonNull View vLineH,
      @NonNull View vLineV) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvUnbindSubMsg = tvUnbindSubMsg;
    this.vLineH = vLineH;
    this.vLineV = vLineV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentToBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and its own layout_* attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentToBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, which is the
    // view bind has to search; attaching, if asked for, happens separately below.
    View root = inflater.inflate(R.layout.dialog_fragment_to_bind, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentToBindBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_unbind_sub_msg;
      TextView tvUnbindSubMsg = rootView.findViewById(id);
      if (tvUnbindSubMsg == null) {
        break missingId;
      }

      id = R.id.v_line_h;
      View vLineH = rootView.findViewById(id);
      if (vLineH == null) {
        break missingId;
      }

      id = R.id.v_line_v;
      View vLineV = rootView.findViewById(id);
      if (vLineV == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a tree with any other root
      // type throws ClassCastException here.
      return new DialogFragmentToBindBinding((ConstraintLayout) rootView, tvCancel, tvConfirm,
          tvUnbindSubMsg, vLineH, vLineV);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // if tv_cancel is found but tv_confirm is not, the message ends in the resource name of
    // tv_confirm in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
