/*
 * Binds dialog_fragment_video_clip, a LinearLayout that holds an included toolbar and an
 * EditVideoOperationalLayout. Either inflate overload feeds bind. bind looks up the toolbar first,
 * wraps it in its own nested binding, and then looks up the video view. Only when both steps
 * succeed does it build the holder; otherwise it throws, naming the id that was missing.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.video.EditVideoOperationalLayout;

public final class DialogFragmentVideoClipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

  /**
   * Declared as EditVideoOperationalLayout, so the view registered under vEditVideo must be that
   * class or a subclass.
   */
  @NonNull
  public final EditVideoOperationalLayout vEditVideo;

  private DialogFragmentVideoClipBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
      @NonNull EditVideoOperationalLayout vEditVideo) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.vEditVideo = vEditVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, not the parent, so bind searches the right
    // tree.
    View root = inflater.inflate(R.layout.dialog_fragment_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentVideoClipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is wrapped before vEditVideo is checked, so a failure inside the nested bind
      // surfaces ahead of a missing vEditVideo.
      LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

      id = R.id.vEditVideo;
      // Unlike the snake-case ids elsewhere, this id is camel case, so the layout must declare it
      // exactly as vEditVideo. A view of another class under this id throws ClassCastException on
      // assignment.
      EditVideoOperationalLayout vEditVideo = rootView.findViewById(id);
      if (vEditVideo == null) {
        break missingId;
      }

      return new DialogFragmentVideoClipBinding((LinearLayout) rootView, binding_toolbarLayout,
          vEditVideo);
    }
    // For example, with the toolbar present but vEditVideo absent, id is R.id.vEditVideo and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
