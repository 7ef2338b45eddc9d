// Stand-in for NewbieGuide's GuidePage (com.app.hubert.guide.model), which Maven Central does not serve: one
// page of a guide: a dimmed background with highlighted cut-outs and a layout shown over it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.animation.Animation;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    public int backgroundColor = 0xB2000000;
    public boolean everywhereCancelable = true;
    public int layoutResId;
    /** Ids of views in the layout that close the page when clicked. */
    public int[] clickToDismissIds = new int[0];
    public Animation enterAnimation;
    public Animation exitAnimation;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage addHighLight(RectF rect, HighLight.Shape shape) {
        return addHighLight(rect, shape, 0);
    }

    public GuidePage addHighLight(RectF rect, HighLight.Shape shape, int round) {
        highLights.add(new HighLight(rect, shape, round));
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        layoutResId = resId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }
}
