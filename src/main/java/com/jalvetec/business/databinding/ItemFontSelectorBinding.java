/*
 * Binds the item_font_selector layout, a ConstraintLayout root with three ImageViews and a
 * ContentLoadingProgressBar, to final fields. inflate creates the tree and bind resolves each
 * child ID once. Any absent ID stops construction with an exception that names it.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemFontSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFont;

  @NonNull
  public final ImageView ivFontDownload;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ContentLoadingProgressBar pbFontProgress;

  private ItemFontSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFont,
      @NonNull ImageView ivFontDownload, @NonNull ImageView ivVip,
      @NonNull ContentLoadingProgressBar pbFontProgress) {
    this.rootView = rootView;
    this.ivFont = ivFont;
    this.ivFontDownload = ivFontDownload;
    this.ivVip = ivVip;
    this.pbFontProgress = pbFontProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root. The flag is applied
    // afterwards, and addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_font_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup in the order iv_font, iv_font_download, iv_vip,
    // pb_font_progress. A null result jumps past the return with id still on that view.
    missingId: {
      id = R.id.iv_font;
      ImageView ivFont = rootView.findViewById(id);
      if (ivFont == null) {
        break missingId;
      }

      id = R.id.iv_font_download;
      ImageView ivFontDownload = rootView.findViewById(id);
      if (ivFontDownload == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.pb_font_progress;
      // The generic findViewById result is cast to ContentLoadingProgressBar on assignment, so the
      // layout must declare this type or a subclass under this ID, or a ClassCastException
      // follows.
      ContentLoadingProgressBar pbFontProgress = rootView.findViewById(id);
      if (pbFontProgress == null) {
        break missingId;
      }

      // A root other than ConstraintLayout throws ClassCastException here.
      return new ItemFontSelectorBinding((ConstraintLayout) rootView, ivFont, ivFontDownload, ivVip,
          pbFontProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
