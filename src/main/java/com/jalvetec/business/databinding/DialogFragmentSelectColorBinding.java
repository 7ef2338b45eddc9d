/*
 * Binds the select-color dialog layout, whose root is a ConstraintLayout, to final typed
 * references including an EditText, a SeekBar, a FrameLayout, a LinearLayoutCompat and the
 * project's HsvHuePickerView and HsvSvPickerView. inflate inflates the layout resource without
 * attaching, optionally adds the root to a parent, and passes it to bind. bind resolves nine
 * children by ID in a fixed order and either builds the binding or throws naming the first missing
 * ID, so every public field is non-null once an instance exists.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.HsvHuePickerView;
import com.jalvetec.business.ui.view.HsvSvPickerView;

public final class DialogFragmentSelectColorBinding implements ViewBinding {
  /**
   * bind casts the supplied view to ConstraintLayout, so the layout's outermost element has to be
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSelectColorValue;

  @NonNull
  public final FrameLayout flColorAlpha;

  /**
   * Its declared type must match the layout element with this ID, since bind assigns the lookup
   * result directly to a LinearLayoutCompat variable and a mismatch throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat flSelectColorValue;

  /**
   * The picker views are looked up by ID like any other view, so the layout has to declare these
   * exact classes, or subclasses of them, under these IDs.
   */
  @NonNull
  public final HsvHuePickerView hsvHuePicker;

  @NonNull
  public final HsvSvPickerView hsvSvPicker;

  @NonNull
  public final SeekBar pbColorAlpha;

  @NonNull
  public final View selectColorDiv;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvCollapse;

  private DialogFragmentSelectColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSelectColorValue, @NonNull FrameLayout flColorAlpha,
      @NonNull LinearLayoutCompat flSelectColorValue, @NonNull HsvHuePickerView hsvHuePicker,
      @NonNull HsvSvPickerView hsvSvPicker, @NonNull SeekBar pbColorAlpha,
      @NonNull View selectColorDiv, @NonNull View topShadow, @NonNull TextView tvCollapse) {
    this.rootView = rootView;
    this.etSelectColorValue = etSelectColorValue;
    this.flColorAlpha = flColorAlpha;
    this.flSelectColorValue = flSelectColorValue;
    this.hsvHuePicker = hsvHuePicker;
    this.hsvSvPicker = hsvSvPicker;
    this.pbColorAlpha = pbColorAlpha;
    this.selectColorDiv = selectColorDiv;
    this.topShadow = topShadow;
    this.tvCollapse = tvCollapse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSelectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout root itself, which bind
    // needs; attaching is done afterwards with addView when requested.
    View root = inflater.inflate(R.layout.dialog_fragment_select_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSelectColorBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the ID whose lookup
    // returned null; for example, hsv_sv_picker if the first four lookups succeed and that fifth
    // one fails.
    int id;
    missingId: {
      id = R.id.et_select_color_value;
      EditText etSelectColorValue = rootView.findViewById(id);
      if (etSelectColorValue == null) {
        break missingId;
      }

      id = R.id.fl_color_alpha;
      FrameLayout flColorAlpha = rootView.findViewById(id);
      if (flColorAlpha == null) {
        break missingId;
      }

      id = R.id.fl_select_color_value;
      LinearLayoutCompat flSelectColorValue = rootView.findViewById(id);
      if (flSelectColorValue == null) {
        break missingId;
      }

      id = R.id.hsv_hue_picker;
      HsvHuePickerView hsvHuePicker = rootView.findViewById(id);
      if (hsvHuePicker == null) {
        break missingId;
      }

      id = R.id.hsv_sv_picker;
      HsvSvPickerView hsvSvPicker = rootView.findViewById(id);
      if (hsvSvPicker == null) {
        break missingId;
      }

      id = R.id.pb_color_alpha;
      SeekBar pbColorAlpha = rootView.findViewById(id);
      if (pbColorAlpha == null) {
        break missingId;
      }

      id = R.id.select_color_div;
      View selectColorDiv = rootView.findViewById(id);
      if (selectColorDiv == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_collapse;
      TextView tvCollapse = rootView.findViewById(id);
      if (tvCollapse == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; argument order must follow the
      // constructor parameters, since selectColorDiv and topShadow are both plain View and a swap
      // would compile unnoticed.
      return new DialogFragmentSelectColorBinding((ConstraintLayout) rootView, etSelectColorValue,
          flColorAlpha, flSelectColorValue, hsvHuePicker, hsvSvPicker, pbColorAlpha, selectColorDiv,
          topShadow, tvCollapse);
    }
    // Converts the failing numeric ID to its resource name for the message, so the error shows the
    // ID name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
