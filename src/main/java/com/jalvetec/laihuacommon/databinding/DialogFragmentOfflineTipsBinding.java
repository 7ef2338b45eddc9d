/*
 * Gives typed access to the guide line and the title, message, cancel and confirm text views of
 * the dialog_fragment_offline_tips layout. Callers either inflate the layout through one of the
 * two inflate methods or pass an already built view to bind. Both paths end in bind, which looks
 * up the five children in a fixed order and builds the binding only when every one is found. An
 * instance holds only these final view references, so a new one is made for each view tree.
 */
package com.jalvetec.laihuacommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.laihuacommon.R;

public final class DialogFragmentOfflineTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View guideLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentOfflineTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View guideLine, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentOfflineTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentOfflineTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the returned root as this
    // layout's ConstraintLayout, since attaching during inflation would return the parent instead.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_offline_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentOfflineTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if tv_confirm is absent, the guide_line and tv_cancel lookups succeed and id
    // holds tv_confirm's id when the break runs. The exception then names it, and tv_message and
    // tv_title are never looked up.
    missingId: {
      id = R.id.guide_line;
      View guideLine = rootView.findViewById(id);
      if (guideLine == null) {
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

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentOfflineTipsBinding((ConstraintLayout) rootView, guideLine, tvCancel,
          tvConfirm, tvMessage, tvTitle);
    }
    // This line is reached only through a break, so id always holds the id of a lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
