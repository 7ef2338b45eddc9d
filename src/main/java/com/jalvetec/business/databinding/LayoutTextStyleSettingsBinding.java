/*
 * Binds the layout_text_style_settings layout, a ConstraintLayout root whose nineteen required
 * children include three nested ConstraintLayouts, several ImageViews, two SeekBars, TextViews and
 * two custom views from the app's ui.view package. bind looks these up one after another, in the
 * same order as the constructor's parameters, and stops at the first ID the tree lacks. The
 * private constructor is called only from bind after every lookup succeeds, so a binding never
 * exists with a null field. Both inflate overloads end in bind.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.LinearGradientView;
import com.jalvetec.business.ui.view.TextTypeView;

public final class LayoutTextStyleSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts any widget type for R.id.divide.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final ConstraintLayout groupTextFont;

  @NonNull
  public final ConstraintLayout groupTextFontColor;

  @NonNull
  public final ConstraintLayout groupTextSize;

  @NonNull
  public final ImageView ivBold;

  @NonNull
  public final ImageView ivDeleteLine;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSlant;

  /**
   * Despite its prefix this field is a CardView, not an ImageView; the lookup for
   * R.id.iv_text_color assigns to this type, so the layout element must be a CardView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CardView ivTextColor;

  @NonNull
  public final ImageView ivTextFill;

  @NonNull
  public final ImageView ivUnderline;

  /**
   * Typed as the custom LinearGradientView, so the layout's R.id.linear_gradient element must be
   * that class or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final LinearGradientView linearGradient;

  @NonNull
  public final SeekBar seekbarFontSize;

  @NonNull
  public final SeekBar seekbarTransparency;

  @NonNull
  public final TextView tvFontNum;

  @NonNull
  public final TextView tvFontSize;

  /**
   * A TextTypeView rather than a TextView; the element for R.id.tv_text_font needs the same type
   * match.
   */
  @NonNull
  public final TextTypeView tvTextFont;

  @NonNull
  public final TextView tvTransparency;

  @NonNull
  public final TextView tvTransparencyNum;

  private LayoutTextStyleSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull ConstraintLayout groupTextFont, @NonNull ConstraintLayout groupTextFontColor,
      @NonNull ConstraintLayout groupTextSize, @NonNull ImageView ivBold,
      @NonNull ImageView ivDeleteLine, @NonNull ImageView ivMore, @NonNull ImageView ivSlant,
      @NonNull CardView ivTextColor, @NonNull ImageView ivTextFill, @NonNull ImageView ivUnderline,
      @NonNull LinearGradientView linearGradient, @NonNull SeekBar seekbarFontSize,
      @NonNull SeekBar seekbarTransparency, @NonNull TextView tvFontNum,
      @NonNull TextView tvFontSize, @NonNull TextTypeView tvTextFont,
      @NonNull TextView tvTransparency, @NonNull TextView tvTransparencyNum) {
    this.rootView = rootView;
    this.divide = divide;
    this.groupTextFont = groupTextFont;
    this.groupTextFontColor = groupTextFontColor;
    this.groupTextSize = groupTextSize;
    this.ivBold = ivBold;
    this.ivDeleteLine = ivDeleteLine;
    this.ivMore = ivMore;
    this.ivSlant = ivSlant;
    this.ivTextColor = ivTextColor;
    this.ivTextFill = ivTextFill;
    this.ivUnderline = ivUnderline;
    this.linearGradient = linearGradient;
    this.seekbarFontSize = seekbarFontSize;
    this.seekbarTransparency = seekbarTransparency;
    this.tvFontNum = tvFontNum;
    this.tvFontSize = tvFontSize;
    this.tvTextFont = tvTextFont;
    this.tvTransparency = tvTransparency;
    this.tvTransparencyNum = tvTransparencyNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextStyleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextStyleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the layout's top
    // view, and bind would then search and cast the wrong view. Attaching is therefore done by the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_text_style_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextStyleSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that failed.
    // Adding a view means adding a step of the same form here, plus a matching field and
    // constructor parameter.
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so views nested inside these group
      // containers are still reachable directly from rootView.
      id = R.id.group_text_font;
      ConstraintLayout groupTextFont = rootView.findViewById(id);
      if (groupTextFont == null) {
        break missingId;
      }

      id = R.id.group_text_font_color;
      ConstraintLayout groupTextFontColor = rootView.findViewById(id);
      if (groupTextFontColor == null) {
        break missingId;
      }

      id = R.id.group_text_size;
      ConstraintLayout groupTextSize = rootView.findViewById(id);
      if (groupTextSize == null) {
        break missingId;
      }

      id = R.id.iv_bold;
      ImageView ivBold = rootView.findViewById(id);
      if (ivBold == null) {
        break missingId;
      }

      id = R.id.iv_delete_line;
      ImageView ivDeleteLine = rootView.findViewById(id);
      if (ivDeleteLine == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_slant;
      ImageView ivSlant = rootView.findViewById(id);
      if (ivSlant == null) {
        break missingId;
      }

      id = R.id.iv_text_color;
      CardView ivTextColor = rootView.findViewById(id);
      if (ivTextColor == null) {
        break missingId;
      }

      id = R.id.iv_text_fill;
      ImageView ivTextFill = rootView.findViewById(id);
      if (ivTextFill == null) {
        break missingId;
      }

      id = R.id.iv_underline;
      ImageView ivUnderline = rootView.findViewById(id);
      if (ivUnderline == null) {
        break missingId;
      }

      id = R.id.linear_gradient;
      LinearGradientView linearGradient = rootView.findViewById(id);
      if (linearGradient == null) {
        break missingId;
      }

      id = R.id.seekbar_font_size;
      SeekBar seekbarFontSize = rootView.findViewById(id);
      if (seekbarFontSize == null) {
        break missingId;
      }

      // Example: if the layout dropped seekbar_transparency, every lookup up to seekbar_font_size
      // succeeds, the break leaves id = R.id.seekbar_transparency, the message ends in
      // id/seekbar_transparency, and the later views are never searched.
      id = R.id.seekbar_transparency;
      SeekBar seekbarTransparency = rootView.findViewById(id);
      if (seekbarTransparency == null) {
        break missingId;
      }

      id = R.id.tv_font_num;
      TextView tvFontNum = rootView.findViewById(id);
      if (tvFontNum == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = rootView.findViewById(id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_text_font;
      TextTypeView tvTextFont = rootView.findViewById(id);
      if (tvTextFont == null) {
        break missingId;
      }

      id = R.id.tv_transparency;
      TextView tvTransparency = rootView.findViewById(id);
      if (tvTransparency == null) {
        break missingId;
      }

      id = R.id.tv_transparency_num;
      TextView tvTransparencyNum = rootView.findViewById(id);
      if (tvTransparencyNum == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, which matches the constructor's
      // @NonNull contract; the cast assumes the layout's root element is a ConstraintLayout.
      return new LayoutTextStyleSettingsBinding((ConstraintLayout) rootView, divide,
          groupTextFont, groupTextFontColor, groupTextSize, ivBold, ivDeleteLine, ivMore, ivSlant,
          ivTextColor, ivTextFill, ivUnderline, linearGradient, seekbarFontSize, seekbarTransparency,
          tvFontNum, tvFontSize, tvTextFont, tvTransparency, tvTransparencyNum);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
