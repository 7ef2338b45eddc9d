/*
 * Binds R.layout.layout_render_more_popup, a LinearLayout root with two FrameLayout children
 * exposed as clipHorizontal and clipVertical. The inflate overloads inflate the layout and pass
 * its root to bind. bind looks up both children and fails with an exception that names the first
 * absent ID.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * A view binding for the layout layout_render_more_popup.xml resource.
 */
public final class LayoutRenderMorePopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout clipHorizontal;
    @NonNull
    public final FrameLayout clipVertical;

    private LayoutRenderMorePopupBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout clipHorizontal, @NonNull FrameLayout clipVertical) {
        this.rootView = rootView;
        this.clipHorizontal = clipHorizontal;
        this.clipVertical = clipVertical;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRenderMorePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRenderMorePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that this root, not parent, is returned. A true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_render_more_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRenderMorePopupBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each of the two lookups, so after a break it is the ID that
        // failed. clip_horizontal is checked first, so when both views are absent only it is
        // named.
        missingId: {
            id = R.id.clip_horizontal;
            FrameLayout clipHorizontal = rootView.findViewById(id);
            if (clipHorizontal == null) {
                break missingId;
            }

            id = R.id.clip_vertical;
            FrameLayout clipVertical = rootView.findViewById(id);
            if (clipVertical == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed. A root that is not a LinearLayout
            // but holds both children therefore fails here with ClassCastException.
            return new LayoutRenderMorePopupBinding((LinearLayout) rootView, clipHorizontal,
                    clipVertical);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
