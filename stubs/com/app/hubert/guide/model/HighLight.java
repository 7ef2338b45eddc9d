// Stand-in for NewbieGuide's HighLight (com.app.hubert.guide.model), which Maven Central does not serve: a
// cut-out in the guide's dimmed background, in screen coordinates.
package com.app.hubert.guide.model;

import android.graphics.RectF;

public class HighLight {
    public enum Shape {
        RECTANGLE,
        ROUND_RECTANGLE
    }

    public final RectF rect;
    public final Shape shape;
    /** Corner radius in pixels, for ROUND_RECTANGLE. */
    public final int round;

    public HighLight(RectF rect, Shape shape, int round) {
        this.rect = rect;
        this.shape = shape;
        this.round = round;
    }
}
