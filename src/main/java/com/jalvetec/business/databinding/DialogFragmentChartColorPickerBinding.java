/*
 * Gives typed access to the dialog_fragment_chart_color_picker layout: a LinearLayout root with a
 * finish image, a MagicIndicator from the magicindicator library and a ViewPager2. inflate creates
 * the tree and bind looks up the three ids in order, throwing for the first one missing.
 * Connecting the indicator to the pager is not done here.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvetec.business.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogFragmentChartColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFinish;

  /**
   * Typed as the library's MagicIndicator, so the layout element with this id must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * ViewPager2 is a final androidx class, so the view with id view_pager must be exactly a
   * ViewPager2.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private DialogFragmentChartColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFinish, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChartColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChartColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters during inflation; adding happens
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_chart_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChartColorPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_finish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; the root cast still fails if the root is not a
      // LinearLayout.
      return new DialogFragmentChartColorPickerBinding((LinearLayout) rootView, ivFinish,
          magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
