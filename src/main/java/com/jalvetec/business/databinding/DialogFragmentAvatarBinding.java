/*
 * Keeps typed references to the dialog_fragment_avatar layout: three TextViews and a plain View
 * under a ConstraintLayout root. inflate inflates the layout, optionally attaches it, and
 * delegates to bind. bind checks the four children in order and stops at the first one missing.
 * Only the private constructor stores them, and bind calls it after every check has passed.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentAvatarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvCamera;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvPhoto;

    @NonNull
    public final View vLineCamera;

    /**
     * Private; bind calls it only after confirming all four views exist, so no field can be null.
     */
    private DialogFragmentAvatarBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvCamera, @NonNull TextView tvCancel, @NonNull TextView tvPhoto,
            @NonNull View vLineCamera) {
        this.rootView = rootView;
        this.tvCamera = tvCamera;
        this.tvCancel = tvCancel;
        this.tvPhoto = tvPhoto;
        this.vLineCamera = vLineCamera;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so attaching is a separate, optional step. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_fragment_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentAvatarBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // id is assigned before each search, so the throw below always sees the ID of the lookup
        // that failed.
        missingId: {
            id = R.id.tv_camera;
            TextView tvCamera = rootView.findViewById(id);
            if (tvCamera == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_photo;
            TextView tvPhoto = rootView.findViewById(id);
            if (tvPhoto == null) {
                break missingId;
            }

            id = R.id.v_line_camera;
            View vLineCamera = rootView.findViewById(id);
            if (vLineCamera == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout, because this cast happens only after all
            // four children have been found.
            return new DialogFragmentAvatarBinding((ConstraintLayout) rootView, tvCamera, tvCancel,
                    tvPhoto, vLineCamera);
        }
        // getResourceName is called on the ID that failed, and its full name is put into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
