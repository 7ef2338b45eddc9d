/*
 * Wraps an inflated R.layout.layout_line_style tree and exposes twelve of its child views as
 * public final fields, so callers never repeat findViewById lookups. Both inflate overloads
 * inflate the layout and pass the root to bind. bind finds each child by ID and checks it for
 * null. It calls the private constructor only when every check passes, so a constructed binding
 * always holds non-null references. The root stays private and is handed out through getRoot, for
 * example to attach the panel to a screen or a dialog.
 */
package com.jalvetec.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvetec.business.R;

/**
 * A view binding for the layout layout_line_style.xml resource.
 */
public final class LayoutLineStyleBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts it to ConstraintLayout only at its very end, so a
     * root of another class throws ClassCastException after all lookups have passed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout groupLineTransparency;
    @NonNull
    public final ConstraintLayout groupLineType;
    @NonNull
    public final ImageView ivDottedLine;
    @NonNull
    public final ImageView ivPointLine;
    @NonNull
    public final ImageView ivSolidLine;
    @NonNull
    public final TextView lineBoxType;
    @NonNull
    public final SeekBar seekbarFontSize;
    @NonNull
    public final SeekBar seekbarTransparency;
    @NonNull
    public final TextView tvFontNum;
    @NonNull
    public final TextView tvFontSize;
    @NonNull
    public final TextView tvTransparency;
    @NonNull
    public final TextView tvTransparencyNum;

    /**
     * Reachable only through bind, which has already null-checked every argument. It stores the
     * references and does no lookups itself.
     */
    private LayoutLineStyleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout groupLineTransparency,
            @NonNull ConstraintLayout groupLineType, @NonNull ImageView ivDottedLine,
            @NonNull ImageView ivPointLine, @NonNull ImageView ivSolidLine,
            @NonNull TextView lineBoxType, @NonNull SeekBar seekbarFontSize,
            @NonNull SeekBar seekbarTransparency, @NonNull TextView tvFontNum,
            @NonNull TextView tvFontSize, @NonNull TextView tvTransparency,
            @NonNull TextView tvTransparencyNum) {
        this.rootView = rootView;
        this.groupLineTransparency = groupLineTransparency;
        this.groupLineType = groupLineType;
        this.ivDottedLine = ivDottedLine;
        this.ivPointLine = ivPointLine;
        this.ivSolidLine = ivSolidLine;
        this.lineBoxType = lineBoxType;
        this.seekbarFontSize = seekbarFontSize;
        this.seekbarTransparency = seekbarTransparency;
        this.tvFontNum = tvFontNum;
        this.tvFontSize = tvFontSize;
        this.tvTransparency = tvTransparency;
        this.tvTransparencyNum = tvTransparencyNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until the caller
     * adds it somewhere.
     */
    @NonNull
    public static LayoutLineStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLineStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns this layout's own root rather than the
        // parent. Passing parent still lets the inflater build layout params that suit it. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_line_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds the required IDs, including one inflated elsewhere.
     * findViewById checks the view itself as well as its descendants.
     */
    @NonNull
    public static LayoutLineStyleBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared error path. id is
        // reassigned before each lookup, so after a break it still names the view that was
        // missing. Lookups run in a fixed order, so only the first missing view is reported, even
        // when several are absent.
        missingId: {
            id = R.id.group_line_transparency;
            // findViewById infers its return type from the variable. A view that has this ID but
            // is of another class therefore throws ClassCastException here instead of being
            // reported as missing.
            ConstraintLayout groupLineTransparency = rootView.findViewById(id);
            if (groupLineTransparency == null) {
                break missingId;
            }

            id = R.id.group_line_type;
            ConstraintLayout groupLineType = rootView.findViewById(id);
            if (groupLineType == null) {
                break missingId;
            }

            id = R.id.iv_dotted_line;
            ImageView ivDottedLine = rootView.findViewById(id);
            if (ivDottedLine == null) {
                break missingId;
            }

            id = R.id.iv_point_line;
            ImageView ivPointLine = rootView.findViewById(id);
            if (ivPointLine == null) {
                break missingId;
            }

            id = R.id.iv_solid_line;
            ImageView ivSolidLine = rootView.findViewById(id);
            if (ivSolidLine == null) {
                break missingId;
            }

            id = R.id.line_box_type;
            TextView lineBoxType = rootView.findViewById(id);
            if (lineBoxType == null) {
                break missingId;
            }

            id = R.id.seekbar_font_size;
            SeekBar seekbarFontSize = rootView.findViewById(id);
            if (seekbarFontSize == null) {
                break missingId;
            }

            id = R.id.seekbar_transparency;
            SeekBar seekbarTransparency = rootView.findViewById(id);
            if (seekbarTransparency == null) {
                break missingId;
            }

            id = R.id.tv_font_num;
            TextView tvFontNum = rootView.findViewById(id);
            if (tvFontNum == null) {
                break missingId;
            }

            id = R.id.tv_font_size;
            TextView tvFontSize = rootView.findViewById(id);
            if (tvFontSize == null) {
                break missingId;
            }

            id = R.id.tv_transparency;
            TextView tvTransparency = rootView.findViewById(id);
            if (tvTransparency == null) {
                break missingId;
            }

            id = R.id.tv_transparency_num;
            TextView tvTransparencyNum = rootView.findViewById(id);
            if (tvTransparencyNum == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view.
            return new LayoutLineStyleBinding((ConstraintLayout) rootView, groupLineTransparency,
                    groupLineType, ivDottedLine, ivPointLine, ivSolidLine, lineBoxType,
                    seekbarFontSize, seekbarTransparency, tvFontNum, tvFontSize, tvTransparency,
                    tvTransparencyNum);
        }
        // getResourceName turns the numeric ID back into its package:type/entry name. For example,
        // if tv_font_num were absent, id would still hold that ID and the message would end in
        // ":id/tv_font_num".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
