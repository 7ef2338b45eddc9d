/*
 * Keeps typed references to the child views of the dialog_bottom_sheet_new layout, so callers can
 * reach them without searching the view tree again. Both inflate overloads end in bind. bind finds
 * each required child by ID and throws if one is absent, and only after that does it call the
 * private constructor, so every instance holds non-null views. The root is cast to
 * ConstraintLayout, so the layout's top element must be one.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogBottomSheetNewBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as a ConstraintLayout
     * rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flFragment;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final View topShadow;

    private DialogBottomSheetNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flFragment, @NonNull FrameLayout titleBar,
            @NonNull View topShadow) {
        this.rootView = rootView;
        this.flFragment = flFragment;
        this.titleBar = titleBar;
        this.topShadow = topShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets the parent supply layout params without attaching the view.
        // Attaching happens in the separate step below, so a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_bottom_sheet_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomSheetNewBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, and id still holds
        // the ID that was not found. For example, if fl_fragment exists but title_bar does not,
        // the message names title_bar.
        missingId: {
            id = R.id.fl_fragment;
            FrameLayout flFragment = rootView.findViewById(id);
            if (flFragment == null) {
                break missingId;
            }

            id = R.id.title_bar;
            FrameLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.top_shadow;
            View topShadow = rootView.findViewById(id);
            if (topShadow == null) {
                break missingId;
            }

            return new DialogBottomSheetNewBinding((ConstraintLayout) rootView, flFragment,
                    titleBar, topShadow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
