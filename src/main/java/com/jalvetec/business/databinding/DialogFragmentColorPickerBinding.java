/*
 * Binds layout dialog_fragment_color_picker, whose root is a ConstraintLayout, to eleven typed
 * fields: a card, three frame layouts, a seek bar, two plain views and four text views. inflate
 * delegates to bind, which finds each child by ID in a fixed order, stops at the first one that is
 * absent and reports it by resource name. The fields are final and set once, so a binding keeps
 * pointing at the same views for its whole life.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentColorPickerBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout rather than LinearLayout, and getRoot returns that same type, so
   * callers can use ConstraintLayout methods without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPickedColor;

  @NonNull
  public final FrameLayout flColorAlpha;

  @NonNull
  public final FrameLayout flPickedColor;

  @NonNull
  public final FrameLayout flPickedColorPreview;

  @NonNull
  public final SeekBar pbColorAlpha;

  /**
   * Declared as a plain View, so bind accepts any view class under this ID and callers get only
   * View methods.
   */
  @NonNull
  public final View selectColorDiv;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvCollapse;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPickedColor;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvPickedColor, @NonNull FrameLayout flColorAlpha,
      @NonNull FrameLayout flPickedColor, @NonNull FrameLayout flPickedColorPreview,
      @NonNull SeekBar pbColorAlpha, @NonNull View selectColorDiv, @NonNull View topShadow,
      @NonNull TextView tvCollapse, @NonNull TextView tvMessage, @NonNull TextView tvPickedColor,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvPickedColor = cvPickedColor;
    this.flColorAlpha = flColorAlpha;
    this.flPickedColor = flPickedColor;
    this.flPickedColorPreview = flPickedColorPreview;
    this.pbColorAlpha = pbColorAlpha;
    this.selectColorDiv = selectColorDiv;
    this.topShadow = topShadow;
    this.tvCollapse = tvCollapse;
    this.tvMessage = tvMessage;
    this.tvPickedColor = tvPickedColor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the explicit addView below does that, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before searching, so a break leaves id on the view that failed.
    // With eleven views, a layout that lacks only tv_title passes ten lookups and fails on the
    // last one.
    missingId: {
      id = R.id.cv_picked_color;
      CardView cvPickedColor = rootView.findViewById(id);
      if (cvPickedColor == null) {
        break missingId;
      }

      id = R.id.fl_color_alpha;
      FrameLayout flColorAlpha = rootView.findViewById(id);
      if (flColorAlpha == null) {
        break missingId;
      }

      id = R.id.fl_picked_color;
      FrameLayout flPickedColor = rootView.findViewById(id);
      if (flPickedColor == null) {
        break missingId;
      }

      id = R.id.fl_picked_color_preview;
      FrameLayout flPickedColorPreview = rootView.findViewById(id);
      if (flPickedColorPreview == null) {
        break missingId;
      }

      id = R.id.pb_color_alpha;
      SeekBar pbColorAlpha = rootView.findViewById(id);
      if (pbColorAlpha == null) {
        break missingId;
      }

      id = R.id.select_color_div;
      // Because the target type is View, any widget with this ID satisfies the check; only the
      // absence of a view with this ID fails it.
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

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_picked_color;
      TextView tvPickedColor = rootView.findViewById(id);
      if (tvPickedColor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with a ClassCastException, rather than the missing-view
      // error, if the layout's root has another type.
      return new DialogFragmentColorPickerBinding((ConstraintLayout) rootView, cvPickedColor,
          flColorAlpha, flPickedColor, flPickedColorPreview, pbColorAlpha, selectColorDiv, topShadow,
          tvCollapse, tvMessage, tvPickedColor, tvTitle);
    }
    // Turns the numeric ID into its resource name so the message is readable, for example a name
    // ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
