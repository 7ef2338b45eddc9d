/*
 * Binds item_video_frame, a ConstraintLayout root that contains a nested ConstraintLayout and an
 * ImageView. bind fetches the nested layout under clVideoCutNode and the image under ivVideoFrame.
 * It throws with whichever of the two is found absent first.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ItemVideoFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root, so it is a different reference from rootView unless the root
   * itself carries this id.
   */
  @NonNull
  public final ConstraintLayout clVideoCutNode;

  @NonNull
  public final ImageView ivVideoFrame;

  private ItemVideoFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVideoCutNode, @NonNull ImageView ivVideoFrame) {
    this.rootView = rootView;
    this.clVideoCutNode = clVideoCutNode;
    this.ivVideoFrame = ivVideoFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and without LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFrameBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.clVideoCutNode;
      // The result is cast to ConstraintLayout here, so another widget under this id throws
      // ClassCastException.
      ConstraintLayout clVideoCutNode = rootView.findViewById(id);
      if (clVideoCutNode == null) {
        break missingId;
      }

      id = R.id.ivVideoFrame;
      ImageView ivVideoFrame = rootView.findViewById(id);
      if (ivVideoFrame == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast, and both children are known to
      // be non-null here.
      return new ItemVideoFrameBinding((ConstraintLayout) rootView, clVideoCutNode, ivVideoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
