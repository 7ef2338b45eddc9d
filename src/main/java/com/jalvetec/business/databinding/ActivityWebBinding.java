/*
 * Binds the activity_web layout, which has a ConstraintLayout root, a toolbar container holding
 * ivBack and tv_title, and a FrameLayout under web_container. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks four child ids in order and throws, naming the
 * first one that is missing. The root is exposed twice, through getRoot and as webRootLayout, and
 * both refer to the same view object.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * This is the same object as rootView. bind takes it from the root directly instead of looking
   * it up, so there is no missing-id failure for this field.
   */
  @NonNull
  public final ConstraintLayout webRootLayout;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
      @NonNull FrameLayout webContainer, @NonNull ConstraintLayout webRootLayout) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.webContainer = webContainer;
    this.webRootLayout = webRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root instead of the parent, while a non-null
    // parent still shapes the root's LayoutParams; the attach step below runs only on request.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The ids mix camelCase and snake_case because each R.id name matches its layout id exactly;
      // renaming one in the XML changes the constant referenced here.
      id = R.id.clToolBar;
      ConstraintLayout clToolBar = rootView.findViewById(id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // No lookup is made here. The only way this step can fail is the cast, which throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout webRootLayout = (ConstraintLayout) rootView;

      return new ActivityWebBinding((ConstraintLayout) rootView, clToolBar, ivBack, tvTitle,
          webContainer, webRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
