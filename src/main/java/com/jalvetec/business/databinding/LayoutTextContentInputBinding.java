/*
 * Gives typed access to the layout_text_content_input layout, a LinearLayout root holding one
 * EditText. The inflate overloads build the view tree and then delegate to bind, the only place
 * where the required EditText is located and checked.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutTextContentInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edTextInput;

  private LayoutTextContentInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edTextInput) {
    this.rootView = rootView;
    this.edTextInput = edTextInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextContentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextContentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_content_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextContentInputBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.ed_text_input;
      EditText edTextInput = rootView.findViewById(id);
      if (edTextInput == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; binding any other root view
      // throws ClassCastException here, after the EditText lookup has already succeeded.
      return new LayoutTextContentInputBinding((LinearLayout) rootView, edTextInput);
    }
    // Reached only when the lookup above returned null, so id still holds R.id.ed_text_input and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
