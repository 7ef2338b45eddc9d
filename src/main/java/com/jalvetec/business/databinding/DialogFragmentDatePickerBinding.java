/*
 * Binds the date picker dialog layout, holding three wheel views of types WheelDay, WheelMonth and
 * WheelYear, two text views and three plain views. inflate creates the layout and passes its root
 * to bind, which finds all eight views by id. bind throws a NullPointerException naming the first
 * absent one, so a returned binding never holds a null field.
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
import com.jalvetec.business.ui.wheel.WheelDay;
import com.jalvetec.business.ui.wheel.WheelMonth;
import com.jalvetec.business.ui.wheel.WheelYear;

public final class DialogFragmentDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WheelDay dateDay;

  @NonNull
  public final WheelMonth dateMonth;

  @NonNull
  public final WheelYear dateYear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vIndicator;

  @NonNull
  public final View vLineTop;

  private DialogFragmentDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WheelDay dateDay, @NonNull WheelMonth dateMonth, @NonNull WheelYear dateYear,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull View vBg,
      @NonNull View vIndicator, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.dateDay = dateDay;
    this.dateMonth = dateMonth;
    this.dateYear = dateYear;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.vBg = vBg;
    this.vIndicator = vIndicator;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflated root is what gets bound. Attaching happens only
    // through addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The wheels are fetched as their own types through findViewById's generic return, so a view
      // with this id but of another class fails here with ClassCastException instead of giving
      // null.
      id = R.id.date_day;
      WheelDay dateDay = rootView.findViewById(id);
      if (dateDay == null) {
        break missingId;
      }

      id = R.id.date_month;
      WheelMonth dateMonth = rootView.findViewById(id);
      if (dateMonth == null) {
        break missingId;
      }

      id = R.id.date_year;
      WheelYear dateYear = rootView.findViewById(id);
      if (dateYear == null) {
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

      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_indicator;
      View vIndicator = rootView.findViewById(id);
      if (vIndicator == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = rootView.findViewById(id);
      if (vLineTop == null) {
        break missingId;
      }

      // rootView is cast only now, after all eight lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new DialogFragmentDatePickerBinding((ConstraintLayout) rootView, dateDay, dateMonth,
          dateYear, tvCancel, tvConfirm, vBg, vIndicator, vLineTop);
    }
    // id holds whichever lookup failed first, going from date_day to v_line_top, so the message
    // names exactly one view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
