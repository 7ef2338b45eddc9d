/*
 * Binds the layout_text_typeset_settings layout, a ConstraintLayout root with seventeen required
 * children: three nested ConstraintLayouts, two ImageViews, two SeekBars and ten TextViews. bind
 * looks these up in the constructor's parameter order and throws on the first one that is absent,
 * so a returned binding holds a non-null reference in every field. Both inflate overloads inflate
 * the layout detached, optionally attach it, and end in bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutTextTypesetSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout groupSort;

  /**
   * Uses the same resource ID as the groupTextSize field of the style-settings binding; each bind
   * searches only its own root, so the two do not collide.
   */
  @NonNull
  public final ConstraintLayout groupTextSize;

  @NonNull
  public final ImageView ivSortNumber;

  @NonNull
  public final ImageView ivSortPoint;

  /**
   * Bound as android.widget.SeekBar, so any widget used in the layout for this ID must be a
   * SeekBar or a subclass.
   */
  @NonNull
  public final SeekBar seekbarRowSpace;

  @NonNull
  public final SeekBar seekbarWordSpace;

  @NonNull
  public final ConstraintLayout textPosition;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvLeftSide;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvRightSide;

  @NonNull
  public final TextView tvRowSpace;

  @NonNull
  public final TextView tvRowSpaceNum;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvWordSpace;

  @NonNull
  public final TextView tvWordSpaceNum;

  private LayoutTextTypesetSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groupSort, @NonNull ConstraintLayout groupTextSize,
      @NonNull ImageView ivSortNumber, @NonNull ImageView ivSortPoint,
      @NonNull SeekBar seekbarRowSpace, @NonNull SeekBar seekbarWordSpace,
      @NonNull ConstraintLayout textPosition, @NonNull TextView tvBottom, @NonNull TextView tvCenter,
      @NonNull TextView tvLeftSide, @NonNull TextView tvMiddle, @NonNull TextView tvRightSide,
      @NonNull TextView tvRowSpace, @NonNull TextView tvRowSpaceNum, @NonNull TextView tvTop,
      @NonNull TextView tvWordSpace, @NonNull TextView tvWordSpaceNum) {
    this.rootView = rootView;
    this.groupSort = groupSort;
    this.groupTextSize = groupTextSize;
    this.ivSortNumber = ivSortNumber;
    this.ivSortPoint = ivSortPoint;
    this.seekbarRowSpace = seekbarRowSpace;
    this.seekbarWordSpace = seekbarWordSpace;
    this.textPosition = textPosition;
    this.tvBottom = tvBottom;
    this.tvCenter = tvCenter;
    this.tvLeftSide = tvLeftSide;
    this.tvMiddle = tvMiddle;
    this.tvRightSide = tvRightSide;
    this.tvRowSpace = tvRowSpace;
    this.tvRowSpaceNum = tvRowSpaceNum;
    this.tvTop = tvTop;
    this.tvWordSpace = tvWordSpace;
    this.tvWordSpaceNum = tvWordSpaceNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextTypesetSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload passes a null parent and false, so the view gets no layout
    // params derived from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextTypesetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here; attaching happens in the explicit addView,
    // which throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.layout_text_typeset_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextTypesetSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    // The lookups run in alphabetical order of ID name, the same order as the fields; a binding is
    // created only when control reaches the return at the end of this block.
    missingId: {
      id = R.id.group_sort;
      ConstraintLayout groupSort = rootView.findViewById(id);
      if (groupSort == null) {
        break missingId;
      }

      id = R.id.group_text_size;
      ConstraintLayout groupTextSize = rootView.findViewById(id);
      if (groupTextSize == null) {
        break missingId;
      }

      id = R.id.iv_sort_number;
      ImageView ivSortNumber = rootView.findViewById(id);
      if (ivSortNumber == null) {
        break missingId;
      }

      id = R.id.iv_sort_point;
      ImageView ivSortPoint = rootView.findViewById(id);
      if (ivSortPoint == null) {
        break missingId;
      }

      id = R.id.seekbar_row_space;
      SeekBar seekbarRowSpace = rootView.findViewById(id);
      if (seekbarRowSpace == null) {
        break missingId;
      }

      id = R.id.seekbar_word_space;
      SeekBar seekbarWordSpace = rootView.findViewById(id);
      if (seekbarWordSpace == null) {
        break missingId;
      }

      // text_position is the one ConstraintLayout here without a group_ prefix; its type must
      // still match, or the assignment throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.text_position;
      ConstraintLayout textPosition = rootView.findViewById(id);
      if (textPosition == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = rootView.findViewById(id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = rootView.findViewById(id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_left_side;
      TextView tvLeftSide = rootView.findViewById(id);
      if (tvLeftSide == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = rootView.findViewById(id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_right_side;
      TextView tvRightSide = rootView.findViewById(id);
      if (tvRightSide == null) {
        break missingId;
      }

      id = R.id.tv_row_space;
      TextView tvRowSpace = rootView.findViewById(id);
      if (tvRowSpace == null) {
        break missingId;
      }

      // Example: a layout with tv_row_space but no tv_row_space_num breaks here with id =
      // R.id.tv_row_space_num, so the exception names that entry and the lookups from tv_top
      // onward never run.
      id = R.id.tv_row_space_num;
      TextView tvRowSpaceNum = rootView.findViewById(id);
      if (tvRowSpaceNum == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_word_space;
      TextView tvWordSpace = rootView.findViewById(id);
      if (tvWordSpace == null) {
        break missingId;
      }

      id = R.id.tv_word_space_num;
      TextView tvWordSpaceNum = rootView.findViewById(id);
      if (tvWordSpaceNum == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; every argument has
      // already passed its null check.
      return new LayoutTextTypesetSettingsBinding((ConstraintLayout) rootView, groupSort,
          groupTextSize, ivSortNumber, ivSortPoint, seekbarRowSpace, seekbarWordSpace, textPosition,
          tvBottom, tvCenter, tvLeftSide, tvMiddle, tvRightSide, tvRowSpace, tvRowSpaceNum, tvTop,
          tvWordSpace, tvWordSpaceNum);
    }
    // Reached only by a break, so id is always the ID of the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
