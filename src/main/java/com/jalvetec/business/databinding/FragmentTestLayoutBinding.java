/*
 * Wraps the views of the fragment_test_layout resource, whose root is a LinearLayout. Both inflate
 * overloads build the tree from R.layout.fragment_test_layout and pass its root to bind. bind
 * finds the button and the text view by id and keeps them, with the root, in final fields.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class FragmentTestLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button toDesignMain;

  @NonNull
  public final TextView versionCode;

  private FragmentTestLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button toDesignMain,
      @NonNull TextView versionCode) {
    this.rootView = rootView;
    this.toDesignMain = toDesignMain;
    this.versionCode = versionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a parent only supplies layout parameters, and addView
    // below does the attaching. So attachToParent true needs a non-null parent, or addView fails
    // with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.to_design_main;
      Button toDesignMain = rootView.findViewById(id);
      if (toDesignMain == null) {
        break missingId;
      }

      id = R.id.versionCode;
      TextView versionCode = rootView.findViewById(id);
      if (versionCode == null) {
        break missingId;
      }

      return new FragmentTestLayoutBinding((LinearLayout) rootView, toDesignMain, versionCode);
    }
    // Reached only through a break, while id still holds the first lookup that returned null. For
    // example, if versionCode is absent, the message ends in the resource name for id/versionCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
