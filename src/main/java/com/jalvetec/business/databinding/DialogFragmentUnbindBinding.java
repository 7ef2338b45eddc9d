/*
 * Binds the dialog_fragment_unbind layout, exposing its ConstraintLayout root, a Group, an
 * ImageView and five TextViews as final fields. The inflate overloads create the view tree and
 * delegate to bind, which performs seven lookups in a fixed order. It constructs the holder only
 * when all seven succeed. A missing child ends the lookup chain and is reported by resource name
 * through a NullPointerException, so callers get either a fully populated binding or an exception.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentUnbindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group refers to other views by id rather than containing them, so changing
   * its visibility affects the views it references.
   */
  @NonNull
  public final Group groupUnbind;

  @NonNull
  public final ImageView ivUnbind;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPush;

  @NonNull
  public final TextView tvUnbindMsg;

  @NonNull
  public final TextView tvUnbindSubMsg;

  private DialogFragmentUnbindBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupUnbind, @NonNull ImageView ivUnbind, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvPush, @NonNull TextView tvUnbindMsg,
      @NonNull TextView tvUnbindSubMsg) {
    this.rootView = rootView;
    this.groupUnbind = groupUnbind;
    this.ivUnbind = ivUnbind;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvPush = tvPush;
    this.tvUnbindMsg = tvUnbindMsg;
    this.tvUnbindSubMsg = tvUnbindSubMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUnbindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the returned root is detached and its own layout_* attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUnbindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of the parent, which bind depends
    // on.
    View root = inflater.inflate(R.layout.dialog_fragment_unbind, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUnbindBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.group_unbind;
      // A Group is found by id like any other view; if the layout drops it, binding fails here
      // before any TextView is checked.
      Group groupUnbind = rootView.findViewById(id);
      if (groupUnbind == null) {
        break missingId;
      }

      id = R.id.iv_unbind;
      ImageView ivUnbind = rootView.findViewById(id);
      if (ivUnbind == null) {
        break missingId;
      }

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

      id = R.id.tv_push;
      TextView tvPush = rootView.findViewById(id);
      if (tvPush == null) {
        break missingId;
      }

      id = R.id.tv_unbind_msg;
      TextView tvUnbindMsg = rootView.findViewById(id);
      if (tvUnbindMsg == null) {
        break missingId;
      }

      id = R.id.tv_unbind_sub_msg;
      TextView tvUnbindSubMsg = rootView.findViewById(id);
      if (tvUnbindSubMsg == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException.
      return new DialogFragmentUnbindBinding((ConstraintLayout) rootView, groupUnbind, ivUnbind,
          tvCancel, tvConfirm, tvPush, tvUnbindMsg, tvUnbindSubMsg);
    }
    // Reached only through a break. For example, if only tv_push is absent, id is R.id.tv_push,
    // the message names it, and the two lookups after it are never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
