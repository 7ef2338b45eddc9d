/*
 * Holds a typed reference to the single RecyclerView in the fragment_phone_album layout, whose
 * root must be a LinearLayout. Both inflate overloads inflate the layout and call bind. bind finds
 * the list by id and throws a NullPointerException naming the id when it is absent.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentPhoneAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryPhoneAlbum;

  private FragmentPhoneAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryPhoneAlbum) {
    this.rootView = rootView;
    this.ryPhoneAlbum = ryPhoneAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. With attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_phone_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneAlbumBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the null check reports this one id directly.
    int id = R.id.ry_phone_album;
    RecyclerView ryPhoneAlbum = (RecyclerView) rootView.findViewById(id);
    if (ryPhoneAlbum == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a LinearLayout throws ClassCastException here, after the child was found.
    return new FragmentPhoneAlbumBinding((LinearLayout) rootView, ryPhoneAlbum);
  }
}
