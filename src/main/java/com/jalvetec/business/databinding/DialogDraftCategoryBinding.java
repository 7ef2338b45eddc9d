/*
 * Keeps typed references to the two required children of the dialog_draft_category layout: a
 * RecyclerView and a plain View, under a ConstraintLayout root. inflate inflates the layout,
 * optionally attaches it, and passes it to bind. bind confirms that both children exist before it
 * calls the private constructor, so neither field is ever null in a built instance.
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

public final class DialogDraftCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final View vFrame;

    private DialogDraftCategoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvCategory, @NonNull View vFrame) {
        this.rootView = rootView;
        this.rvCategory = rvCategory;
        this.vFrame = vFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDraftCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDraftCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only informs layout params. addView below attaches
        // the view only on request, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_draft_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDraftCategoryBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // If rv_category is missing, v_frame is never looked up and the message names rv_category.
        // A missing v_frame is reported only when rv_category is found.
        missingId: {
            id = R.id.rv_category;
            RecyclerView rvCategory = rootView.findViewById(id);
            if (rvCategory == null) {
                break missingId;
            }

            id = R.id.v_frame;
            View vFrame = rootView.findViewById(id);
            if (vFrame == null) {
                break missingId;
            }

            // Casting to ConstraintLayout throws ClassCastException if the given root is any other
            // view type.
            return new DialogDraftCategoryBinding((ConstraintLayout) rootView, rvCategory, vFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
