/*
 * Inflates or wraps the layout for the gender dialog and exposes its views as public final fields.
 * Both `inflate` overloads end in `bind`, which looks up six child views by id and hands them to
 * the private constructor. That constructor is therefore reached only once every lookup has
 * succeeded. A layout that lacks any of the views ends in a `NullPointerException` that names the
 * first absent id, so a binding with only some of its fields filled is never returned.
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

/**
 * Instances come only from the static `bind` method, because the constructor is private. Each
 * public field holds the view found under its id in the bound root.
 */
public final class DialogFragmentGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGenderMan;

  @NonNull
  public final TextView tvGenderSecrecy;

  @NonNull
  public final TextView tvGenderWoman;

  @NonNull
  public final View vLineMan;

  @NonNull
  public final View vLineWoman;

  private DialogFragmentGenderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvGenderMan, @NonNull TextView tvGenderSecrecy,
      @NonNull TextView tvGenderWoman, @NonNull View vLineMan, @NonNull View vLineWoman) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvGenderMan = tvGenderMan;
    this.tvGenderSecrecy = tvGenderSecrecy;
    this.tvGenderWoman = tvGenderWoman;
    this.vLineMan = vLineMan;
    this.vLineWoman = vLineWoman;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and `false`, so the root is built without parent layout parameters and
    // is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to `false`, so it only supplies layout parameters for
    // the root. Attaching is done by the `addView` below, which needs a non-null parent whenever
    // `attachToParent` is `true`.
    View root = inflater.inflate(R.layout.dialog_fragment_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentGenderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource id.
    int id;
    // Lookups run in the order `tv_cancel`, `tv_gender_man`, `tv_gender_secrecy`,
    // `tv_gender_woman`, `v_line_man`, `v_line_woman`. For example, if both `tv_cancel` and
    // `v_line_woman` are absent, only `tv_cancel` is reported.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_gender_man;
      TextView tvGenderMan = rootView.findViewById(id);
      if (tvGenderMan == null) {
        break missingId;
      }

      id = R.id.tv_gender_secrecy;
      TextView tvGenderSecrecy = rootView.findViewById(id);
      if (tvGenderSecrecy == null) {
        break missingId;
      }

      id = R.id.tv_gender_woman;
      TextView tvGenderWoman = rootView.findViewById(id);
      if (tvGenderWoman == null) {
        break missingId;
      }

      id = R.id.v_line_man;
      View vLineMan = rootView.findViewById(id);
      if (vLineMan == null) {
        break missingId;
      }

      id = R.id.v_line_woman;
      View vLineWoman = rootView.findViewById(id);
      if (vLineWoman == null) {
        break missingId;
      }

      // The root is cast to `ConstraintLayout`, so binding a view of another class throws
      // `ClassCastException` even when all six children exist.
      return new DialogFragmentGenderBinding((ConstraintLayout) rootView, tvCancel, tvGenderMan,
          tvGenderSecrecy, tvGenderWoman, vLineMan, vLineWoman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
