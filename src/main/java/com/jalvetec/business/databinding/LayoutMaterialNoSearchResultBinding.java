/*
 * Binds R.layout.layout_material_no_search_result using the same field names and view IDs as the
 * no-data binding. Code that fills iv_no_data, tv_no_data and tv_search can therefore work against
 * either layout. Inflation flows through inflate into bind, which checks every child before the
 * constructor runs.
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
 * A view binding for the layout layout_material_no_search_result.xml resource.
 */
public final class LayoutMaterialNoSearchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNoData;
    /**
     * The same object as rootView. bind takes it straight from the root instead of from a lookup.
     */
    @NonNull
    public final LinearLayout layoutMaterialNoData;
    @NonNull
    public final TextView tvNoData;
    @NonNull
    public final TextView tvSearch;

    private LayoutMaterialNoSearchResultBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivNoData, @NonNull LinearLayout layoutMaterialNoData,
            @NonNull TextView tvNoData, @NonNull TextView tvSearch) {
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
    public static LayoutMaterialNoSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMaterialNoSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that suit
        // parent. Attaching happens only through the explicit addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_material_no_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMaterialNoSearchResultBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the shared throw below. id is set before
        // each lookup, so it identifies the view that failed.
        missingId: {
            id = R.id.iv_no_data;
            ImageView ivNoData = rootView.findViewById(id);
            if (ivNoData == null) {
                break missingId;
            }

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

            return new LayoutMaterialNoSearchResultBinding((LinearLayout) rootView, ivNoData,
                    layoutMaterialNoData, tvNoData, tvSearch);
        }
        // Turns the failing ID into its resource name for the message. For example, a layout with
        // no iv_no_data fails at the first lookup, and the message ends in ":id/iv_no_data".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
