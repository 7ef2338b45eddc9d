/*
 * Binds the item_design_home_template layout, a ConstraintLayout root holding one RecyclerView and
 * two TextViews, to final fields. inflate builds the view tree and hands it to bind, which
 * resolves every child ID before the object is made.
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

public final class ItemDesignHomeTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTemplateTitle;

  private ItemDesignHomeTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTemplate, @NonNull TextView tvMore,
      @NonNull TextView tvTemplateTitle) {
    this.rootView = rootView;
    this.rvTemplate = rvTemplate;
    this.tvMore = tvMore;
    this.tvTemplateTitle = tvTemplateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignHomeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and layout params come only from the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignHomeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout root. attachToParent then adds it by
    // hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_design_home_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignHomeTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first. A null result breaks out with id still naming that
    // view, so a missing tv_more means tv_template_title is never looked up.
    missingId: {
      id = R.id.rv_template;
      RecyclerView rvTemplate = rootView.findViewById(id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_template_title;
      TextView tvTemplateTitle = rootView.findViewById(id);
      if (tvTemplateTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemDesignHomeTemplateBinding((ConstraintLayout) rootView, rvTemplate, tvMore,
          tvTemplateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
