/*
 * Binds R.layout.layout_shape_box_style, a ConstraintLayout panel with nine child views exposed as
 * final fields. They are two ConstraintLayout groups, three image views, one seek bar and three
 * text views. inflate produces the root and hands it to bind. bind finds each child and
 * null-checks it in declaration order, then calls the private constructor. Callers therefore
 * receive either a complete binding or an exception that names the first missing ID. The root
 * stays private behind getRoot.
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
 * A view binding for the layout layout_shape_box_style.xml resource.
 */
public final class LayoutShapeBoxStyleBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, cast to ConstraintLayout after all nine lookups have
     * succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout groupShapeTransparency;
    @NonNull
    public final ConstraintLayout groupShapeType;
    @NonNull
    public final ImageView ivDottedLine;
    @NonNull
    public final ImageView ivPointLine;
    @NonNull
    public final ImageView ivSolidLine;
    @NonNull
    public final SeekBar seekbarThickness;
    @NonNull
    public final TextView shapeBoxType;
    @NonNull
    public final TextView tvThickness;
    @NonNull
    public final TextView tvThicknessNum;

    /**
     * Stores the references as given. The constructor is private, so instances come only from
     * bind, where each argument was already checked for null.
     */
    private LayoutShapeBoxStyleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout groupShapeTransparency,
            @NonNull ConstraintLayout groupShapeType, @NonNull ImageView ivDottedLine,
            @NonNull ImageView ivPointLine, @NonNull ImageView ivSolidLine,
            @NonNull SeekBar seekbarThickness, @NonNull TextView shapeBoxType,
            @NonNull TextView tvThickness, @NonNull TextView tvThicknessNum) {
        this.rootView = rootView;
        this.groupShapeTransparency = groupShapeTransparency;
        this.groupShapeType = groupShapeType;
        this.ivDottedLine = ivDottedLine;
        this.ivPointLine = ivPointLine;
        this.ivSolidLine = ivSolidLine;
        this.seekbarThickness = seekbarThickness;
        this.shapeBoxType = shapeBoxType;
        this.tvThickness = tvThickness;
        this.tvThicknessNum = tvThicknessNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShapeBoxStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShapeBoxStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is this layout's root. Attaching is done
        // separately through addView and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_shape_box_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShapeBoxStyleBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to one shared throw. id is updated before
        // each lookup, so after a break it holds the ID that was not found.
        missingId: {
            id = R.id.group_shape_transparency;
            ConstraintLayout groupShapeTransparency = rootView.findViewById(id);
            if (groupShapeTransparency == null) {
                break missingId;
            }

            id = R.id.group_shape_type;
            ConstraintLayout groupShapeType = rootView.findViewById(id);
            if (groupShapeType == null) {
                break missingId;
            }

            // Uses the same iv_dotted_line, iv_point_line and iv_solid_line IDs as the line-style
            // binding. Lookups search only this root's subtree, so the two layouts do not
            // interfere even when both are on screen.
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

            id = R.id.seekbar_thickness;
            // The generic findViewById result is cast to SeekBar on assignment. A view of another
            // class under this ID throws ClassCastException rather than the missing-view error.
            SeekBar seekbarThickness = rootView.findViewById(id);
            if (seekbarThickness == null) {
                break missingId;
            }

            id = R.id.shape_box_type;
            TextView shapeBoxType = rootView.findViewById(id);
            if (shapeBoxType == null) {
                break missingId;
            }

            id = R.id.tv_thickness;
            TextView tvThickness = rootView.findViewById(id);
            if (tvThickness == null) {
                break missingId;
            }

            id = R.id.tv_thickness_num;
            TextView tvThicknessNum = rootView.findViewById(id);
            if (tvThicknessNum == null) {
                break missingId;
            }

            // Reached only when all nine children were found. The root cast happens here, last.
            return new LayoutShapeBoxStyleBinding((ConstraintLayout) rootView,
                    groupShapeTransparency, groupShapeType, ivDottedLine, ivPointLine, ivSolidLine,
                    seekbarThickness, shapeBoxType, tvThickness, tvThicknessNum);
        }
        // For example, if tv_thickness_num were the only view absent, the lookup of that ID would
        // fail last, and the message would end in ":id/tv_thickness_num".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
