/*
 * Binds the reference line layout's root and its twenty-six child views into final fields, so
 * callers reach them without repeated lookups. The inflate overloads inflate the layout and pass
 * its root to bind, and bind can also be called directly on a root inflated elsewhere. bind looks
 * up each child by id in a fixed order and builds an instance only when every lookup succeeds.
 * Otherwise it throws, naming the first missing id. The root must be a ConstraintLayout, since
 * bind casts it to one. All fields are final, so an instance keeps the same view objects for its
 * whole life and never looks them up again.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * 辅助线弹框
 */
public final class DialogFragmentReferenceLineBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divide;

  @NonNull
  public final View divide2;

  /**
   * The only editable view in this binding; its current text is read through getText().
   */
  @NonNull
  public final EditText evTitle;

  @NonNull
  public final ConstraintLayout groupAdjustSize;

  @NonNull
  public final ConstraintLayout groupHorizontal;

  @NonNull
  public final ConstraintLayout groupNoLine;

  @NonNull
  public final ConstraintLayout groupSave;

  @NonNull
  public final ConstraintLayout groupSettings;

  @NonNull
  public final ConstraintLayout groupTitle;

  @NonNull
  public final ConstraintLayout groupTitleBar;

  @NonNull
  public final ConstraintLayout groupVertical;

  @NonNull
  public final ImageView ivAdjustSize;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final ImageView ivHorizontal;

  /**
   * Held as a TextView, the type bind assigns it to, so text methods rather than image methods
   * apply to it.
   */
  @NonNull
  public final TextView ivModel;

  @NonNull
  public final ImageView ivNoLine;

  @NonNull
  public final ImageView ivVertical;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvAdjustSize;

  @NonNull
  public final TextView tvHorizontal;

  @NonNull
  public final TextView tvNoLine;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVertical;

  /**
   * Private so that instances come only from bind, where every argument has already been found
   * non-null; the constructor itself stores them without checks.
   */
  private DialogFragmentReferenceLineBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull View divide2, @NonNull EditText evTitle, @NonNull ConstraintLayout groupAdjustSize,
      @NonNull ConstraintLayout groupHorizontal, @NonNull ConstraintLayout groupNoLine,
      @NonNull ConstraintLayout groupSave, @NonNull ConstraintLayout groupSettings,
      @NonNull ConstraintLayout groupTitle, @NonNull ConstraintLayout groupTitleBar,
      @NonNull ConstraintLayout groupVertical, @NonNull ImageView ivAdjustSize,
      @NonNull ImageView ivButton, @NonNull ImageView ivHorizontal, @NonNull TextView ivModel,
      @NonNull ImageView ivNoLine, @NonNull ImageView ivVertical, @NonNull ImageView ivVip,
      @NonNull View topShadow, @NonNull TextView tvAdjustSize, @NonNull TextView tvHorizontal,
      @NonNull TextView tvNoLine, @NonNull TextView tvSave, @NonNull TextView tvSize,
      @NonNull TextView tvTitle, @NonNull TextView tvVertical) {
    this.rootView = rootView;
    this.divide = divide;
    this.divide2 = divide2;
    this.evTitle = evTitle;
    this.groupAdjustSize = groupAdjustSize;
    this.groupHorizontal = groupHorizontal;
    this.groupNoLine = groupNoLine;
    this.groupSave = groupSave;
    this.groupSettings = groupSettings;
    this.groupTitle = groupTitle;
    this.groupTitleBar = groupTitleBar;
    this.groupVertical = groupVertical;
    this.ivAdjustSize = ivAdjustSize;
    this.ivButton = ivButton;
    this.ivHorizontal = ivHorizontal;
    this.ivModel = ivModel;
    this.ivNoLine = ivNoLine;
    this.ivVertical = ivVertical;
    this.ivVip = ivVip;
    this.topShadow = topShadow;
    this.tvAdjustSize = tvAdjustSize;
    this.tvHorizontal = tvHorizontal;
    this.tvNoLine = tvNoLine;
    this.tvSave = tvSave;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.tvVertical = tvVertical;
  }

  /**
   * Returns the same view object given to bind, typed as ConstraintLayout instead of ViewBinding's
   * plain View so layout methods need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no layout params for the root, so this suits callers
   * that set the view as content or add it themselves.
   */
  @NonNull
  public static DialogFragmentReferenceLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentReferenceLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent instead of the inflated view.
    // The parent, when given, still supplies layout params, and attaching is done by hand below so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_fragment_reference_line, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id in field order; if an id occurs more than
   * once, the lookup takes whichever match findViewById returns first. Example: if the layout
   * lacks tv_size, lookups stop right after tv_save succeeds, id still holds R.id.tv_size, and
   * that id's resource name ends the exception message.
   */
  @NonNull
  public static DialogFragmentReferenceLineBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.divide2;
      View divide2 = rootView.findViewById(id);
      if (divide2 == null) {
        break missingId;
      }

      id = R.id.ev_title;
      // findViewById infers its return type from this variable, so a view with this id that is not
      // an EditText throws ClassCastException here instead of breaking out with the id.
      EditText evTitle = rootView.findViewById(id);
      if (evTitle == null) {
        break missingId;
      }

      id = R.id.group_adjust_size;
      ConstraintLayout groupAdjustSize = rootView.findViewById(id);
      if (groupAdjustSize == null) {
        break missingId;
      }

      id = R.id.group_horizontal;
      ConstraintLayout groupHorizontal = rootView.findViewById(id);
      if (groupHorizontal == null) {
        break missingId;
      }

      id = R.id.group_no_line;
      ConstraintLayout groupNoLine = rootView.findViewById(id);
      if (groupNoLine == null) {
        break missingId;
      }

      id = R.id.group_save;
      ConstraintLayout groupSave = rootView.findViewById(id);
      if (groupSave == null) {
        break missingId;
      }

      id = R.id.group_settings;
      ConstraintLayout groupSettings = rootView.findViewById(id);
      if (groupSettings == null) {
        break missingId;
      }

      id = R.id.group_title;
      ConstraintLayout groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.group_title_bar;
      ConstraintLayout groupTitleBar = rootView.findViewById(id);
      if (groupTitleBar == null) {
        break missingId;
      }

      id = R.id.group_vertical;
      ConstraintLayout groupVertical = rootView.findViewById(id);
      if (groupVertical == null) {
        break missingId;
      }

      id = R.id.iv_adjust_size;
      ImageView ivAdjustSize = rootView.findViewById(id);
      if (ivAdjustSize == null) {
        break missingId;
      }

      id = R.id.iv_button;
      ImageView ivButton = rootView.findViewById(id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.iv_horizontal;
      ImageView ivHorizontal = rootView.findViewById(id);
      if (ivHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_model;
      TextView ivModel = rootView.findViewById(id);
      if (ivModel == null) {
        break missingId;
      }

      id = R.id.iv_no_line;
      ImageView ivNoLine = rootView.findViewById(id);
      if (ivNoLine == null) {
        break missingId;
      }

      id = R.id.iv_vertical;
      ImageView ivVertical = rootView.findViewById(id);
      if (ivVertical == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.tv_adjust_size;
      TextView tvAdjustSize = rootView.findViewById(id);
      if (tvAdjustSize == null) {
        break missingId;
      }

      id = R.id.tv_horizontal;
      TextView tvHorizontal = rootView.findViewById(id);
      if (tvHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_no_line;
      TextView tvNoLine = rootView.findViewById(id);
      if (tvNoLine == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vertical;
      TextView tvVertical = rootView.findViewById(id);
      if (tvVertical == null) {
        break missingId;
      }

      // The root cast happens only after all twenty-six lookups pass; a root of any other type
      // throws ClassCastException at this point.
      return new DialogFragmentReferenceLineBinding((ConstraintLayout) rootView, divide, divide2,
          evTitle, groupAdjustSize, groupHorizontal, groupNoLine, groupSave, groupSettings,
          groupTitle, groupTitleBar, groupVertical, ivAdjustSize, ivButton, ivHorizontal, ivModel,
          ivNoLine, ivVertical, ivVip, topShadow, tvAdjustSize, tvHorizontal, tvNoLine, tvSave,
          tvSize, tvTitle, tvVertical);
    }
    // Reached only through a break, so id is the failing lookup's id; getResourceName turns it
    // into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
