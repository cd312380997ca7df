/*
 * Draws a circular progress ring. The constructor reads the radius, stroke width and ring color
 * from XML attributes, then builds two stroke paints from them. onDraw centers a full background
 * circle in the view and draws the progress arc over it, starting from the top. setProgress stores
 * the value and requests a redraw.
 */
package com.valvora.accessory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvora.accessory.R;

/**
 * @describe 视频进度
 */

public class VideoProgress extends View {
    public int mProgress;
    public int mRingColor;//环形进度颜色
    public float mRadius;// 半径
    public float mRingRadius;// 带进度条的半径
    public float mStrokeWidth; // 轮廓宽度
    public int mXCenter;
    public int mYCenter;
    public int mTotalProgress = 100; //总共的长度
    public Paint mRingPaint;
    public Paint mBgRingPaint;

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.VideoProgress, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.VideoProgress_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.VideoProgress_strokeWidth, 10);
        mRingColor = typedArray.getColor(R.styleable.VideoProgress_ringColor, 0xFFFFFFFF);
        typedArray.recycle();
        // The stroke is centered on the path, so adding half the stroke width puts the ring's
        // inner edge at mRadius; for example, radius 80 and stroke 10 give 85.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }


    private void initVariable() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mBgRingPaint = new Paint();
        mBgRingPaint.setAntiAlias(true);
        mBgRingPaint.setColor(0xFFFFFFFF);
        mBgRingPaint.setStyle(Paint.Style.STROKE);
        mBgRingPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        //背景
        RectF mOval = new RectF();
        mOval.left = mXCenter - mRingRadius;
        mOval.top = mYCenter - mRingRadius;
        mOval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        mOval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
        canvas.drawArc(mOval, 0, 360, false, mBgRingPaint);

        //进度
        if (mProgress > 0) {
            // An angle of -90 starts the arc at twelve o'clock; progress 25 of 100 sweeps 90
            // degrees clockwise.
            canvas.drawArc(mOval, -90, (float) mProgress / mTotalProgress * 360,
                    false, mRingPaint);
        }
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        // Values of zero or below become 1, so onDraw still draws a small sliver of arc after this
        // call.
        if (mProgress <= 0) {
            mProgress = 1;
        }
        invalidate();
    }
}
