/*
 * Gives typed access to the dialog_fragment_version layout: an ImageView, four TextViews and a
 * background View under a ConstraintLayout root. Either inflate overload leads into bind, and a
 * tree inflated elsewhere can go straight to bind. bind checks six ids in order and throws, naming
 * the first absent id, instead of returning a partly filled binding. So every public field is
 * non-null once an instance exists.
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

public final class DialogFragmentVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpgrade;

  /**
   * vBg is typed only as View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View vBg;

  private DialogFragmentVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUpgrade, @NonNull TextView tvDescription, @NonNull TextView tvIgnore,
      @NonNull TextView tvTitle, @NonNull TextView tvUpgrade, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivUpgrade = ivUpgrade;
    this.tvDescription = tvDescription;
    this.tvIgnore = tvIgnore;
    this.tvTitle = tvTitle;
    this.tvUpgrade = tvUpgrade;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself; asking it to attach
    // would return the parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.dialog_fragment_version, parent, false);
    if (attachToParent) {
      // Attaching after inflation needs a non-null parent; a null parent with attachToParent true
      // throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVersionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_upgrade;
      // findViewById searches the root and all of its descendants, so these ids are matched
      // anywhere in the tree, not only among direct children.
      ImageView ivUpgrade = rootView.findViewById(id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      TextView tvIgnore = rootView.findViewById(id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogFragmentVersionBinding((ConstraintLayout) rootView, ivUpgrade, tvDescription,
          tvIgnore, tvTitle, tvUpgrade, vBg);
    }
    // getResourceName turns the failed id into package:type/entry form; for example, a missing
    // tv_ignore yields a message ending in id/tv_ignore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
