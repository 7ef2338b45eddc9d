/*
 * Gives typed access to the views of the layout_edit_video_operational layout under a
 * ConstraintLayout root: a TrackManagerLayout, a RecyclerView, a HorizontalScrollContainerView, a
 * TimelineView, a TrackSelectedView and a plain View. Both inflate methods build the tree and pass
 * it to bind. bind checks the six ids in a fixed order and builds the binding only if every one is
 * found; otherwise it throws an exception naming the first missing id. Each view is found once, so
 * later code reads the fields instead of searching the tree again.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.video.HorizontalScrollContainerView;
import com.jalvetec.business.ui.view.video.TimelineView;
import com.jalvetec.business.ui.view.video.track.TrackManagerLayout;
import com.jalvetec.business.ui.view.video.track.TrackSelectedView;

public final class LayoutEditVideoOperationalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TrackManagerLayout layoutVideoOperationTrackGroup;

  @NonNull
  public final RecyclerView rcvVideoTrack;

  @NonNull
  public final HorizontalScrollContainerView scrollView;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TrackSelectedView trackSelectedView;

  @NonNull
  public final View vMiddle;

  private LayoutEditVideoOperationalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TrackManagerLayout layoutVideoOperationTrackGroup,
      @NonNull RecyclerView rcvVideoTrack, @NonNull HorizontalScrollContainerView scrollView,
      @NonNull TimelineView timeline, @NonNull TrackSelectedView trackSelectedView,
      @NonNull View vMiddle) {
    this.rootView = rootView;
    this.layoutVideoOperationTrackGroup = layoutVideoOperationTrackGroup;
    this.rcvVideoTrack = rcvVideoTrack;
    this.scrollView = scrollView;
    this.timeline = timeline;
    this.trackSelectedView = trackSelectedView;
    this.vMiddle = vMiddle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditVideoOperationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditVideoOperationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here because attachToRoot is false; attaching is left
    // to the addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_video_operational, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditVideoOperationalBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the exception names the first id in this order that has
    // no matching view.
    int id;
    missingId: {
      id = R.id.layout_video_operation_track_group;
      // The result is cast to the project's own view class, so a view of another class under this
      // id throws ClassCastException rather than the missing-id exception.
      TrackManagerLayout layoutVideoOperationTrackGroup = (TrackManagerLayout) rootView.findViewById(id);
      if (layoutVideoOperationTrackGroup == null) {
        break missingId;
      }

      id = R.id.rcvVideoTrack;
      RecyclerView rcvVideoTrack = (RecyclerView) rootView.findViewById(id);
      if (rcvVideoTrack == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollContainerView scrollView = (HorizontalScrollContainerView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = (TimelineView) rootView.findViewById(id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.trackSelectedView;
      TrackSelectedView trackSelectedView = (TrackSelectedView) rootView.findViewById(id);
      if (trackSelectedView == null) {
        break missingId;
      }

      id = R.id.vMiddle;
      // vMiddle is kept as a plain View with no cast, so any view type under this id passes the
      // check.
      View vMiddle = rootView.findViewById(id);
      if (vMiddle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all six lookups succeed.
      return new LayoutEditVideoOperationalBinding((ConstraintLayout) rootView,
          layoutVideoOperationTrackGroup, rcvVideoTrack, scrollView, timeline, trackSelectedView,
          vMiddle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
