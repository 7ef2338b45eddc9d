/*
 * Binds R.layout.layout_recycle_bin_bottom_pop, exposing one image view and three text views, plus
 * the root itself as popBottom. Both inflate overloads end in bind. bind checks the image view and
 * the text views for null in a fixed order. It constructs the binding only when all are found. A
 * missing view aborts with an exception that names its ID.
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
 * A view binding for the layout layout_recycle_bin_bottom_pop.xml resource.
 */
public final class LayoutRecycleBinBottomPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivVipLogo;
    /**
     * The root view itself, held twice: in this field and in the private rootView that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout popBottom;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvRecovery;

    /**
     * Called only from bind, after every view reference has been checked for null.
     */
    private LayoutRecycleBinBottomPopBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivVipLogo, @NonNull LinearLayout popBottom,
            @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvRecovery) {
        this.rootView = rootView;
        this.ivVipLogo = ivVipLogo;
        this.popBottom = popBottom;
        this.tvCancel = tvCancel;
        this.tvDelete = tvDelete;
        this.tvRecovery = tvRecovery;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRecycleBinBottomPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRecycleBinBottomPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. A true attachToParent then attaches it with
        // addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_recycle_bin_bottom_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecycleBinBottomPopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_vip_logo;
            ImageView ivVipLogo = rootView.findViewById(id);
            if (ivVipLogo == null) {
                break missingId;
            }

            // Taken from the root without a lookup. The cast comes before the text view lookups,
            // so a root that is not a LinearLayout throws ClassCastException before any missing-ID
            // error could be reported.
            LinearLayout popBottom = (LinearLayout) rootView;

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = rootView.findViewById(id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_recovery;
            TextView tvRecovery = rootView.findViewById(id);
            if (tvRecovery == null) {
                break missingId;
            }

            return new LayoutRecycleBinBottomPopBinding((LinearLayout) rootView, ivVipLogo, popBottom,
                    tvCancel, tvDelete, tvRecovery);
        }
        // id still holds the ID whose lookup failed. For example, a layout lacking tv_recovery
        // yields a message ending in ":id/tv_recovery".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
