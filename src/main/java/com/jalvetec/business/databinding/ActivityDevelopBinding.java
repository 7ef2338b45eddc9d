/*
 * Binds the activity_develop layout: a LinearLayout root with three buttons, a spinner and two
 * text views. The inflate overloads create the tree and delegate to bind. bind resolves each view
 * by id in declaration order, then either returns the binding or throws a NullPointerException
 * naming the first id not found. All references are final and set once.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class ActivityDevelopBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot as a LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopyJpushId;

  @NonNull
  public final Button btnCopySensorId;

  @NonNull
  public final Button btnServerTypeApply;

  @NonNull
  public final Spinner spServerType;

  @NonNull
  public final TextView tvDevInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every view has been found, so none of the seven arguments is null.
   */
  private ActivityDevelopBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopyJpushId,
      @NonNull Button btnCopySensorId, @NonNull Button btnServerTypeApply,
      @NonNull Spinner spServerType, @NonNull TextView tvDevInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCopyJpushId = btnCopyJpushId;
    this.btnCopySensorId = btnCopySensorId;
    this.btnServerTypeApply = btnServerTypeApply;
    this.spServerType = spServerType;
    this.tvDevInfo = tvDevInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevelopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is always the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_develop, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent makes this line throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevelopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id variable is reassigned before each lookup, so a break always reports the view just
    // looked for.
    missingId: {
      id = R.id.btn_copy_jpush_id;
      Button btnCopyJpushId = rootView.findViewById(id);
      if (btnCopyJpushId == null) {
        break missingId;
      }

      id = R.id.btn_copy_sensor_id;
      Button btnCopySensorId = rootView.findViewById(id);
      if (btnCopySensorId == null) {
        break missingId;
      }

      id = R.id.btn_server_type_apply;
      Button btnServerTypeApply = rootView.findViewById(id);
      if (btnServerTypeApply == null) {
        break missingId;
      }

      id = R.id.sp_server_type;
      Spinner spServerType = rootView.findViewById(id);
      if (spServerType == null) {
        break missingId;
      }

      id = R.id.tv_dev_info;
      TextView tvDevInfo = rootView.findViewById(id);
      if (tvDevInfo == null) {
        break missingId;
      }

      // This resource id is camelCase, unlike the snake_case ids above, so the layout must use
      // exactly tvTitle for the lookup to succeed.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDevelopBinding((LinearLayout) rootView, btnCopyJpushId, btnCopySensorId,
          btnServerTypeApply, spServerType, tvDevInfo, tvTitle);
    }
    // The full resource name makes the error readable; for example, a layout missing its spinner
    // reports an id ending in id/sp_server_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
