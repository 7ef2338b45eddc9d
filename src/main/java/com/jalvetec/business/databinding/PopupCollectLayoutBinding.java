/*
 * Wraps the popup_collect_layout layout, a ConstraintLayout root holding one TextView, behind
 * typed fields. The inflate overloads build the tree and call bind, which locates the TextView and
 * throws if it is absent, so the returned binding always holds it.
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

public final class PopupCollectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCollect;

  private PopupCollectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCollect) {
    this.rootView = rootView;
    this.tvCollect = tvCollect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCollectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCollectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root, so bind searches and casts
    // the right view; attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_collect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCollectLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.tv_collect;
      TextView tvCollect = rootView.findViewById(id);
      if (tvCollect == null) {
        break missingId;
      }

      return new PopupCollectLayoutBinding((ConstraintLayout) rootView, tvCollect);
    }
    // Only a missing tv_collect leads here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
