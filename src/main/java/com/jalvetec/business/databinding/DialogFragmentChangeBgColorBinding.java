/*
 * Exposes the views of dialog_fragment_change_bg_color through a LinearLayout root and four typed
 * children: a confirm image, a RecyclerView, a shadow view and a title text. Inflating and binding
 * share one path, in which inflate only creates the tree and bind does every lookup. The four ids
 * are resolved in order, and the first absent one is turned into a NullPointerException carrying
 * its resource name.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentChangeBgColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Kept as plain View, so the layout may use any view class for top_shadow.
   */
  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentChangeBgColorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivConfirm, @NonNull RecyclerView recyclerView, @NonNull View topShadow,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivConfirm = ivConfirm;
    this.recyclerView = recyclerView;
    this.topShadow = topShadow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChangeBgColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChangeBgColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false third argument keeps the inflater from attaching; attachment happens just below
    // and only on request.
    View root = inflater.inflate(R.layout.dialog_fragment_change_bg_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChangeBgColorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_confirm;
      ImageView ivConfirm = rootView.findViewById(id);
      if (ivConfirm == null) {
        break missingId;
      }

      // findViewById also searches the root itself and all its descendants, so a nested view with
      // this id satisfies the check.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      // Checked last, so tv_title is reported only when the three earlier ids were all found.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentChangeBgColorBinding((LinearLayout) rootView, ivConfirm, recyclerView,
          topShadow, tvTitle);
    }
    // The message joins the fixed prefix with a name such as package:id/tv_title, which identifies
    // the absent view without a debugger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
