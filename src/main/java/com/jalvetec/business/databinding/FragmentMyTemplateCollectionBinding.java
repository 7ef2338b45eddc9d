/*
 * Holds typed references to the views of the fragment_my_template_collection layout, so callers
 * reach them without their own findViewById calls. Both inflate overloads build the layout and
 * pass its root to bind. bind looks up six child views by id, casts each one to its declared type
 * and hands them, with the root, to the private constructor. bind can also be called on a view
 * that is already inflated, but that root must be a LinearLayout. The fields are final, so a
 * binding keeps the views found at bind time.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMyTemplateCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView btnMoreTemplate;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FrameLayout flMoreTemplate;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentMyTemplateCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView btnMoreTemplate,
      @NonNull EmptyView emptyView, @NonNull FrameLayout flMoreTemplate,
      @NonNull RecyclerView recyclerview, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnMoreTemplate = btnMoreTemplate;
    this.emptyView = emptyView;
    this.flMoreTemplate = flMoreTemplate;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyTemplateCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container from which to build layout params, so
    // layout_ attributes on the root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyTemplateCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params, and
    // attachToRoot stays false so the view is added to the parent in one place. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_template_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTemplateCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Any failed lookup breaks out of this labeled block and past the return, with id still
    // holding the view that was not found. For example, if recyclerview is absent, the block exits
    // after five lookups, the message names recyclerview, and refresh_layout is never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_more_template;
      TextView btnMoreTemplate = (TextView) rootView.findViewById(id);
      if (btnMoreTemplate == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_more_template;
      FrameLayout flMoreTemplate = (FrameLayout) rootView.findViewById(id);
      if (flMoreTemplate == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // every child was found.
      return new FragmentMyTemplateCollectionBinding((LinearLayout) rootView, appbar, btnMoreTemplate,
          emptyView, flMoreTemplate, recyclerview, refreshLayout);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id's name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
