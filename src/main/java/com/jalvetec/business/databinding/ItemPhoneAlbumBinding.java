/*
 * Binds a photo item layout whose root is a CardView with one ImageView inside, looked up by id.
 * Either inflate overload inflates the layout and passes the root to bind. bind throws with the
 * id's resource name if the image is absent; otherwise it casts the root to CardView and stores
 * both views.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemPhoneAlbumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView itemPhone;

  private ItemPhoneAlbumBinding(@NonNull CardView rootView, @NonNull ImageView itemPhone) {
    this.rootView = rootView;
    this.itemPhone = itemPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true it must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.item_phone_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_phone;
      ImageView itemPhone = rootView.findViewById(id);
      if (itemPhone == null) {
        break missingId;
      }

      return new ItemPhoneAlbumBinding((CardView) rootView, itemPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
