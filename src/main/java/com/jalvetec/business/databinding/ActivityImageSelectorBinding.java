/*
 * Binds the activity_image_selector layout, whose root is a LinearLayout, and exposes an exit
 * ImageView, two title TextViews, a RelativeLayout and a ViewPager. Both inflate overloads hand
 * the inflated root to bind, which finds all five children before constructing the object, so
 * every public field is non-null once an instance exists.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvetec.business.R;

public final class ActivityImageSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final TextView imageLibraryTitle;

  @NonNull
  public final TextView phoneAlbumTitle;

  @NonNull
  public final RelativeLayout selectedLine;

  @NonNull
  public final ViewPager viewpager;

  private ActivityImageSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView exit,
      @NonNull TextView imageLibraryTitle, @NonNull TextView phoneAlbumTitle,
      @NonNull RelativeLayout selectedLine, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.exit = exit;
    this.imageLibraryTitle = imageLibraryTitle;
    this.phoneAlbumTitle = phoneAlbumTitle;
    this.selectedLine = selectedLine;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived LayoutParams, since no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to size the root; attaching is done by addView when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its resource name.
    int id;
    // The five lookups run in the order exit, image_library_title, phone_album_title,
    // selected_line, viewpager; if both titles were absent, only image_library_title would be
    // reported because the block exits on the first miss.
    missingId: {
      id = R.id.exit;
      // findViewById is generic, so the assignment casts implicitly; an exit ID on a view that is
      // not an ImageView throws ClassCastException instead of yielding null.
      ImageView exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.image_library_title;
      TextView imageLibraryTitle = rootView.findViewById(id);
      if (imageLibraryTitle == null) {
        break missingId;
      }

      id = R.id.phone_album_title;
      TextView phoneAlbumTitle = rootView.findViewById(id);
      if (phoneAlbumTitle == null) {
        break missingId;
      }

      id = R.id.selected_line;
      RelativeLayout selectedLine = rootView.findViewById(id);
      if (selectedLine == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Works only when the given root really is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityImageSelectorBinding((LinearLayout) rootView, exit, imageLibraryTitle,
          phoneAlbumTitle, selectedLine, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
