/*
 * Binds the fragment_image_library layout: a search row made of an EditText, a hint TextView and
 * two ImageViews, plus a RecyclerView and a SmartRefreshLayout, all under a LinearLayout root.
 * inflate creates the tree and hands it to bind, which resolves the six IDs in field order. bind
 * either returns a binding whose final fields are all non-null, or throws at the first missing ID.
 * The private constructor keeps bind as the only way in.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentImageLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Typed EditText, so the view under et_search must be an EditText or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView ryImageLibrary;

  @NonNull
  public final TextView searchHint;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Its ID is the camel-case smartRefreshLayout, not an underscored name like the others.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private FragmentImageLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull EditText etSearch,
      @NonNull RecyclerView ryImageLibrary, @NonNull TextView searchHint,
      @NonNull ImageView searchIcon, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.etSearch = etSearch;
    this.ryImageLibrary = ryImageLibrary;
    this.searchHint = searchHint;
    this.searchIcon = searchIcon;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater leaves the tree detached. The addView below attaches
    // it, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If et_search is absent, delete_icon has already been found and id is R.id.et_search at the
    // break. The message then names et_search, and ry_image_library and later IDs are never looked
    // up.
    missingId: {
      id = R.id.delete_icon;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ry_image_library;
      RecyclerView ryImageLibrary = rootView.findViewById(id);
      if (ryImageLibrary == null) {
        break missingId;
      }

      id = R.id.search_hint;
      TextView searchHint = rootView.findViewById(id);
      if (searchHint == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind received a view that is not a
      // LinearLayout.
      return new FragmentImageLibraryBinding((LinearLayout) rootView, deleteIcon, etSearch,
          ryImageLibrary, searchHint, searchIcon, smartRefreshLayout);
    }
    // getResourceName renders the failed ID in package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
