/*
 * Binds the save-file layout, a ConstraintLayout root and fourteen child views including a
 * RecyclerView and a ConstraintLayout Group, into final fields. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each child by id in field order and returns an
 * instance only if all are found. The first absent id stops the lookups and is reported in a
 * NullPointerException. bind can also wrap a root inflated elsewhere, as long as that root is a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentSaveFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvButton;

  @NonNull
  public final LinearLayout cvSaveImage;

  @NonNull
  public final View divide;

  /**
   * A ConstraintLayout Group holds no children of its own; it references other views by id, and
   * changing its visibility changes theirs, so it shows or hides those views together.
   */
  @NonNull
  public final Group groupShareTitle;

  @NonNull
  public final ImageView ivSaveCancel;

  @NonNull
  public final ImageView ivSaveImage;

  /**
   * bind sets neither an adapter nor a layout manager on this RecyclerView; code using the binding
   * has to supply both before it shows items.
   */
  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView tvFileSaveTitle;

  @NonNull
  public final TextView tvReedit;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTitleLeft;

  @NonNull
  public final View vTitleRight;

  /**
   * Private, so instances come only from bind, where every argument was found non-null.
   */
  private DialogFragmentSaveFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvButton, @NonNull LinearLayout cvSaveImage, @NonNull View divide,
      @NonNull Group groupShareTitle, @NonNull ImageView ivSaveCancel,
      @NonNull ImageView ivSaveImage, @NonNull RecyclerView rvShare,
      @NonNull TextView tvFileSaveTitle, @NonNull TextView tvReedit, @NonNull TextView tvReturn,
      @NonNull TextView tvShareTitle, @NonNull TextView tvTitle, @NonNull View vTitleLeft,
      @NonNull View vTitleRight) {
    this.rootView = rootView;
    this.cvButton = cvButton;
    this.cvSaveImage = cvSaveImage;
    this.divide = divide;
    this.groupShareTitle = groupShareTitle;
    this.ivSaveCancel = ivSaveCancel;
    this.ivSaveImage = ivSaveImage;
    this.rvShare = rvShare;
    this.tvFileSaveTitle = tvFileSaveTitle;
    this.tvReedit = tvReedit;
    this.tvReturn = tvReturn;
    this.tvShareTitle = tvShareTitle;
    this.tvTitle = tvTitle;
    this.vTitleLeft = vTitleLeft;
    this.vTitleRight = vTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from one and is left unattached.
   */
  @NonNull
  public static DialogFragmentSaveFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSaveFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps LayoutInflater from returning the parent, so bind always receives the layout's
    // own root; parent must be non-null whenever attachToParent is true, because it is
    // dereferenced below.
    View root = inflater.inflate(R.layout.dialog_fragment_save_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id, so a null result can break out with that id still set.
   * findViewById takes its return type from the receiving variable, so a view with a matching id
   * but the wrong class throws ClassCastException rather than breaking out.
   */
  @NonNull
  public static DialogFragmentSaveFileBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cv_button;
      ConstraintLayout cvButton = rootView.findViewById(id);
      if (cvButton == null) {
        break missingId;
      }

      id = R.id.cv_save_image;
      LinearLayout cvSaveImage = rootView.findViewById(id);
      if (cvSaveImage == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.group_share_title;
      // A Group is itself a View in the hierarchy, so findViewById resolves it like any other
      // child.
      Group groupShareTitle = rootView.findViewById(id);
      if (groupShareTitle == null) {
        break missingId;
      }

      id = R.id.iv_save_cancel;
      ImageView ivSaveCancel = rootView.findViewById(id);
      if (ivSaveCancel == null) {
        break missingId;
      }

      id = R.id.iv_save_image;
      ImageView ivSaveImage = rootView.findViewById(id);
      if (ivSaveImage == null) {
        break missingId;
      }

      id = R.id.rv_share;
      RecyclerView rvShare = rootView.findViewById(id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_file_save_title;
      TextView tvFileSaveTitle = rootView.findViewById(id);
      if (tvFileSaveTitle == null) {
        break missingId;
      }

      id = R.id.tv_reedit;
      TextView tvReedit = rootView.findViewById(id);
      if (tvReedit == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = rootView.findViewById(id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = rootView.findViewById(id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_title_left;
      View vTitleLeft = rootView.findViewById(id);
      if (vTitleLeft == null) {
        break missingId;
      }

      id = R.id.v_title_right;
      View vTitleRight = rootView.findViewById(id);
      if (vTitleRight == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has passed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DialogFragmentSaveFileBinding((ConstraintLayout) rootView, cvButton, cvSaveImage,
          divide, groupShareTitle, ivSaveCancel, ivSaveImage, rvShare, tvFileSaveTitle, tvReedit,
          tvReturn, tvShareTitle, tvTitle, vTitleLeft, vTitleRight);
    }
    // Reached only through a break, so id names the first lookup that returned null, turned into
    // package:type/entry form by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
