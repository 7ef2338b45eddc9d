/*
 * Binds R.layout.layout_suggest_gradient_color, exposing nine child views as final fields. They
 * include two RecyclerViews and the app's own ColorListBar and DragProgressBar. Both inflate
 * overloads end in bind, which finds each child by ID in a fixed order and checks it for null.
 * Only after every child is found does bind cast the root to ConstraintLayout and construct the
 * binding. A missing view aborts with an exception naming the first absent ID, and the root is
 * reachable only through getRoot.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;
import com.jalvetec.business.ui.view.ColorListBar;
import com.jalvetec.business.ui.view.DragProgressBar;

/**
 * A view binding for the layout layout_suggest_gradient_color.xml resource.
 */
public final class LayoutSuggestGradientColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ColorListBar, so the view with ID color_list_bar must be that class or a subclass
     * of it.
     */
    @NonNull
    public final ColorListBar colorListBar;
    @NonNull
    public final FrameLayout flDirect;
    @NonNull
    public final ConstraintLayout groupColorSeekbar;
    @NonNull
    public final DragProgressBar progressDirect;
    @NonNull
    public final RecyclerView rvSuggestGradientColor;
    @NonNull
    public final RecyclerView rvSuggestGradientPureColor;
    @NonNull
    public final TextView tvColor;
    @NonNull
    public final TextView tvDirection;
    @NonNull
    public final TextView tvDirectionValue;

    /**
     * Private, so a binding exists only after bind has checked all nine child references for null.
     */
    private LayoutSuggestGradientColorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ColorListBar colorListBar, @NonNull FrameLayout flDirect,
            @NonNull ConstraintLayout groupColorSeekbar, @NonNull DragProgressBar progressDirect,
            @NonNull RecyclerView rvSuggestGradientColor,
            @NonNull RecyclerView rvSuggestGradientPureColor, @NonNull TextView tvColor,
            @NonNull TextView tvDirection, @NonNull TextView tvDirectionValue) {
        this.rootView = rootView;
        this.colorListBar = colorListBar;
        this.flDirect = flDirect;
        this.groupColorSeekbar = groupColorSeekbar;
        this.progressDirect = progressDirect;
        this.rvSuggestGradientColor = rvSuggestGradientColor;
        this.rvSuggestGradientPureColor = rvSuggestGradientPureColor;
        this.tvColor = tvColor;
        this.tvDirection = tvDirection;
        this.tvDirectionValue = tvDirectionValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSuggestGradientColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSuggestGradientColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that this layout's root is returned. A true attachToParent then
        // adds it through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_suggest_gradient_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSuggestGradientColorBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block routes every failed lookup to the shared throw below. id is set before
        // each lookup, so after a break it names the view that was missing.
        missingId: {
            id = R.id.color_list_bar;
            // findViewById's generic result is cast to ColorListBar on assignment. A view of
            // another class under this ID throws ClassCastException here instead of the
            // missing-view error.
            ColorListBar colorListBar = rootView.findViewById(id);
            if (colorListBar == null) {
                break missingId;
            }

            id = R.id.fl_direct;
            FrameLayout flDirect = rootView.findViewById(id);
            if (flDirect == null) {
                break missingId;
            }

            id = R.id.group_color_seekbar;
            ConstraintLayout groupColorSeekbar = rootView.findViewById(id);
            if (groupColorSeekbar == null) {
                break missingId;
            }

            id = R.id.progress_direct;
            // The same assignment cast applies here: the view under progress_direct must be a
            // DragProgressBar.
            DragProgressBar progressDirect = rootView.findViewById(id);
            if (progressDirect == null) {
                break missingId;
            }

            // The two RecyclerViews are looked up like any other view. This binding sets no
            // adapter and no layout manager on them.
            id = R.id.rv_suggest_gradient_color;
            RecyclerView rvSuggestGradientColor = rootView.findViewById(id);
            if (rvSuggestGradientColor == null) {
                break missingId;
            }

            id = R.id.rv_suggest_gradient_pure_color;
            RecyclerView rvSuggestGradientPureColor = rootView.findViewById(id);
            if (rvSuggestGradientPureColor == null) {
                break missingId;
            }

            id = R.id.tv_color;
            TextView tvColor = rootView.findViewById(id);
            if (tvColor == null) {
                break missingId;
            }

            id = R.id.tv_direction;
            TextView tvDirection = rootView.findViewById(id);
            if (tvDirection == null) {
                break missingId;
            }

            id = R.id.tv_direction_value;
            TextView tvDirectionValue = rootView.findViewById(id);
            if (tvDirectionValue == null) {
                break missingId;
            }

            // The root cast runs only after all nine lookups succeed. A root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new LayoutSuggestGradientColorBinding((ConstraintLayout) rootView, colorListBar,
                    flDirect, groupColorSeekbar, progressDirect, rvSuggestGradientColor,
                    rvSuggestGradientPureColor, tvColor, tvDirection, tvDirectionValue);
        }
        // getResourceName gives the ID's package:type/entry form. For example, a missing
        // tv_direction_value produces a message ending in ":id/tv_direction_value".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
