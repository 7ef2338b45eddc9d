/*
 * Binds the dialog_fragment_chart_animation_setting layout: a LinearLayout root with a finish
 * image and two matching groups for interval and toggle, each made of a minus image, a plus image
 * and name, sec and value text views, plus one more text view with id textView. Either inflate
 * overload delegates to bind, which performs twelve lookups in a fixed order and stops at the
 * first missing id. The private constructor receives all twelve found views and the root, and
 * stores each once in a final field. Callers read the public fields; nothing here reacts to clicks
 * or changes text.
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
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentChartAnimationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivIntervalMinus;

  @NonNull
  public final ImageView ivIntervalPlus;

  @NonNull
  public final ImageView ivToggleMinus;

  @NonNull
  public final ImageView ivTogglePlus;

  /**
   * The id really is textView, in camel case unlike the other ids, and bind looks it up by that
   * exact name.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvIntervalName;

  @NonNull
  public final TextView tvIntervalSec;

  @NonNull
  public final TextView tvIntervalValue;

  @NonNull
  public final TextView tvToggleName;

  @NonNull
  public final TextView tvToggleSec;

  @NonNull
  public final TextView tvToggleValue;

  /**
   * Thirteen parameters in the same order as the fields; bind passes them positionally, so
   * reordering either list without the other would silently swap same-typed views.
   */
  private DialogFragmentChartAnimationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFinish, @NonNull ImageView ivIntervalMinus,
      @NonNull ImageView ivIntervalPlus, @NonNull ImageView ivToggleMinus,
      @NonNull ImageView ivTogglePlus, @NonNull TextView textView,
      @NonNull TextView tvIntervalName, @NonNull TextView tvIntervalSec,
      @NonNull TextView tvIntervalValue, @NonNull TextView tvToggleName,
      @NonNull TextView tvToggleSec, @NonNull TextView tvToggleValue) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.ivIntervalMinus = ivIntervalMinus;
    this.ivIntervalPlus = ivIntervalPlus;
    this.ivToggleMinus = ivToggleMinus;
    this.ivTogglePlus = ivTogglePlus;
    this.textView = textView;
    this.tvIntervalName = tvIntervalName;
    this.tvIntervalSec = tvIntervalSec;
    this.tvIntervalValue = tvIntervalValue;
    this.tvToggleName = tvToggleName;
    this.tvToggleSec = tvToggleSec;
    this.tvToggleValue = tvToggleValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChartAnimationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container; the caller attaches the returned root where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChartAnimationSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the root is added only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_chart_animation_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChartAnimationSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_finish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      // Every lookup after ivFinish follows the same pattern: id is reassigned before the search,
      // so on a break it still holds the id that failed.
      id = R.id.iv_interval_minus;
      ImageView ivIntervalMinus = rootView.findViewById(id);
      if (ivIntervalMinus == null) {
        break missingId;
      }

      id = R.id.iv_interval_plus;
      ImageView ivIntervalPlus = rootView.findViewById(id);
      if (ivIntervalPlus == null) {
        break missingId;
      }

      id = R.id.iv_toggle_minus;
      ImageView ivToggleMinus = rootView.findViewById(id);
      if (ivToggleMinus == null) {
        break missingId;
      }

      id = R.id.iv_toggle_plus;
      ImageView ivTogglePlus = rootView.findViewById(id);
      if (ivTogglePlus == null) {
        break missingId;
      }

      // Sixth of twelve lookups; if it and tv_toggle_value are both absent, textView is the one
      // reported because it comes earlier.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_interval_name;
      TextView tvIntervalName = rootView.findViewById(id);
      if (tvIntervalName == null) {
        break missingId;
      }

      id = R.id.tv_interval_sec;
      TextView tvIntervalSec = rootView.findViewById(id);
      if (tvIntervalSec == null) {
        break missingId;
      }

      id = R.id.tv_interval_value;
      TextView tvIntervalValue = rootView.findViewById(id);
      if (tvIntervalValue == null) {
        break missingId;
      }

      id = R.id.tv_toggle_name;
      TextView tvToggleName = rootView.findViewById(id);
      if (tvToggleName == null) {
        break missingId;
      }

      id = R.id.tv_toggle_sec;
      TextView tvToggleSec = rootView.findViewById(id);
      if (tvToggleSec == null) {
        break missingId;
      }

      id = R.id.tv_toggle_value;
      TextView tvToggleValue = rootView.findViewById(id);
      if (tvToggleValue == null) {
        break missingId;
      }

      // Passing a same-typed view in the wrong slot compiles without error, so this argument order
      // must mirror the constructor's parameter order exactly.
      return new DialogFragmentChartAnimationSettingBinding((LinearLayout) rootView, ivFinish,
          ivIntervalMinus, ivIntervalPlus, ivToggleMinus, ivTogglePlus, textView, tvIntervalName,
          tvIntervalSec, tvIntervalValue, tvToggleName, tvToggleSec, tvToggleValue);
    }
    // getResourceName gives a name such as package:id/tv_interval_value; an id the resources do
    // not know would make it throw instead of producing the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
