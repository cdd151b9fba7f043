/*
 * A loading indicator that draws three dots and highlights one at a time. mTick advances mCurrent,
 * redraws and reschedules itself every 300 ms, so the loop runs until stop() or another play()
 * removes it. The dot radius, 5 dp, sets both the drawing and the measured size.
 */
package com.telnebex.trafficpolice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telnebex.trafficpolice.utils.MeasureUtil;

/**
 * Three dots lit in turn between play() and stop(); stop() hides the view.
 */
public class ThreePointLoadingView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mCurrent;
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // mCurrent cycles through 0, 1, 2, 0 and so on, one step per tick.
            mCurrent = (mCurrent + 1) % 3;
            invalidate();
            postDelayed(this, 300);
        }
    };

    public ThreePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = MeasureUtil.dip2px(context, 5);
        mPaint.setColor(0xFF2196F3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view wants a width of ten radii and a height of two. At density 2 the radius is 10
        // px, giving 100x20 px unless the parent constrains it.
        setMeasuredDimension(resolveSize(mRadius * 10, widthMeasureSpec), resolveSize(mRadius * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // The current dot is drawn fully opaque, and the other two at alpha 90.
            mPaint.setAlpha(i == mCurrent ? 255 : 90);
            // Dot centres sit four radii apart around the middle: i = 0, 1 and 2 give -4r, 0 and
            // +4r.
            canvas.drawCircle(getWidth() / 2f + (i - 1) * mRadius * 4, cy, mRadius, mPaint);
        }
    }

    public void play() {
        setVisibility(VISIBLE);
        // Clearing any pending tick first stops repeated play() calls from stacking loops that
        // would speed up the animation.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void stop() {
        // mCurrent keeps its value, so the next play() continues from the same dot.
        removeCallbacks(mTick);
        setVisibility(GONE);
    }
}
