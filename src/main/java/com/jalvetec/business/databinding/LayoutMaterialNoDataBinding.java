/*
 * Binds R.layout.layout_material_no_data, exposing its image view and two text views as final
 * fields, together with the root itself. The inflate overloads inflate the layout and pass the
 * root to bind. bind null-checks each child before it constructs the binding.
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
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * A view binding for the layout layout_material_no_data.xml resource.
 */
public final class LayoutMaterialNoDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNoData;
    @NonNull
    public final LinearLayout layoutMaterialNoData;
    @NonNull
    public final TextView tvNoData;
    @NonNull
    public final TextView tvSearch;

    /**
     * Takes the root twice, once as rootView and once as layoutMaterialNoData. Both fields refer
     * to the same LinearLayout.
     */
    private LayoutMaterialNoDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNoData,
            @NonNull LinearLayout layoutMaterialNoData, @NonNull TextView tvNoData,
            @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.ivNoData = ivNoData;
        this.layoutMaterialNoData = layoutMaterialNoData;
        this.tvNoData = tvNoData;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMaterialNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMaterialNoDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns this layout's root. A true attachToParent then
        // adds it by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_material_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMaterialNoDataBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_no_data;
            ImageView ivNoData = rootView.findViewById(id);
            if (ivNoData == null) {
                break missingId;
            }

            // This view is the root itself, so there is no lookup and no null check. The cast runs
            // before the text view lookups. A root that is not a LinearLayout therefore throws
            // ClassCastException even when the later IDs are present.
            LinearLayout layoutMaterialNoData = (LinearLayout) rootView;

            id = R.id.tv_no_data;
            TextView tvNoData = rootView.findViewById(id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = rootView.findViewById(id);
            if (tvSearch == null) {
                break missingId;
            }

            return new LayoutMaterialNoDataBinding((LinearLayout) rootView, ivNoData,
                    layoutMaterialNoData, tvNoData, tvSearch);
        }
        // id holds the last ID assigned before the break, so the message names the first missing
        // view. For example, a layout lacking only tv_search yields a message ending in
        // ":id/tv_search".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
