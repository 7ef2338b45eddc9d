/*
 * Binds the share dialog layout, a LinearLayout root with a RecyclerView and two TextViews among
 * its descendants, to final typed fields. inflate inflates the layout without attaching,
 * optionally adds the root to the given parent, and passes it to bind, which looks up the three
 * children by ID and either constructs the binding or throws naming the first missing ID.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogFragmentShareBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvShare, @NonNull TextView tvCancel,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.rvShare = rvShare;
    this.tvCancel = tvCancel;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root, which bind casts to
    // LinearLayout; attaching happens after inflation via addView.
    View root = inflater.inflate(R.layout.dialog_fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order rv_share, tv_cancel, tv_dialog_title and stop at the first null,
      // so a layout missing both text views reports tv_cancel.
      id = R.id.rv_share;
      RecyclerView rvShare = rootView.findViewById(id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogFragmentShareBinding((LinearLayout) rootView, rvShare, tvCancel,
          tvDialogTitle);
    }
    // Uses the resource name of the failing ID so the message identifies the missing view by its
    // layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
