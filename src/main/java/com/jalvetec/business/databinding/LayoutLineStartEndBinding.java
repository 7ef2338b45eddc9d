/*
 * Binds the layout_line_start_end layout, which has two matching groups under a ConstraintLayout
 * root, one for a line's start and one for its end. Each side has a ConstraintLayout group, a
 * RecyclerView list and a text view. The inflate methods create the tree and call bind. bind looks
 * up all six views once, end views before start views within each kind, and stops with an
 * exception naming the first id it cannot find.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class LayoutLineStartEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout groupLineEnd;

  @NonNull
  public final ConstraintLayout groupLineStart;

  @NonNull
  public final RecyclerView rvLineEndType;

  @NonNull
  public final RecyclerView rvLineStartType;

  @NonNull
  public final TextView tvEndType;

  @NonNull
  public final TextView tvStartType;

  private LayoutLineStartEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groupLineEnd, @NonNull ConstraintLayout groupLineStart,
      @NonNull RecyclerView rvLineEndType, @NonNull RecyclerView rvLineStartType,
      @NonNull TextView tvEndType, @NonNull TextView tvStartType) {
    this.rootView = rootView;
    this.groupLineEnd = groupLineEnd;
    this.groupLineStart = groupLineStart;
    this.rvLineEndType = rvLineEndType;
    this.rvLineStartType = rvLineStartType;
    this.tvEndType = tvEndType;
    this.tvStartType = tvStartType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLineStartEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLineStartEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; addView attaches
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_line_start_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLineStartEndBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so the exception reports the first missing id in this order:
    // the end group, the start group, the end list, the start list, the end text, the start text.
    int id;
    missingId: {
      id = R.id.group_line_end;
      // findViewById searches the root's whole subtree, so the lists and text views below are
      // found whether or not they sit inside these groups.
      ConstraintLayout groupLineEnd = (ConstraintLayout) rootView.findViewById(id);
      if (groupLineEnd == null) {
        break missingId;
      }

      id = R.id.group_line_start;
      ConstraintLayout groupLineStart = (ConstraintLayout) rootView.findViewById(id);
      if (groupLineStart == null) {
        break missingId;
      }

      id = R.id.rv_line_end_type;
      RecyclerView rvLineEndType = (RecyclerView) rootView.findViewById(id);
      if (rvLineEndType == null) {
        break missingId;
      }

      id = R.id.rv_line_start_type;
      RecyclerView rvLineStartType = (RecyclerView) rootView.findViewById(id);
      if (rvLineStartType == null) {
        break missingId;
      }

      id = R.id.tv_end_type;
      TextView tvEndType = (TextView) rootView.findViewById(id);
      if (tvEndType == null) {
        break missingId;
      }

      id = R.id.tv_start_type;
      TextView tvStartType = (TextView) rootView.findViewById(id);
      if (tvStartType == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all six lookups succeed; a root of
      // another type then throws ClassCastException.
      return new LayoutLineStartEndBinding((ConstraintLayout) rootView, groupLineEnd, groupLineStart,
          rvLineEndType, rvLineStartType, tvEndType, tvStartType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
