// Stand-in for NewbieGuide's Controller (com.app.hubert.guide.core), which Maven Central does not serve:
// shows a guide's pages over the activity's window, one after another, and removes the guide.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {
    /** The SharedPreferences file holding each label's show count. */
    public static final String SP_NAME = "NewbieGuide";

    private final Activity mActivity;
    private final String mLabel;
    private final boolean mAlwaysShow;
    private final List<GuidePage> mPages;
    private GuideLayer mLayer;
    private int mCurrent = -1;
    private boolean mRemoved;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        mActivity = activity;
        // A null label is stored and looked up under an empty key here, whereas the real
        // NewbieGuide builder throws an IllegalArgumentException when no label has been set.
        mLabel = label == null ? "" : label;
        mAlwaysShow = alwaysShow;
        mPages = pages;
    }

    /** Shows the first page unless this label has been shown before (and alwaysShow is off). */
    public void show() {
        SharedPreferences sp = mActivity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int count = sp.getInt(mLabel, 0);
        if ((!mAlwaysShow && count > 0) || mPages.isEmpty() || mLayer != null) {
            return;
        }
        sp.edit().putInt(mLabel, count + 1).apply();
        mLayer = new GuideLayer(mActivity);
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        root.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        mCurrent = index;
        GuidePage page = mPages.get(index);
        mLayer.removeAllViews();
        mLayer.mPage = page;
        // the layer takes every touch while shown; it closes the page on a tap only if asked to
        mLayer.setOnClickListener(page.everywhereCancelable ? v -> showNextOrRemove() : null);
        mLayer.setClickable(true);
        View content = null;
        if (page.layoutResId != 0) {
            content = LayoutInflater.from(mActivity).inflate(page.layoutResId, mLayer, false);
            mLayer.addView(content);
            for (int id : page.clickToDismissIds) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(v -> showNextOrRemove());
                }
            }
        }
        mLayer.invalidate();
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(content, this);
        }
        if (page.enterAnimation != null) {
            mLayer.startAnimation(page.enterAnimation);
        }
    }

    private void showNextOrRemove() {
        if (!mRemoved && mCurrent + 1 < mPages.size()) {
            showPage(mCurrent + 1);
        } else {
            remove();
        }
    }

    /** Removes the whole guide (after the current page's exit animation); later calls do nothing. */
    public void remove() {
        if (mLayer == null || mRemoved) {
            return;
        }
        mRemoved = true;
        GuideLayer layer = mLayer;
        layer.setOnClickListener(null);
        layer.setClickable(false);
        Runnable detach = () -> {
            if (layer.getParent() instanceof ViewGroup) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        };
        GuidePage page = mPages.get(mCurrent);
        if (page.exitAnimation != null) {
            layer.startAnimation(page.exitAnimation);
            layer.postDelayed(detach, page.exitAnimation.getDuration());
        } else {
            detach.run();
        }
    }

    /** The dimmed background with the page's highlights cut out; the page's layout sits on top. */
    private static class GuideLayer extends FrameLayout {
        GuidePage mPage;
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final int[] mLocation = new int[2];

        GuideLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mPage == null) {
                return;
            }
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(mPage.backgroundColor);
            // highlights are in screen coordinates
            getLocationOnScreen(mLocation);
            for (HighLight highLight : mPage.highLights) {
                mRect.set(highLight.rect);
                mRect.offset(-mLocation[0], -mLocation[1]);
                if (highLight.shape == HighLight.Shape.ROUND_RECTANGLE) {
                    canvas.drawRoundRect(mRect, highLight.round, highLight.round, mClearPaint);
                } else {
                    canvas.drawRect(mRect, mClearPaint);
                }
            }
            canvas.restoreToCount(save);
        }
    }
}
