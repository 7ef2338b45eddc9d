/*
 * Holds typed references to the views of the fragment_recent_color layout, whose root must be a
 * NestedScrollView. These include layout containers, a RecyclerView, five TextViews and three
 * views kept as plain View. Each inflate overload inflates the layout and delegates to bind. bind
 * checks thirteen ids in a fixed order and stops at the first missing one, reporting it by
 * resource name in a NullPointerException. Only a fully resolved set reaches the private
 * constructor, so every field of a binding is non-null.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentRecentColorBinding implements ViewBinding {
  /**
   * getRoot returns this NestedScrollView, so callers get the scroll container as the binding's
   * root.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout groupColorTitle;

  @NonNull
  public final FrameLayout layoutColorTitle;

  @NonNull
  public final LinearLayout llRecentColor;

  @NonNull
  public final LinearLayout llSuggestColor;

  @NonNull
  public final RecyclerView rvRecentColor;

  @NonNull
  public final TextView tvGradientColor;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvPureColor;

  @NonNull
  public final TextView tvRecentColorTitle;

  @NonNull
  public final TextView tvSuggestTitle;

  /**
   * Typed as plain View, so bind does no cast for it and accepts any view class under this id.
   */
  @NonNull
  public final View viewGradientColor;

  /**
   * Typed as plain View; bind only checks that this id exists.
   */
  @NonNull
  public final View viewImage;

  /**
   * Typed as plain View, like the other two view_ fields, so no type is enforced for it.
   */
  @NonNull
  public final View viewPureColor;

  private FragmentRecentColorBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout groupColorTitle, @NonNull FrameLayout layoutColorTitle,
      @NonNull LinearLayout llRecentColor, @NonNull LinearLayout llSuggestColor,
      @NonNull RecyclerView rvRecentColor, @NonNull TextView tvGradientColor,
      @NonNull TextView tvImage, @NonNull TextView tvPureColor,
      @NonNull TextView tvRecentColorTitle, @NonNull TextView tvSuggestTitle,
      @NonNull View viewGradientColor, @NonNull View viewImage, @NonNull View viewPureColor) {
    this.rootView = rootView;
    this.groupColorTitle = groupColorTitle;
    this.layoutColorTitle = layoutColorTitle;
    this.llRecentColor = llRecentColor;
    this.llSuggestColor = llSuggestColor;
    this.rvRecentColor = rvRecentColor;
    this.tvGradientColor = tvGradientColor;
    this.tvImage = tvImage;
    this.tvPureColor = tvPureColor;
    this.tvRecentColorTitle = tvRecentColorTitle;
    this.tvSuggestTitle = tvSuggestTitle;
    this.viewGradientColor = viewGradientColor;
    this.viewImage = viewImage;
    this.viewPureColor = viewPureColor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored because there is no container to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by addView below.
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_recent_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Any null lookup breaks out of this labeled block before the return, with id holding the
    // missing view. For example, if tv_image is absent, the block leaves after seven lookups and
    // the message names tv_image, while the six later ids are never searched.
    missingId: {
      id = R.id.group_color_title;
      ConstraintLayout groupColorTitle = (ConstraintLayout) rootView.findViewById(id);
      if (groupColorTitle == null) {
        break missingId;
      }

      id = R.id.layout_color_title;
      FrameLayout layoutColorTitle = (FrameLayout) rootView.findViewById(id);
      if (layoutColorTitle == null) {
        break missingId;
      }

      id = R.id.ll_recent_color;
      LinearLayout llRecentColor = (LinearLayout) rootView.findViewById(id);
      if (llRecentColor == null) {
        break missingId;
      }

      id = R.id.ll_suggest_color;
      LinearLayout llSuggestColor = (LinearLayout) rootView.findViewById(id);
      if (llSuggestColor == null) {
        break missingId;
      }

      id = R.id.rv_recent_color;
      RecyclerView rvRecentColor = (RecyclerView) rootView.findViewById(id);
      if (rvRecentColor == null) {
        break missingId;
      }

      id = R.id.tv_gradient_color;
      TextView tvGradientColor = (TextView) rootView.findViewById(id);
      if (tvGradientColor == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = (TextView) rootView.findViewById(id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_pure_color;
      TextView tvPureColor = (TextView) rootView.findViewById(id);
      if (tvPureColor == null) {
        break missingId;
      }

      id = R.id.tv_recent_color_title;
      TextView tvRecentColorTitle = (TextView) rootView.findViewById(id);
      if (tvRecentColorTitle == null) {
        break missingId;
      }

      id = R.id.tv_suggest_title;
      TextView tvSuggestTitle = (TextView) rootView.findViewById(id);
      if (tvSuggestTitle == null) {
        break missingId;
      }

      id = R.id.view_gradient_color;
      // No cast is applied here, unlike the typed lookups above, so only a missing id can stop the
      // bind at this step.
      View viewGradientColor = rootView.findViewById(id);
      if (viewGradientColor == null) {
        break missingId;
      }

      id = R.id.view_image;
      View viewImage = rootView.findViewById(id);
      if (viewImage == null) {
        break missingId;
      }

      id = R.id.view_pure_color;
      View viewPureColor = rootView.findViewById(id);
      if (viewPureColor == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a NestedScrollView throws ClassCastException
      // only after all thirteen children resolved.
      return new FragmentRecentColorBinding((NestedScrollView) rootView, groupColorTitle,
          layoutColorTitle, llRecentColor, llSuggestColor, rvRecentColor, tvGradientColor, tvImage,
          tvPureColor, tvRecentColorTitle, tvSuggestTitle, viewGradientColor, viewImage,
          viewPureColor);
    }
    // Reached only when the block was broken out of. The message uses the id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
