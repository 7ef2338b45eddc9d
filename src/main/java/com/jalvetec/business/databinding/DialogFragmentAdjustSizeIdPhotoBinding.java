/*
 * Keeps typed references to the five required children of the dialog_fragment_adjust_size_id_photo
 * layout. Unlike the other bindings in this package, its root is a LinearLayout, so getRoot and
 * the cast in bind use that type. inflate inflates the layout and passes it to bind. bind finds
 * each child by ID in a fixed order and throws at the first one missing. Only after all five are
 * found does it build an instance, so the fields are never null.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

public final class DialogFragmentAdjustSizeIdPhotoBinding implements ViewBinding {
    /**
     * Typed as LinearLayout. That type must match the top element of the layout, because bind
     * casts to it without checking.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCloseCustom;

    @NonNull
    public final ImageView ivConfirm;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View topShadow;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so the only way to get an instance is through bind, after every child has been
     * confirmed present.
     */
    private DialogFragmentAdjustSizeIdPhotoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCloseCustom, @NonNull ImageView ivConfirm,
            @NonNull RecyclerView recyclerView, @NonNull View topShadow,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivCloseCustom = ivCloseCustom;
        this.ivConfirm = ivConfirm;
        this.recyclerView = recyclerView;
        this.topShadow = topShadow;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAdjustSizeIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAdjustSizeIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent but not attached to it. The addView call below
        // attaches it when asked, and it needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.dialog_fragment_adjust_size_id_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentAdjustSizeIdPhotoBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Lookup order sets which ID the exception names. If both iv_confirm and tv_title are
        // missing, it names iv_confirm, because that lookup runs first and breaks out.
        missingId: {
            id = R.id.iv_close_custom;
            ImageView ivCloseCustom = rootView.findViewById(id);
            if (ivCloseCustom == null) {
                break missingId;
            }

            id = R.id.iv_confirm;
            ImageView ivConfirm = rootView.findViewById(id);
            if (ivConfirm == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.top_shadow;
            View topShadow = rootView.findViewById(id);
            if (topShadow == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // If the given view is not a LinearLayout this cast throws ClassCastException, even
            // though all five children were found.
            return new DialogFragmentAdjustSizeIdPhotoBinding((LinearLayout) rootView, ivCloseCustom,
                    ivConfirm, recyclerView, topShadow, tvTitle);
        }
        // Turns the numeric ID into its full resource name, so the message names the missing view
        // rather than giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
