// Stand-in for WheelPicker (com.aigestudio.wheelpicker), which Maven Central does not serve: a vertical
// wheel of values that is dragged or flung, settles on the value at its centre and reports it to an
// OnItemSelectedListener. Curved mode draws the values as on a turning cylinder.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEM_COUNT = 5;

    private List<?> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mItemHeight;
    private int mItemTextColor = Color.GRAY;
    private int mSelectedItemTextColor = Color.BLACK;
    private boolean mCurved;
    /** Item i sits at the centre when mScrollOffset == i * mItemHeight. */
    private int mScrollOffset;
    private int mSelectedPosition;
    private float mLastY;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // This stub reads none of the wheel's own XML attributes and always uses an 18sp text size
        // and five visible items. The real WheelPicker takes its text size, colours and visible
        // item count from its wheel_ attributes.
        mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        mItemHeight = (int) (mPaint.getTextSize() * 2);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public List<?> getData() {
        return mData;
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(mSelectedPosition);
        requestLayout();
    }

    /** Moves the wheel to position at once, without telling the listener. */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollOffset = mSelectedPosition * mItemHeight;
        invalidate();
    }

    /** The position the wheel last settled on. */
    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = getHeight() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mData.size(); i++) {
            float offset = i * mItemHeight - mScrollOffset;
            if (Math.abs(offset) > radius + mItemHeight) {
                continue;
            }
            float y = centerY + offset;
            float scaleY = 1f;
            if (mCurved) {
                // the value lies on a cylinder of the view's half height, turned by offset / radius
                double angle = offset / radius;
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = centerY + (float) (radius * Math.sin(angle));
                scaleY = (float) Math.cos(angle);
            }
            mPaint.setColor(Math.abs(offset) < mItemHeight / 2f ? mSelectedItemTextColor : mItemTextColor);
            canvas.save();
            canvas.scale(1f, scaleY, centerX, y);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baseline, mPaint);
            canvas.restore();
        }
    }

    private int maxOffset() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    private int nearestOffset(int offset) {
        int position = Math.round(offset / (float) mItemHeight);
        return Math.max(0, Math.min(position * mItemHeight, maxOffset()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset = (int) Math.max(0, Math.min(mScrollOffset + mLastY - event.getY(), maxOffset()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mTracker.getYVelocity();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, mScrollOffset, 0, (int) -velocity, 0, 0, 0, maxOffset());
                    mScroller.setFinalY(nearestOffset(mScroller.getFinalY()));
                } else {
                    mScroller.startScroll(0, mScrollOffset, 0, nearestOffset(mScrollOffset) - mScrollOffset, 200);
                }
                mTracker.recycle();
                mTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    private void settle() {
        int position = Math.round(mScrollOffset / (float) mItemHeight);
        position = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollOffset = position * mItemHeight;
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }
}
