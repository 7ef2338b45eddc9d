/*
 * Holds a typed reference to the RecyclerView in the fragment_scenes layout, whose root must be a
 * NestedScrollableHost. Both inflate overloads inflate the layout and call bind. bind finds
 * rv_scenes by id and throws a NullPointerException naming the id when it is absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.home.NestedScrollableHost;

public final class FragmentScenesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final RecyclerView rvScenes;

  private FragmentScenesBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RecyclerView rvScenes) {
    this.rootView = rootView;
    this.rvScenes = rvScenes;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params. With attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_scenes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScenesBinding bind(@NonNull View rootView) {
    // There is only one child, so a single null check replaces the labeled block used in
    // multi-view bindings.
    int id = R.id.rv_scenes;
    RecyclerView rvScenes = (RecyclerView) rootView.findViewById(id);
    if (rvScenes == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast after the child is found, so a root of another class throws
    // ClassCastException here.
    return new FragmentScenesBinding((NestedScrollableHost) rootView, rvScenes);
  }
}
