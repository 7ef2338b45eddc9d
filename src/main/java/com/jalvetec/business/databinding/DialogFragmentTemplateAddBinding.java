/*
 * Exposes the six required views of dialog_fragment_template_add, a CheckBox and five TextViews,
 * under a ConstraintLayout root. Callers get an instance from either inflate overload or from bind
 * on an existing tree. bind looks the children up in a fixed order and builds the binding only
 * when all six are present, so the public fields are never null. An absent ID ends in a
 * NullPointerException carrying that ID's resource name.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentTemplateAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbCheckItem;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentTemplateAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbCheckItem, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvDesc, @NonNull TextView tvRemark, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbCheckItem = cbCheckItem;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvRemark = tvRemark;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTemplateAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and its root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTemplateAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching happens only in the addView step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_template_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTemplateAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id first and breaks on null, so the checks stop at the first absent
      // view. For example, with tv_confirm absent, cb_check_item and tv_cancel are found, and
      // R.id.tv_confirm is what gets reported, whatever the later IDs hold.
      id = R.id.cb_check_item;
      CheckBox cbCheckItem = rootView.findViewById(id);
      if (cbCheckItem == null) {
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

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six views are known to be non-null at this point, which is what the constructor's
      // @NonNull parameters rely on.
      return new DialogFragmentTemplateAddBinding((ConstraintLayout) rootView, cbCheckItem,
          tvCancel, tvConfirm, tvDesc, tvRemark, tvTitle);
    }
    // If id had no resource name, getResourceName would throw Resources.NotFoundException instead
    // of this message being built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
