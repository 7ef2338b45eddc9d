/*
 * Binds a recycle bin item: a CardView root with three ImageViews and three TextViews, each
 * fetched by id. The inflate overloads create the root and hand it to bind. bind checks the ids in
 * a fixed order, and only after all six succeed does it cast the root and call the private
 * constructor, so every public field is non-null once an instance exists.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemRecycleBinBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDeleteLimit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemRecycleBinBinding(@NonNull CardView rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivMenu, @NonNull ImageView ivSelect, @NonNull TextView tvDeleteLimit,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivMenu = ivMenu;
    this.ivSelect = ivSelect;
    this.tvDeleteLimit = tvDeleteLimit;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent produce the root's layout params. The
    // manual addView below then attaches the root when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycle_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecycleBinBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all missing views one shared exit. id keeps the last value written,
    // so the thrown message names the view whose lookup returned null.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_delete_limit;
      TextView tvDeleteLimit = rootView.findViewById(id);
      if (tvDeleteLimit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // This is the last check. If only tv_title is absent, the five earlier lookups succeed and
      // the break leaves id at R.id.tv_title, whose resource name goes into the message.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRecycleBinBinding((CardView) rootView, ivCover, ivMenu, ivSelect,
          tvDeleteLimit, tvTime, tvTitle);
    }
    // getResourceName yields the full name, with package, type and entry, for the id recorded
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
