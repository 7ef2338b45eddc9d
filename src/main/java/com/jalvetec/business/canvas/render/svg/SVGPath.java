/*
 * Bundles a Path with its fill and stroke paints, an id and an opacity, and scales the paints'
 * alpha by that opacity.
 */
package com.jalvetec.business.canvas.render.svg;

import android.graphics.Paint;
import android.graphics.Path;

public class SVGPath {
    public Path path;
    public Paint fillPaint;
    public Paint strokePaint;
    public String id;
    //比例，0到1
    public float opacity;
    //路径长度
    public float length = 0;
    public SVGPath(Path p, Paint fillPaint,
                   Paint strokePaint, String id, float opacity) {
        path = p;
        this.fillPaint = fillPaint;
        this.strokePaint = strokePaint;
        this.id = id;
        this.opacity = opacity;
        // Opacity 0.5 gives (int)127.5 = 127. Paints that already have alpha 0 are left unchanged,
        // and the paints passed in are changed in place.
        int paintAlpha = (int)(opacity * 255);
        if(strokePaint != null && strokePaint.getAlpha() != 0){
            this.strokePaint.setAlpha(paintAlpha);
        }
        if(fillPaint != null && fillPaint.getAlpha() != 0){
            this.fillPaint.setAlpha(paintAlpha);
        }

    }

    public SVGPath(Path p, Paint fillPaint,
                   Paint strokePaint) {
        this(p, fillPaint, strokePaint, "", 1f);
    }

    public boolean isTransparent(){
        return opacity == 0f;
    }

    public void setPaintAlpha(int alpha){
        // Only the fill paint changes; with alpha 200 and opacity 0.5 it gets 100.
        int paintAlpha = (int)(alpha * opacity);
        fillPaint.setAlpha(paintAlpha);
    }

    public int setPaintColor(Paint paint, int color, int alpha){
        int oldcolor = paint.getColor();
        int paintAlpha = (int)(alpha * opacity);
        // setColor also overwrites alpha, so the scaled alpha is applied after it; the old color
        // is returned so the caller can restore it.
        paint.setColor(color);
        paint.setAlpha(paintAlpha);
        return oldcolor;
    }

}
