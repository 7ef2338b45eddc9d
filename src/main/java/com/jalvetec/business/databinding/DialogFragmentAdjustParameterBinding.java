/*
 * Binds the dialog_fragment_adjust_parameter layout. Eight of its children are included layouts,
 * and each is wrapped in an ItemFilterAdjustBinding; the toolbar is wrapped in a
 * LayoutCommonSettingsDialogTopbarCenterBinding. The remaining two children are exposed directly.
 * bind looks up each child's root view by ID and, for included layouts, hands that view to the
 * nested binding's own bind before moving on. Any miss jumps to a single exception that names the
 * missing ID. The private constructor then receives finished nested bindings, so callers reach
 * inner controls through fields such as seekbarHue.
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

public final class DialogFragmentAdjustParameterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divide;

    /**
     * Holds a binding object rather than a view, so the included layout's own children are reached
     * through this field's members.
     */
    @NonNull
    public final ItemFilterAdjustBinding seekbarBrightness;

    @NonNull
    public final ItemFilterAdjustBinding seekbarContrast;

    @NonNull
    public final ItemFilterAdjustBinding seekbarFuzzy;

    @NonNull
    public final ItemFilterAdjustBinding seekbarGray;

    @NonNull
    public final ItemFilterAdjustBinding seekbarHue;

    @NonNull
    public final ItemFilterAdjustBinding seekbarInvertColor;

    @NonNull
    public final ItemFilterAdjustBinding seekbarSaturation;

    @NonNull
    public final ItemFilterAdjustBinding seekbarSepia;

    /**
     * Uses a different binding type from the eight seekbar fields, and is built from the view
     * found at toolbar_layout.
     */
    @NonNull
    public final LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout;

    @NonNull
    public final TextView tvCollapse;

    /**
     * Private; only bind calls it. The eight ItemFilterAdjustBinding parameters share one type, so
     * passing them in the wrong order would compile and quietly mismatch the fields.
     */
    private DialogFragmentAdjustParameterBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divide, @NonNull ItemFilterAdjustBinding seekbarBrightness,
            @NonNull ItemFilterAdjustBinding seekbarContrast,
            @NonNull ItemFilterAdjustBinding seekbarFuzzy,
            @NonNull ItemFilterAdjustBinding seekbarGray,
            @NonNull ItemFilterAdjustBinding seekbarHue,
            @NonNull ItemFilterAdjustBinding seekbarInvertColor,
            @NonNull ItemFilterAdjustBinding seekbarSaturation,
            @NonNull ItemFilterAdjustBinding seekbarSepia,
            @NonNull LayoutCommonSettingsDialogTopbarCenterBinding toolbarLayout,
            @NonNull TextView tvCollapse) {
        this.rootView = rootView;
        this.divide = divide;
        this.seekbarBrightness = seekbarBrightness;
        this.seekbarContrast = seekbarContrast;
        this.seekbarFuzzy = seekbarFuzzy;
        this.seekbarGray = seekbarGray;
        this.seekbarHue = seekbarHue;
        this.seekbarInvertColor = seekbarInvertColor;
        this.seekbarSaturation = seekbarSaturation;
        this.seekbarSepia = seekbarSepia;
        this.toolbarLayout = toolbarLayout;
        this.tvCollapse = tvCollapse;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAdjustParameterBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAdjustParameterBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added with addView only if attachToParent is true,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_adjust_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentAdjustParameterBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Each included layout is first found as a plain View under its own ID, then bound. The
        // existing null check covers only the outer ID, and any failure inside a nested bind
        // propagates from that call.
        missingId: {
            id = R.id.divide;
            View divide = rootView.findViewById(id);
            if (divide == null) {
                break missingId;
            }

            id = R.id.seekbar_brightness;
            View seekbarBrightness = rootView.findViewById(id);
            if (seekbarBrightness == null) {
                break missingId;
            }
            // Creating the nested binding right away means later lookups can still fail after this
            // succeeds. For example, if tv_collapse is missing, the eight seekbar bindings and the
            // toolbar binding already built are discarded when the exception is thrown.
            ItemFilterAdjustBinding binding_seekbarBrightness = ItemFilterAdjustBinding.bind(seekbarBrightness);

            id = R.id.seekbar_contrast;
            View seekbarContrast = rootView.findViewById(id);
            if (seekbarContrast == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarContrast = ItemFilterAdjustBinding.bind(seekbarContrast);

            id = R.id.seekbar_fuzzy;
            View seekbarFuzzy = rootView.findViewById(id);
            if (seekbarFuzzy == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarFuzzy = ItemFilterAdjustBinding.bind(seekbarFuzzy);

            id = R.id.seekbar_gray;
            View seekbarGray = rootView.findViewById(id);
            if (seekbarGray == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarGray = ItemFilterAdjustBinding.bind(seekbarGray);

            id = R.id.seekbar_hue;
            View seekbarHue = rootView.findViewById(id);
            if (seekbarHue == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarHue = ItemFilterAdjustBinding.bind(seekbarHue);

            id = R.id.seekbar_invert_color;
            View seekbarInvertColor = rootView.findViewById(id);
            if (seekbarInvertColor == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarInvertColor = ItemFilterAdjustBinding.bind(seekbarInvertColor);

            id = R.id.seekbar_saturation;
            View seekbarSaturation = rootView.findViewById(id);
            if (seekbarSaturation == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarSaturation = ItemFilterAdjustBinding.bind(seekbarSaturation);

            id = R.id.seekbar_sepia;
            View seekbarSepia = rootView.findViewById(id);
            if (seekbarSepia == null) {
                break missingId;
            }
            ItemFilterAdjustBinding binding_seekbarSepia = ItemFilterAdjustBinding.bind(seekbarSepia);

            id = R.id.toolbar_layout;
            View toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // The toolbar's nested binding is built only after all eight seekbar lookups have
            // succeeded.
            LayoutCommonSettingsDialogTopbarCenterBinding binding_toolbarLayout = LayoutCommonSettingsDialogTopbarCenterBinding.bind(toolbarLayout);

            id = R.id.tv_collapse;
            TextView tvCollapse = rootView.findViewById(id);
            if (tvCollapse == null) {
                break missingId;
            }

            // The arguments follow the lookup order. The constructor stores them unchanged, so
            // every field maps to the ID it was built from.
            return new DialogFragmentAdjustParameterBinding((ConstraintLayout) rootView, divide,
                    binding_seekbarBrightness, binding_seekbarContrast, binding_seekbarFuzzy,
                    binding_seekbarGray, binding_seekbarHue, binding_seekbarInvertColor,
                    binding_seekbarSaturation, binding_seekbarSepia, binding_toolbarLayout,
                    tvCollapse);
        }
        // Reached only through a break, and id holds the last ID assigned. That is the first ID,
        // in lookup order, whose view was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
